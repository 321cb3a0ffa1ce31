/*
 * Collects a search pattern and a mismatch count, showing the dialog from inside the constructor
 * so callers read the public fields afterwards. pattern is non-null only when Search passed
 * validation, and mismatches then holds the accepted count. Invalid input shows a warning and
 * leaves the dialog open.
 */
package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for a pattern and the allowed mismatches for a sequence search. The pattern stays null
 * when the dialog is left without a search.
 */
public class SearchSequenceDialog extends GenesisDialog
{
	/**
	 * Stored upper-cased on acceptance; null when the dialog is cancelled or closed without a
	 * valid search.
	 */
	public String pattern;
	/**
	 * Meaningful only when pattern is non-null, since a failed parse leaves it at -1.
	 */
	public int mismatches;

	private JTextField patternField = new JTextField(25);
	private JTextField mismatchesField = new JTextField("0", 5);
	private JButton searchButton = new JButton("Search");
	private JButton cancelButton = new JButton("Cancel");

	public SearchSequenceDialog(Frame parent)
	{
		super(parent);
		setTitle("Search sequence");
		setHeadLineText("Search Sequence");
		setSubHeadLineText("Finds a pattern on both strands of the selected sequence");

		JPanel center = new JPanel(new GridLayout(2, 2, 5, 5));
		center.add(new JLabel(" Pattern:"));
		center.add(patternField);
		center.add(new JLabel(" Mismatches:"));
		center.add(mismatchesField);
		center.setBorder(new EmptyBorder(15, 20, 15, 20));
		center.setPreferredSize(new Dimension(520, 80));
		setContent(center);

		searchButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addButton(searchButton);
		addButton(cancelButton);
		addKeyboardAction(searchButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

		showDialog();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == searchButton)
		{
			String text = patternField.getText().trim();
			if (text.length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a pattern.", "Search sequence", JOptionPane.WARNING_MESSAGE);
				return;
			}
			try
			{
				mismatches = Integer.parseInt(mismatchesField.getText().trim());
			}
			catch (NumberFormatException ex)
			{
				// A non-numeric entry becomes -1, so the range check below rejects it with the
				// same message as an out-of-range number.
				mismatches = -1;
			}
			// At least one base must still match, so for the pattern TATA of length 4 the accepted
			// counts are 0 to 3.
			if (mismatches < 0 || mismatches >= text.length())
			{
				JOptionPane.showMessageDialog(this, "The mismatches must be a number from 0 to " + (text.length() - 1) + ".", "Search sequence", JOptionPane.WARNING_MESSAGE);
				return;
			}
			pattern = text.toUpperCase();
			dispose();
		}

		if (e.getSource() == cancelButton)
			dispose();
	}
}

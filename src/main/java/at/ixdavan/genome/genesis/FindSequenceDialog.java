/*
 * Asks for a sequence and hands it to Genesis. Find stores the trimmed text in
 * genesis.searchString and calls genesis.findSequence; Cancel only closes the dialog. The
 * subheading is picked from the drawing mode at the moment the dialog is built, so it names the
 * GenBank contig only when the GenBank view was current then.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for a sequence; Find sets it as the search string of Genesis and runs findSequence, which
 * searches the current GenBank contig or the sequences of the genes.
 */
public class FindSequenceDialog extends GenesisDialog
{
	private Genesis genesis;
	private JTextField sequenceField = new JTextField(30);
	private JButton findButton = new JButton("Find");
	private JButton cancelButton = new JButton("Cancel");

	public FindSequenceDialog(Genesis genesis)
	{
		super(genesis);
		this.genesis = genesis;
		setTitle("Find sequence");
		setHeadLineText("Find Sequence");
		// The mode is read once, here; changing the view while the dialog is open does not update
		// this text.
		setSubHeadLineText(genesis.drawingMode == Genesis.MODE_GENBANK ? "Finds a sequence in the current GenBank contig" : "Finds a sequence in the sequences of the genes");

		JPanel center = new JPanel();
		center.add(new JLabel("Sequence:"));
		center.add(sequenceField);
		center.setBorder(new EmptyBorder(15, 20, 15, 20));
		center.setPreferredSize(new Dimension(520, 60));
		setContent(center);

		// Both buttons report to this dialog's actionPerformed, which tells them apart by the
		// event source.
		findButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addButton(findButton);
		addButton(cancelButton);
		// Enter is bound to Find and Escape to Cancel, so the keyboard takes the same path through
		// actionPerformed as a click.
		addKeyboardAction(findButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

		showDialog();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == findButton)
		{
			// A blank or whitespace-only entry keeps the dialog open with a warning, so
			// findSequence never gets an empty search string.
			if (sequenceField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a sequence.", "Find sequence", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The dialog closes before the search runs, and the trimmed text is what is searched:
			// "  acgt " becomes "acgt".
			dispose();
			genesis.searchString = sequenceField.getText().trim();
			genesis.findSequence();
		}

		// A separate check rather than an else: the source is one button or the other, so at most
		// one branch acts.
		if (e.getSource() == cancelButton)
			dispose();
	}
}

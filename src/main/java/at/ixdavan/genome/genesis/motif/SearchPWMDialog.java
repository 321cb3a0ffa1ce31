/*
 * Builds the choice of transcription factor, score type and threshold from the children of a tree
 * node, and shows it from inside the constructor, so a caller such as PWMScanDialog reads the
 * public fields once construction returns. A successful Scan sets threshold and
 * transcriptionFactor before disposing the dialog. Cancel leaves the factor null, and a node
 * without children shows a warning and returns before any dialog appears.
 */
package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Asks for a transcription factor of the transcription factor folder, a threshold and a score
 * type for a matrix search. The factor stays null when the dialog is left without a search.
 */
public class SearchPWMDialog extends GenesisDialog
{
	/**
	 * Null until Scan succeeds; callers test it to decide whether to search.
	 */
	public TranscriptionFactor transcriptionFactor;
	/**
	 * Parsed with Float.parseFloat, so decimals are accepted; its unit follows the selected score
	 * type, for example 80 means 80 percent with the relative score.
	 */
	public float threshold;
	/**
	 * Public so callers read the chosen index: 0 is the matrix score and 1 the relative score, in
	 * SCORE_TYPES order.
	 */
	public JComboBox typeComboBox = new JComboBox(TranscriptionFactor.SCORE_TYPES);

	/**
	 * Each child's user object must be a LeafInfo; the factor combo box is filled in child order,
	 * and actionPerformed relies on that to map the selection back to a node.
	 */
	private DefaultMutableTreeNode treeNode;
	private JComboBox factorComboBox = new JComboBox();
	private JTextField thresholdField = new JTextField("80", 5);
	private JButton scanButton = new JButton("Scan");
	private JButton cancelButton = new JButton("Cancel");

	public SearchPWMDialog(Frame parent, DefaultMutableTreeNode treeNode, SequenceHandlerOld sequenceHandler)
	{
		super(parent);
		this.treeNode = treeNode;
		setTitle("Scan with PWM");
		setHeadLineText("Scan With Position Weight Matrix");
		setSubHeadLineText(sequenceHandler == null ? "Scores the current contig with a transcription factor" : "Scores the selected sequence of " + sequenceHandler.getName() + " with a transcription factor");

		// Returning here skips showDialog, so the caller gets a null factor and no dialog.
		if (treeNode.getChildCount() == 0)
		{
			JOptionPane.showMessageDialog(parent, "Please open a transcription factor first (File, Open transcription factor).", "Scan with PWM", JOptionPane.WARNING_MESSAGE);
			return;
		}
		for (int i = 0; i < treeNode.getChildCount(); i++)
			factorComboBox.addItem(((LeafInfo)((DefaultMutableTreeNode)treeNode.getChildAt(i)).getUserObject()).getLeafName());
		// Preselects the relative score, which fits the default threshold of 80.
		typeComboBox.setSelectedIndex(1);

		JPanel center = new JPanel(new GridLayout(3, 2, 5, 5));
		center.add(new JLabel(" Transcription factor:"));
		center.add(factorComboBox);
		center.add(new JLabel(" Score:"));
		center.add(typeComboBox);
		center.add(new JLabel(" Threshold:"));
		center.add(thresholdField);
		center.setBorder(new EmptyBorder(15, 20, 15, 20));
		center.setPreferredSize(new Dimension(520, 110));
		setContent(center);

		scanButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addButton(scanButton);
		addButton(cancelButton);
		addKeyboardAction(scanButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

		showDialog();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == scanButton)
		{
			try
			{
				threshold = Float.parseFloat(thresholdField.getText().trim());
				// The selected index equals the child index because the combo box was filled in
				// child order; the factor file is read on first use, which can throw IOException.
				transcriptionFactor = TranscriptionFactor.of((DefaultMutableTreeNode)treeNode.getChildAt(factorComboBox.getSelectedIndex()));
				// Disposing only after both values are read keeps the dialog open for correction
				// when either fails.
				dispose();
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, "The threshold is not a number.", "Scan with PWM", JOptionPane.WARNING_MESSAGE);
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Scan with PWM", JOptionPane.ERROR_MESSAGE);
			}
		}

		if (e.getSource() == cancelButton)
			dispose();
	}
}

package at.ixdavan.genome.genesis.motif;

import java.awt.Frame;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Asks for a transcription factor, a threshold and a score type for a matrix search.
 * Compile skeleton: the body is due in a later issue.
 */
public class SearchPWMDialog extends JDialog
{
	public TranscriptionFactor transcriptionFactor;
	public float threshold;
	public JComboBox typeComboBox;

	public SearchPWMDialog(Frame parent, DefaultMutableTreeNode treeNode, SequenceHandlerOld sequenceHandler)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

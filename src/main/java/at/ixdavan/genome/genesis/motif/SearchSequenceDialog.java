package at.ixdavan.genome.genesis.motif;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * Asks for a pattern and the allowed mismatches for a sequence search.
 * Compile skeleton: the body is due in a later issue.
 */
public class SearchSequenceDialog extends JDialog
{
	public String pattern;
	public int mismatches;

	public SearchSequenceDialog(Frame parent)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

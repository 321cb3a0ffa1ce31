package at.ixdavan.genome.genesis.sequence;

import javax.swing.JComponent;

/**
 * The ruler above a sequence text.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SequenceRule extends JComponent
{
	public SequenceRule(int orientation, boolean metric)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setPreferredWidth(int width)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.sequence;

import java.awt.Color;
import javax.swing.JPanel;

/**
 * Shows the sequences of a SequenceHandler with their features coloured.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SequencePanel extends JPanel
{
	public SequencePanel(SequenceHandler sequenceHandler)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setSequenceHandler(SequenceHandler sequenceHandler)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setFeatureColors(String type, Color textColor, Color backgroundColor)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

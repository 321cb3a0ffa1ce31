package at.ixdavan.genome.genesis.UCSC;

import javax.swing.JPanel;

/**
 * Shows a UCSC alignment: its chromosomes and the aligned sequences of a region.
 * Compile skeleton: the body is due in a later issue.
 */
public class UCSCAlignmentPanel extends JPanel
{
	public UCSCAlignmentPanel(UCSCAlignment alignment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

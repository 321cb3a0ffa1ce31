package at.ixdavan.genome.genesis.comparativegenomics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The comparative genomics tree and projects (private mode).
 * Compile skeleton: the body is due in a later issue.
 */
public class ComparativeGenomicsPanel extends JPanel
{
	public JScrollPane scrollPane;

	public void close()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

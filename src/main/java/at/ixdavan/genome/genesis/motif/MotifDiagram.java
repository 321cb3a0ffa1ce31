package at.ixdavan.genome.genesis.motif;

/**
 * A diagram of the motifs found in a set of sequences.
 * Compile skeleton: the body is due in a later issue.
 */
public class MotifDiagram
{
	public MotifDiagram(String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

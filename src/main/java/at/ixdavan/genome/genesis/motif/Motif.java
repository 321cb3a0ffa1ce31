package at.ixdavan.genome.genesis.motif;

/**
 * A motif occurrence: start position and length.
 * Compile skeleton: the body is due in a later issue.
 */
public class Motif
{
	public Motif(int start, int length)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.motif;

/**
 * A motif occurrence in a sequence: its start position (0-based) and its length.
 */
public class Motif
{
	public int start;
	public int length;

	public Motif(int start, int length)
	{
		this.start = start;
		this.length = length;
	}
}

package at.ixdavan.genome.genesis.motif;

/**
 * A hit of a search in a sequence: position, length and strand.
 */
public class Hit
{
	public int position;
	public int length;
	public boolean reverseStrand;
}

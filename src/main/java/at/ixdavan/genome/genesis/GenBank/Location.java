package at.ixdavan.genome.genesis.GenBank;

/**
 * A location on a GenBank sequence (a gene or a search hit): its range, strand, sequence, score
 * and, for a hit, what was searched.
 */
public class Location
{
	public int start;
	public int end;
	public boolean complementary;
	public String sequence;
	public double score;
	public String name;
}

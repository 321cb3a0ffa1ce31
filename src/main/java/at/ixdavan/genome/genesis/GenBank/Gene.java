package at.ixdavan.genome.genesis.GenBank;

/**
 * A gene of a GenBank file: its name and location, its row in the expression matrix and where
 * the entry view draws it.
 */
public class Gene
{
	public String name;
	public Location location;
	public int matrixIndex;
	public int mappedIndex;
	public boolean visible;
	public int pixelStart;
	public int pixelEnd;
}

package at.ixdavan.genome.genesis.wise;

import java.util.Comparator;

/**
 * Orders DNABlockAlignments by their number of blocks, most first.
 */
public class BlockSectionCountComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return Integer.compare(((DNABlockAlignment) o2).getBlockCount(), ((DNABlockAlignment) o1).getBlockCount());
	}
}

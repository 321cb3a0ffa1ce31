package at.ixdavan.genome.genesis.cluster;

import java.util.Comparator;

/**
 * Orders the numeric sort keys of genes (an expression distance, a cluster number), smallest
 * first.
 */
public class GeneExpressionComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return Float.compare(((Number) o1).floatValue(), ((Number) o2).floatValue());
	}
}

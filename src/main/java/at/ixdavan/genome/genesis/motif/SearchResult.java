package at.ixdavan.genome.genesis.motif;

/**
 * The result of a matrix search in one sequence: the scores per position on both strands.
 */
public class SearchResult
{
	public String name;
	public float threshold;
	public int scoreType;
	public double maxValue;
	public double[] forwardScores;
	public double[] reverseScores;
}

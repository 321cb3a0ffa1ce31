package at.ixdavan.genome.genesis.blast;

/**
 * A high-scoring segment pair of a BLAST hit: the aligned query and subject parts, of the same
 * length, with '-' for gaps.
 */
public class BlastHSP
{
	private String queryAlignment;
	private String subjectAlignment;

	/**
	 * @return the number of alignment columns
	 */
	public int getLength()
	{
		return queryAlignment.length();
	}

	public String getQueryAlignment()
	{
		return queryAlignment;
	}

	public String getSubjectAlignment()
	{
		return subjectAlignment;
	}
}

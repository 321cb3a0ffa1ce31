package at.ixdavan.genome.genesis.blast;

/**
 * A high-scoring segment pair of a BLAST hit: the aligned query and subject parts.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class BlastHSP
{
	public int getLength()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getQueryAlignment()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getSubjectAlignment()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.blast;

/**
 * The scoring matrix of the BLAST runs (one per program).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class BlastMatrix
{
	public static BlastMatrix getInstance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getScore(String residue1, String residue2)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

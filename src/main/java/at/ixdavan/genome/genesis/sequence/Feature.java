package at.ixdavan.genome.genesis.sequence;

/**
 * A typed range of a sequence (exon, intron, UTR, coding part).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class Feature
{
	public Feature(long start, long end, String type)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getStart()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getEnd()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getType()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

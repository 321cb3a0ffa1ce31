package at.ixdavan.genome.genesis.sequence;

/**
 * A typed range of a sequence (exon, intron, UTR, coding part): from start up to, not including,
 * end.
 */
public class Feature
{
	private long start, end;
	private String type;

	public Feature(long start, long end, String type)
	{
		this.start = start;
		this.end = end;
		this.type = type;
	}

	public long getStart()
	{
		return start;
	}

	public long getEnd()
	{
		return end;
	}

	public String getType()
	{
		return type;
	}
}

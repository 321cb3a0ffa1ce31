package at.ixdavan.genome.genesis.wise;

/**
 * One section of a conserved DNA block of two aligned promoter sequences (0 and 1): its type
 * ("A" to "D"), the part of each sequence, and where it starts in each, relative to the promoter
 * and absolute.
 */
public class DNABlockSection
{
	private String type;
	private String[] sequences;
	private int[] positions, absolutePositions;

	public String getType()
	{
		return type;
	}

	public int getPosition(int sequence)
	{
		return positions[sequence];
	}

	public int getAbsolutePosition(int sequence)
	{
		return absolutePositions[sequence];
	}

	public String getSequence(int sequence)
	{
		return sequences[sequence];
	}

	public String[] getSequences()
	{
		return sequences;
	}
}

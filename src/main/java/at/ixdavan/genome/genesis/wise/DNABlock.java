package at.ixdavan.genome.genesis.wise;

import java.util.Vector;

/**
 * A conserved DNA block of two aligned promoter sequences, made of sections; it lies where its
 * first section does.
 */
public class DNABlock
{
	private Vector<DNABlockSection> sections;
	/** The x pixel where the block is drawn, per sequence. */
	private int[] start = new int[2];

	public int getSectionCount()
	{
		return sections.size();
	}

	public DNABlockSection getSection(int index)
	{
		return sections.get(index);
	}

	public int getPosition(int sequence)
	{
		return sections.get(0).getPosition(sequence);
	}

	public void setStart(int sequence, int x)
	{
		start[sequence] = x;
	}
}

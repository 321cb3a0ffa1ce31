package at.ixdavan.genome.genesis.wise;

import java.util.Vector;

/**
 * The conserved blocks found in the promoters of one gene in two species.
 */
public class DNABlockAlignment
{
	private Vector<DNABlock> blocks;

	public int getBlockCount()
	{
		return blocks.size();
	}

	public Vector getBlocks()
	{
		return blocks;
	}
}

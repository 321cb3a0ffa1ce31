package at.ixdavan.genome.genesis.UCSC;

import java.util.Vector;

/**
 * The index of one chromosome's alignment file; returns the entries of a region.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class UCSCAlignmentStore
{
	public UCSCAlignmentStore(String indexPath)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void load()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<UCSCAlignmentEntry> getEntries(long start, long end) throws Exception
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

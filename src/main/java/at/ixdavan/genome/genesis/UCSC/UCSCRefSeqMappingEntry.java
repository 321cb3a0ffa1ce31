package at.ixdavan.genome.genesis.UCSC;
import java.util.Vector;

/**
 * One line of the UCSC RefSeq mapping table: a RefSeq transcript and where it lies on the
 * genome.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class UCSCRefSeqMappingEntry
{
	public UCSCRefSeqMappingEntry(String line)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getRefSeqId()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getGeneName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getChromosome()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getStrand()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getTxStart()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getTxEnd()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getTxLength()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getCdsStart()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getCdsEnd()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long getCdsLength()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getExonCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getExonStarts()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getExonEnds()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getExons()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

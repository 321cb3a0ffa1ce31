package at.ixdavan.genome.genesis.UCSC;

/**
 * Parses the alignment files of a UCSC alignment and writes their indices.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class UCSCAlignmentParser
{
	public UCSCAlignmentParser(UCSCAlignment alignment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void createIndices()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.motif;

/**
 * Holds the sequences shown by SequencePanelOld and runs the searches on them.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SequenceHandlerOld
{
	public SequenceHandlerOld(String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSequenceCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNucleotideCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getMaxSequenceLength()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getSequence(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getTitle(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSequenceLength(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getStartOffset(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getEndOffset(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getHitCount(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Hit getHit(int sequence, int hit)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSearchResultCount(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public SearchResult getSearchResult(int sequence, int result)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void searchSequence(int sequence, String pattern, int minimumMatches)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void searchMatrix(int sequence, TranscriptionFactor transcriptionFactor, float threshold, int type)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

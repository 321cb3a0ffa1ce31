package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.biojava.fasta.FastaEntry;
import at.ixdavan.genome.biojava.fasta.FastaFileReader;
import at.ixdavan.genome.genesis.sequence.SequenceHandler;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds the sequences of a FASTA file shown by SequencePanelOld and runs the searches on them.
 * Each sequence keeps its hits (of all searches) and its search results (one per search). The
 * offsets are those of the sequences in the panel's text, where they are joined by line breaks.
 */
public class SequenceHandlerOld
{
	private String name;
	private Vector<String> titles = new Vector<String>();
	private Vector<String> sequences = new Vector<String>();
	private Vector<Vector<Hit>> hits = new Vector<Vector<Hit>>();
	private Vector<Vector<SearchResult>> results = new Vector<Vector<SearchResult>>();
	private int nucleotideCount;
	private int maxSequenceLength;

	public SequenceHandlerOld(String file) throws IOException
	{
		name = new File(file).getName();
		FastaFileReader reader = new FastaFileReader(file);
		try
		{
		for (FastaEntry entry = reader.nextEntry(); entry != null; entry = reader.nextEntry())
		{
			String sequence = entry.getSequence().replaceAll("\\s", "");
			titles.add(entry.getHeader().trim());
			sequences.add(sequence);
			hits.add(new Vector<Hit>());
			results.add(new Vector<SearchResult>());
			nucleotideCount += sequence.length();
			maxSequenceLength = Math.max(maxSequenceLength, sequence.length());
		}
		}
		finally
		{
			reader.close();
		}

		if (sequences.size() == 0)
			throw new IOException("No FASTA sequences in " + file);
	}

	public String getName()
	{
		return name;
	}

	public int getSequenceCount()
	{
		return sequences.size();
	}

	public int getNucleotideCount()
	{
		return nucleotideCount;
	}

	public int getMaxSequenceLength()
	{
		return maxSequenceLength;
	}

	public String getSequence(int sequence)
	{
		return sequences.get(sequence);
	}

	public String getTitle(int sequence)
	{
		return titles.get(sequence);
	}

	public int getSequenceLength(int sequence)
	{
		return sequences.get(sequence).length();
	}

	public int getStartOffset(int sequence)
	{
		int offset = 0;
		for (int i = 0; i < sequence; i++)
			offset += getSequenceLength(i) + 1;
		return offset;
	}

	public int getEndOffset(int sequence)
	{
		return getStartOffset(sequence) + getSequenceLength(sequence);
	}

	public int getHitCount(int sequence)
	{
		return hits.get(sequence).size();
	}

	public Hit getHit(int sequence, int hit)
	{
		return hits.get(sequence).get(hit);
	}

	public int getSearchResultCount(int sequence)
	{
		return results.get(sequence).size();
	}

	public SearchResult getSearchResult(int sequence, int result)
	{
		return results.get(sequence).get(result);
	}

	/**
	 * Compares the pattern and its reverse complement with every position of the sequence. The
	 * scores are the numbers of matching bases; a position with at least minimumMatches is a hit.
	 */
	public void searchSequence(int sequence, String pattern, int minimumMatches)
	{
		String text = getSequence(sequence).toUpperCase();
		String forward = pattern.toUpperCase();
		String reverse = SequenceHandler.reverseComplement(forward);
		SearchResult result = newResult(sequence, pattern, minimumMatches, 0, pattern.length());

		for (int i = 0; i + pattern.length() <= text.length(); i++)
		{
			int forwardMatches = 0;
			int reverseMatches = 0;
			for (int k = 0; k < pattern.length(); k++)
			{
				if (text.charAt(i + k) == forward.charAt(k))
					forwardMatches++;
				if (text.charAt(i + k) == reverse.charAt(k))
					reverseMatches++;
			}
			result.forwardScores[i] = forwardMatches;
			result.reverseScores[i] = reverseMatches;
		}
		addHits(sequence, result, pattern.length());
	}

	/**
	 * Scores every site of the sequence on both strands with the factor's matrix; a site that
	 * reaches the threshold is a hit.
	 */
	public void searchMatrix(int sequence, TranscriptionFactor transcriptionFactor, float threshold, int type)
	{
		String text = getSequence(sequence);
		int length = transcriptionFactor.getLength();
		SearchResult result = newResult(sequence, transcriptionFactor.name, threshold, type, transcriptionFactor.getMaxScore(type));

		for (int i = 0; i + length <= text.length(); i++)
		{
			result.forwardScores[i] = transcriptionFactor.getScore(text, i, false, type);
			result.reverseScores[i] = transcriptionFactor.getScore(text, i, true, type);
		}
		addHits(sequence, result, length);
	}

	private SearchResult newResult(int sequence, String name, float threshold, int type, double maxValue)
	{
		SearchResult result = new SearchResult();
		result.name = name;
		result.threshold = threshold;
		result.scoreType = type;
		result.maxValue = maxValue;
		result.forwardScores = new double[getSequenceLength(sequence)];
		result.reverseScores = new double[getSequenceLength(sequence)];
		results.get(sequence).add(result);
		return result;
	}

	private void addHits(int sequence, SearchResult result, int length)
	{
		for (int i = 0; i < result.forwardScores.length; i++)
			for (int strand = 0; strand < 2; strand++)
				if ((strand == 0 ? result.forwardScores[i] : result.reverseScores[i]) >= result.threshold)
				{
					Hit hit = new Hit();
					hit.position = i;
					hit.length = length;
					hit.reverseStrand = strand == 1;
					hits.get(sequence).add(hit);
				}
	}
}

package at.ixdavan.genome.genesis.GenBank;

import at.ixdavan.genome.genesis.DrawingArea;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.motif.TranscriptionFactor;

/**
 * A GenBank file of a genome or chromosome: its contigs, genes and the searches on them.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class GenBankFile
{
	public GenBankFile(Genesis genesis, String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setNumberOfContigs(int numberOfContigs)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void scanTranscriptionFactor(int contig, TranscriptionFactor transcriptionFactor, int classId)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void findSequence(DrawingArea drawingArea, int contig, String sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public GenBankEntry getEntry(int contig)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

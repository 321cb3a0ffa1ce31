package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

/**
 * Implementations pair each sequence entry with the quality entry of the same accession. The
 * caller closes the readers and the output stream after convert returns.
 */
public interface FastqFromFastaConverterInterface {

	/**
	 * Converts a sequence fasta input together with its quality fasta input
	 * into fastq entries.
	 * Input is consumed and output is written to an output stream.
	 * 
	 * @param sequenceReader fasta entry reader for the sequence file
	 * @param qualitySequenceReader fasta entry reader for the quality file
	 * @param outputStream receives the fastq output content
	 * @throws IOException on I/O errors
	 * @throws GenericEntryReaderException on errors while reading the input entries
	 */
	public void convert(GenericEntryReader<FastaSequence> sequenceReader,
			GenericEntryReader<FastaSequence> qualitySequenceReader,
			BioSequenceOutputStream<FastqSequence> outputStream) throws IOException, GenericEntryReaderException;

	
}

package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

/**
 * Contract: for every FASTQ entry read, write one FASTA sequence entry to outSequences and one
 * quality entry to outQualities.
 */
public interface FastaFromFastqConverterInterface {
    /**
     * convert the entries of a Fastq stream into Fasta sequence entries
     * and Fasta quality entries
     * @param in FastqReader
     * @param outSequences BioSequenceOutputStream
     * @param outQualities BioSequenceOutputStream
     * @throws IOException
     * @throws GenericEntryReaderException
     */
	public void convert(FastqReader in, BioSequenceOutputStream<FastaSequence> outSequences,
			BioSequenceOutputStream<FastaSequence> outQualities) throws IOException, GenericEntryReaderException;
}

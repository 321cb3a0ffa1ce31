package at.ixdavan.genome.biojava.seq.greengenes.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

/**
 * Contract for turning FASTA entries into GreenGenesSequence objects. Every entry of the reader is
 * read and written to the stream.
 */
public interface GreenGenesFromFastaConverterInterface {

    /** reads all entries of the reader, converts them and writes them to the given output stream */
    public void convert(GenericEntryReader<FastaSequence> reader, BioSequenceOutputStream<GreenGenesSequence> outputStream) throws IOException, GenericEntryReaderException;
}

/*
 * Merges a FASTA file of sequences with a FASTA file of quality values into FASTQ records, pairing
 * the entries by accession. The two readers are read in lockstep, one entry from each per step.
 * Each parsed entry is cached by accession until its partner turns up from the other reader. A
 * FASTQ record is then written and both cached entries are removed. Progress dots go to standard
 * output when verbose is set.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.HashMap;

public class FastqFromFastaConverter implements FastqFromFastaConverterInterface {

	private boolean verbose;
	
	private GenericFastaParser parser;
	
	/**
	 * Verbose defaults to true, so progress is printed unless the two-argument constructor turns
	 * it off.
	 */
	public FastqFromFastaConverter(GenericFastaParser parser) {
		verbose = true;
		this.parser = parser;
	}
	
	public FastqFromFastaConverter(GenericFastaParser parser, boolean log) {
		this(parser);
		verbose = log;
	}
	
	public void convert(GenericEntryReader<FastaSequence> sequenceReader,
			GenericEntryReader<FastaSequence> qualitySequenceReader,
			BioSequenceOutputStream<FastqSequence> outputStream) throws IOException, GenericEntryReaderException {
		
		
		 // These hold the entries whose partner has not been read yet. Putting a repeated
		 // accession replaces the earlier entry under that key.
		 HashMap<String, FastaSequence> sequenceCache = new HashMap<String, FastaSequence>();
		 HashMap<String, FastaSequence> qualityFastaCache = new HashMap<String, FastaSequence>();
		 
		 
		 FastaSequence sequence, qualitySequence;
		 FastaSequence cachedSequence;

		 log("\tProgress:");
		 
		 long counter = 0;
		 
		 // read the input files sequentially
		 GenericEntry sequenceIterator = sequenceReader.nextEntry();
		 GenericEntry qualitySequenceIterator =  qualitySequenceReader.nextEntry();
		 
		 // The loop ends as soon as either reader returns null, so the other reader's remaining
		 // entries are never read. Entries still cached at that point are not written.
		 while (sequenceIterator != null && qualitySequenceIterator != null) {
			 sequence = parser.parseSequence(sequenceIterator.getContent(), true);
			 qualitySequence = parser.parseSequence(qualitySequenceIterator.getContent(), true);
			 
			 sequenceCache.put(sequence.getAccession(), sequence);
			 qualityFastaCache.put(qualitySequence.getAccession(), qualitySequence);
			 
			 // check if we already have the quality entry for this sequence
			 cachedSequence = qualityFastaCache.get(sequence.getAccession());

			 if (cachedSequence != null) {
				 // The accession is also used as the FASTQ quality header.
				 outputStream.write(new FastqSequence(sequence.getAccession(), sequence.getSequence(),sequence.getAccession(), cachedSequence.getSequence()));
				qualityFastaCache.remove(sequence.getAccession());
				sequenceCache.remove(sequence.getAccession());
			 }

			 // check if we already have the sequence entry for this quality entry
			 cachedSequence = sequenceCache.get(qualitySequence.getAccession());

			 if (cachedSequence != null) {
				 outputStream.write(new FastqSequence(qualitySequence.getAccession(), cachedSequence.getSequence(),
						 qualitySequence.getAccession(), qualitySequence.getSequence()));
				 qualityFastaCache.remove(qualitySequence.getAccession());
				 sequenceCache.remove(qualitySequence.getAccession());
			 }

			 sequenceIterator = sequenceReader.nextEntry();
			 qualitySequenceIterator = qualitySequenceReader.nextEntry();
			 
			 
			 // Because of the post-increment, a dot is printed after the first pair (counter 0),
			 // then after pair 10001 (counter 10000), and so on.
			 if (counter++ % 10000 == 0) {
				log(".");
			 }

		 }
		 log("\tdone\n");
	}

	public void log(String message) {
		if (verbose) {
			System.out.print(message);
		}
	}
		
}

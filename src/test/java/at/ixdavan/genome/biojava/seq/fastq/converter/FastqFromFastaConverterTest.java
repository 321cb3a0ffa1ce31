/*
 * Runs the FASTA-to-FASTQ converter on a Roche 454 sequence file and its matching quality file,
 * both read as FASTA entries, and writes the FASTQ result into the shared test output folder. The
 * test passes whenever no exception is thrown; it does not inspect the written file.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.TestCase;

public class FastqFromFastaConverterTest extends TestCase {
	
	public void testConvertFastaToFastq() {
		
		String fastqFileName = GlobalTestConstants.OUTPUT_FOLDER + File.separator + "sequences.fq";
		File f = new File(fastqFileName);
		
		try {
			// Removes output from an earlier run; a missing file only makes delete return false.
			f.delete();
		} catch (Exception e) {}
		
		try {
			
			FastqFromFastaConverter converter = new FastqFromFastaConverter(new Roche454SequenceParser());
		
			// These paths are relative, so they resolve against the working directory, and the
			// test must run from the project root.
			FileInputStream sequenceIs = new FileInputStream(new File("src/test/resources/testdata" + File.separator + "sequences_1.fa"));
			FileInputStream qualityIs = new FileInputStream(new File("src/test/resources/testdata" + File.separator + "quality_1.fa"));
		
			FileOutputStream outputOs = new FileOutputStream(f);
			
			// The quality file is parsed with the same FASTA format definition as the sequence
			// file.
			GenericEntryReader<FastaSequence> fastaReader = new GenericEntryReader<FastaSequence>(sequenceIs, new FastaFormatDefinition());
			GenericEntryReader<FastaSequence> qualityReader = new GenericEntryReader<FastaSequence>(qualityIs, new FastaFormatDefinition());
			FastqSequenceOutputStream outputStream = new FastqSequenceOutputStream(outputOs);
			
			// The converter receives both readers and the FASTQ writer.
			converter.convert(fastaReader, qualityReader, outputStream);
			
			// close streams
			fastaReader.close();
			qualityReader.close();
			outputStream.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception fails the test, because assertNull on a non-null exception always
			// fails; the stack trace is printed first.
			assertNull(e);
		}
		
	}

}

/*
 * Runs a round trip of quality encodings. A gzipped Sanger FASTQ file is read, written through a
 * Sanger2IlluminaConverter manipulator, and the result is read back through an
 * Illumina2SangerConverter into a second file. After each pass the entry counts are compared.
 * Finally the original and the last file are compared field by field. Each helper takes fresh
 * readers, because it reads them to the end and closes them.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.SimpleFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.ManipulatingBioSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import junit.framework.TestCase;

/**
 * Test round trip conversion of sanger to illumina and back
 */
public class FastqVariantsConverterTest extends TestCase {

	private static final String gzInputPath = "src/test/resources/testdata" + File.separator + "sequences_1.fq.gz";
	private static final String illuminaPath = GlobalTestConstants.OUTPUT_FOLDER + File.separator + "illumina_sequences_1.fq";
	private static final String newPath = GlobalTestConstants.OUTPUT_FOLDER + File.separator + "new_sequences_1.fq";

	public void testConverterRoundTrip() {
		try {
			// The converter is registered on the writer, so records are passed in as parsed and
			// the manipulator is attached to the output side.
			ManipulatingBioSequenceOutputStream<FastqSequence> outputWriter = 
				new ManipulatingBioSequenceOutputStream<FastqSequence>(
					new FastqSequenceOutputStream(new FileOutputStream(illuminaPath)));
			outputWriter.addManipulator(new Sanger2IlluminaConverter());
			FastqSequence fastqSequence;
			
			SimpleFastqParser parser = new SimpleFastqParser();
			
			FastqReader fastqReader = new FastqReader(new File(gzInputPath));
			GenericEntry entry = fastqReader.nextEntry();
			while (entry != null) {
				fastqSequence = parser.parseSequence(entry.getContent(), true);
				outputWriter.write(fastqSequence);
				
				entry = fastqReader.nextEntry();
			}
			
			// The writer is closed before the Illumina file is opened for reading, so that the
			// file is complete when it is read back.
			outputWriter.close();
			fastqReader.close();


			// Checks the original file against the Illumina-encoded file.
			assertSameEntryCount(
				new FastqReader(new File(gzInputPath)), 
				new FastqReader(new FileInputStream(new File(illuminaPath))));
									
			
			// back to sanger quality encoding
			outputWriter = 
				new ManipulatingBioSequenceOutputStream<FastqSequence>(
					new FastqSequenceOutputStream(new FileOutputStream(newPath)));
			outputWriter.addManipulator(new Illumina2SangerConverter());
			
			
			fastqReader = new FastqReader(new FileInputStream(new File(illuminaPath)));
			entry = fastqReader.nextEntry();
			while (entry != null) {
				fastqSequence = parser.parseSequence(entry.getContent(), true);
				outputWriter.write(fastqSequence);
				
				entry = fastqReader.nextEntry();
			}
			
			outputWriter.close();
			fastqReader.close();

			// Checks the Illumina file against the back-converted file rather than against the
			// original.
			assertSameEntryCount(
				new FastqReader(new FileInputStream(new File(illuminaPath))), 
				new FastqReader(new FileInputStream(new File(newPath))));
			
			
			// Exact equality of the quality strings needs every input quality character to be at
			// most '_'. Sanger2IlluminaConverter clips higher ones to '~' (126), and converting
			// back gives 126 - 31 = 95, which is '_', not the original character.
			assertSameSequences(
				new FastqReader(new File(gzInputPath)), 
				new FastqReader(new FileInputStream(new File(newPath))));
			
			
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			// A caught exception is never null, so this assertion always fails, after the stack
			// trace is printed.
			assertNull(fe);
		} catch (Exception e) {
			e.printStackTrace();
			assertNull(e);
		}
	}



	private void assertSameSequences(FastqReader reader1, FastqReader reader2) throws GenericEntryReaderException {
		GenericEntry entry1 = null, entry2 = null;
		FastqSequence sequence1, sequence2;
		SimpleFastqParser parser = new SimpleFastqParser();
		
		entry1 = reader1.nextEntry();
		entry2 = reader2.nextEntry();
		
		// Comparison stops at the shorter reader, so a difference in length is not caught here;
		// that is left to assertSameEntryCount.
		while (entry1 != null && entry2 != null) {
			sequence1 = parser.parseSequence(entry1.getContent(), true);
			sequence2 = parser.parseSequence(entry2.getContent(), true);
			
			assertEquals(sequence1.getAccession(), sequence2.getAccession());
			assertEquals(sequence1.getSequence(), sequence2.getSequence());
			assertEquals(sequence1.getQualityHeader(), sequence2.getQualityHeader());
			assertEquals(sequence1.getQualityString(), sequence2.getQualityString());
			
			entry1 = reader1.nextEntry();
			entry2 = reader2.nextEntry();
		}
		
		reader1.close();
		reader2.close();
		
	}
	
	/**
	 * Counts each reader to exhaustion on its own, then compares the totals and closes both
	 * readers.
	 */
	private void assertSameEntryCount(FastqReader reader1, FastqReader reader2) throws GenericEntryReaderException {
		GenericEntry entry1 = null;
		int counter1 = 0, counter2 = 0;

		entry1 = reader1.nextEntry();
		while (entry1 != null) {
			counter1++;
			entry1 = reader1.nextEntry();
		}
		
		entry1 = reader2.nextEntry();
		while (entry1 != null) {
			counter2++;
			entry1 = reader2.nextEntry();
		}		
		
		assertEquals(counter1, counter2);
		
		reader1.close();
		reader2.close();

	}

}

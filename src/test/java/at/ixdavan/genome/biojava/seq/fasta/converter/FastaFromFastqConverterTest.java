/*
 * Converts a test FASTQ file into a FASTA sequence file and a FASTA quality file in the test
 * output folder. The test fails if any exception is thrown along the way.
 */
package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.TestCase;

public class FastaFromFastqConverterTest extends TestCase {

	public void testConversion() {
		try {
		File fa = new File(GlobalTestConstants.OUTPUT_FOLDER+File.separator+"sequences.fa");
		File fq = new File(GlobalTestConstants.OUTPUT_FOLDER+File.separator+"qualities.fa");
		File faq = new File("src/test/resources/testdata"+File.separator+"sequences_1.fq");
		// Clears the outputs of earlier runs. File.delete returns false instead of throwing when a
		// file is absent.
		fa.delete();
		fq.delete();
		
		// The three patterns match lines that start with '@', '>' and a literal '+', and each
		// captures the rest of the line.
		FastaFromFastqConverter converter = new FastaFromFastqConverter(new GenericFastqParser("@(.*)",">(.*)","\\+(.*)"));
		FileInputStream isfq = new FileInputStream(faq);
		FileOutputStream osfa = new FileOutputStream(fa);
		FileOutputStream osqual = new FileOutputStream(fq);
		FastqReader instream = new FastqReader(isfq);
		FastaSequenceOutputStream sout = new FastaSequenceOutputStream(osfa);
		FastaSequenceOutputStream qout = new FastaSequenceOutputStream(osqual);
		// The three-argument convert passes keepFastqHeader as false, so each header is rebuilt
		// around 'uaccno=' and the accession.
		converter.convert(instream, sout, qout);
		instream.close();
		sout.close();
		qout.close();
		}catch(Exception e) {
			e.printStackTrace();
			// Asserting that the caught exception is null always fails, which turns any exception
			// into a test failure after its stack trace is printed.
			assertNull(e);
		}
	}

}

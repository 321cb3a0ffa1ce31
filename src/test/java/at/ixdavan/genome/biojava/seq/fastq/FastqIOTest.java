/*
 * Tests FASTQ reading and writing against test resource files and inline data. Most tests open a
 * FastqReader, pull GenericEntry records with readEntry until it returns null, parse each entry
 * string with SimpleFastqParser and then close the reader. One test checks that CRLF input comes
 * out as LF-terminated entries. The paired-end test reads two inputs in step through PEFastqReader
 * and writes gzip-compressed pairs into GlobalTestConstants.OUTPUT_FOLDER.
 */
package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.reader.PEFastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

/**
 * Test reading and writing of fastq data.
 * 
 */
public class FastqIOTest extends TestCase {

	public void testReadFastqFile() throws GenericEntryReaderException, IOException {
		String fastqpath = "src/test/resources/testdata" + File.separator + "sequences_1.fq.gz";		
		
		// The reader gets the path of a .gz file directly, while the next test wraps the same kind
		// of file in a GZIPInputStream itself.
		FastqReader fastqreader = new FastqReader(fastqpath);
		SimpleFastqParser parser = new SimpleFastqParser();
		
		GenericEntry current = null;
		int i=0;
		// readEntry runs before the i<10 check, so an eleventh entry is read and dropped before
		// the loop stops.
		while(((current = fastqreader.readEntry()) != null) && i<10) {
			FastqSequence seq = parser.parseSequence(current.getEntryString(), true);
			System.out.println("Seq: "+seq.getAccession());
			i++;
		}
		fastqreader.close();
	}
	
	public void testTrickyFastqFile() throws GenericEntryReaderException, IOException {
		String fastqpath = "src/test/resources/testdata" + File.separator + "tricky_fastq.fq.gz";
		
		// Here the test decompresses the file itself and passes the stream in.
		FastqReader fastqreader = new FastqReader(new GZIPInputStream(new FileInputStream(new File(fastqpath))));
		SimpleFastqParser parser = new SimpleFastqParser();
		
		GenericEntry current  = null;
		int numberEntries = 5;
		int i=0;
		// Every entry is read and counted; the test expects exactly five of them.
		while(((current = fastqreader.readEntry()) != null)) {
			FastqSequence seq = parser.parseSequence(current.getEntryString(), true);
			System.out.println("Seq: "+seq.getAccession());
			i++;
		}
		
		// This assertion runs before close, so when it fails the reader is left open.
		assertEquals(numberEntries, i);
		fastqreader.close();
	}	
	
	public void testCrlfFastqFile() throws GenericEntryReaderException {
		// The second record spreads its sequence over two lines, GGCCA and TT, which give seven
		// bases to match its seven quality characters.
		String fastq = "@r1\r\nACGT\r\n+\r\nIIII\r\n@r2\r\nGGCCA\r\nTT\r\n+\r\nJJJJJJJ\r\n";
		FastqReader fastqreader = new FastqReader(new ByteArrayInputStream(fastq.getBytes()));
		
		// The expected strings contain no carriage returns, so each entry comes back with LF line
		// ends and keeps its final newline.
		assertEquals("@r1\nACGT\n+\nIIII\n", fastqreader.readEntry().getEntryString());
		// The two sequence lines stay in one entry, not split into a new record.
		assertEquals("@r2\nGGCCA\nTT\n+\nJJJJJJJ\n", fastqreader.readEntry().getEntryString());
		// After the last record, readEntry returns null rather than throwing.
		assertNull(fastqreader.readEntry());
		fastqreader.close();
	}
	
	public void testInvalidFastqFile() throws IOException {
		String fastqpath = "src/test/resources/testdata" + File.separator + "invalid.fq";
		boolean exception = false;
		
		// The test passes only if a GenericEntryReaderException escapes the loop. A clean run or a
		// plain IOException fails it.
		try {
			FastqReader fastqreader = new FastqReader(new FileInputStream(new File(fastqpath)));
			SimpleFastqParser parser = new SimpleFastqParser();
		
			GenericEntry current = null;
			int i=0;
			while(((current = fastqreader.readEntry()) != null)) {
				FastqSequence seq = parser.parseSequence(current.getEntryString(), true);
				System.out.println("Seq: "+seq.getAccession());
				i++;
			}
			fastqreader.close();
		} catch(GenericEntryReaderException e) {
			exception = true;
		}
		assertTrue("No exception thrown for invalid fastq file.", exception);
	}	
	
	public void testPairedEndWrite() throws Exception {
		String r1path = "src/test/resources/testdata" + File.separator + "p1.fq";
		String r2path = "src/test/resources/testdata" + File.separator + "p2.fq";
		
		// FileOutputStream throws FileNotFoundException if the output folder does not exist.
		String r1opath = GlobalTestConstants.OUTPUT_FOLDER + File.separator + "o1.fq.gz";
		String r2opath = GlobalTestConstants.OUTPUT_FOLDER + File.separator + "o2.fq.gz";
		
		// The reader takes a parser, so nextSequences yields parsed FastqSequence objects, with
		// null once the input ends.
		PEFastqReader reader = new PEFastqReader(r1path, r2path, new SimpleFastqParser());
		
	    PEFastqSequenceOutputStream out = new PEFastqSequenceOutputStream(
	    		new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(new File(r1opath)))),
	    		new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(new File(r2opath)))));
	    
		FastqSequence[] seqs;
		int i=0;
		// Both inputs are read to the end, but only the first ten pairs are written.
		while((seqs = reader.nextSequences()) != null) {
			
			if(i<10) {
				System.out.println("P1: "+seqs[0].getHeader());
				System.out.println("P2: "+seqs[1].getHeader());
		
				// The two entries of a pair are passed in the same order as the two output streams
				// were given to the constructor.
				out.writePair(seqs[0], seqs[1]);
			}
			i++;
		}
		
		reader.closeReaders();
		// A gzip stream writes its trailer only when it is finished or closed, so out must be
		// closed after the last writePair.
		out.close();
	}	
}

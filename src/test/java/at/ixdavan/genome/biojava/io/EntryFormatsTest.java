/*
 * Checks parser detection and entry reading for several sequence and annotation formats, using
 * files under testdata. FastaParserChooser and FastqParserFactory pick a parser class for a file.
 * GenericEntryReader splits a file into entries, and each entry's raw text, offset or parsed
 * fields are compared. BedParser and PileupParser are also called directly on single lines. Each
 * reader is closed after its last read.
 */
package at.ixdavan.genome.biojava.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.ann.bed.BedEntry;
import at.ixdavan.genome.biojava.ann.bed.BedParser;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.CSFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fastq.DefaultFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.FastqParserFactory;
import at.ixdavan.genome.biojava.seq.fastq.SimpleFastqParser;
import at.ixdavan.genome.biojava.seq.vc.PileupEntry;
import at.ixdavan.genome.biojava.seq.vc.PileupFormatDefinition;
import at.ixdavan.genome.biojava.seq.vc.PileupParser;
import at.ixdavan.genome.util.ExtendedFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Parser detection for FASTA and FASTQ files, and reading of the one-line-per-entry formats.
 */
public class EntryFormatsTest {
	private static final String DATA = "src/test/resources/testdata/";

	@Test
	public void detectsHeaderParsers() throws Exception {
		assertTrue(FastaParserChooser.chooseParser(new File(DATA + "sequences_1.fa")) instanceof Roche454SequenceParser);
		GenericFastaParser cs = FastaParserChooser.chooseParser(new File(DATA + "reads.csfasta"));
		assertTrue(cs instanceof CSFastaSequenceParser);
		// A reader built with the detected parser returns whole records, and nextEntry gives the
		// raw text of the first one: its header line and its colour-space read.
		GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(new FileInputStream(DATA + "reads.csfasta"), cs);
		GenericEntry first = reader.nextEntry();
		reader.close();
		assertEquals(">1_2_3_F3\nT0123012301230123\n", first.getText());
		// The CS parser's accession is the header without its leading > and its trailing _F3.
		assertEquals("1_2_3", cs.parseAccessions(first.getText())[0]);

		// The .gz file is passed as it is, so detection also reads the compressed file.
		assertTrue(FastqParserFactory.detectParser(new File(DATA + "sequences_1.fq.gz")) instanceof DefaultFastqParser);
		assertTrue(FastqParserFactory.detectParser(new File(DATA + "p1.fq")) instanceof SimpleFastqParser);
	}

	@Test
	public void readsLineFormats() throws Exception {
		// Each nextParsedEntry call reads one line. The three asserts below check the first,
		// second and third BED entries, and the fourth call returns null at the end of the file.
		GenericEntryReader<BedEntry> bed = new GenericEntryReader<BedEntry>(new FileInputStream(DATA + "features.bed"), new BedParser());
		assertEquals("geneA", bed.nextParsedEntry().getName());
		assertEquals(BedEntry.STRAND_TYPE.REVERSE, bed.nextParsedEntry().getStrand());
		assertEquals("chr2", bed.nextParsedEntry().getChrom());
		assertNull(bed.nextParsedEntry());
		bed.close();

		// This reader is built from a path and a format definition rather than from a stream and a
		// parser.
		GenericEntryReader<PileupEntry> pileup = new GenericEntryReader<PileupEntry>(DATA + "calls.pileup", new PileupFormatDefinition());
		pileup.nextEntry();
		GenericEntry second = pileup.nextEntry();
		pileup.close();
		assertEquals("chr1\t102\tC\t3\t.T,\tI#I\n", second.getText());
		// The offset is the byte position where the second entry starts. That entry's own text is
		// 21 bytes including its newline, and the first line of the file takes the same 21 bytes.
		assertEquals(21, second.getOffset());
		assertEquals(3, ExtendedFileUtils.countEntries(new File(DATA + "calls.pileup"), new PileupFormatDefinition()));
	}

	@Test
	public void parsesBedLineWithUnknownStrandAndRelativeBlocks() {
		// Strand '.' parses, and blockStarts stay as given relative to chromStart 1000: 0 and 800,
		// not 1000 and 1800.
		BedEntry entry = new BedParser().parseLine("chr1\t1000\t2000\tgeneC\t0\t.\t1500\t1500\t0,0,0\t2\t100,200\t0,800");
		assertEquals(Long.valueOf(1500), entry.getThickEnd());
		assertEquals("0,0,0", entry.getItemRgb());
		assertEquals(Arrays.asList(0, 800), entry.getBlockStarts());
	}

	@Test
	public void parsesPileupLines() throws Exception {
		GenericEntryReader<PileupEntry> pileup = new GenericEntryReader<PileupEntry>(new FileInputStream(DATA + "calls.pileup"), new PileupParser());
		pileup.nextParsedEntry();
		PileupEntry second = pileup.nextParsedEntry();
		pileup.close();
		assertEquals("chr1", second.getChrom());
		assertEquals(102, second.getCoord());
		assertEquals(".T,", second.getReadBases());
		assertEquals("I#I", second.getBaseQuals());
		// A line with two read bases but a depth of 3 and three qualities gives null instead of an
		// entry.
		assertNull(new PileupParser().parseLine("chr1\t103\tC\t3\t.T\tIII"));
	}

	/**
	 * An insertion of AG after the first read's base and a deleted base in the third read.
	 */
	@Test
	public void parsesPileupLineWithIndels() {
		// The read bases come back verbatim with +2AG and *, and the line is accepted although
		// that string is longer than the depth of 3.
		assertEquals(".+2AG,*", new PileupParser().parseLine("chr1\t103\tC\t3\t.+2AG,*\tIII").getReadBases());
	}
}

/*
 * Checks filtering and manipulating output streams over FASTA and FASTQ records built in memory. A
 * filtering stream writes a record only if every filter accepts it, and write returns whether it
 * did. The paired-end stream does the same for two reads at once, and a stringency argument
 * changes which pairs it takes. A manipulating stream applies its manipulators in the order they
 * were added before writing. Each stream writes into a byte array, which is compared after close.
 */
package at.ixdavan.genome.biojava.seq.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.filter.HeaderPatternFilter;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.filter.FastqQualityFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.FilteringPEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqFilterInterface;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqQualityFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqSequenceNFilter;
import at.ixdavan.genome.biojava.seq.fastq.manipulator.FastqLengthTrimmer;
import at.ixdavan.genome.biojava.seq.fastq.manipulator.FastqTrimmer;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BasicAccessionFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceFilterInterface;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter.LENGTH_IS;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequencePolymerStatisticsFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceTrimmer;
import at.ixdavan.genome.biojava.seq.io.manipulator.ManipulatingBioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.ReverseComplementManipulator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Filtering and manipulating output streams.
 */
public class SequenceStreamsTest {

	/**
	 * Sets the accession apart from the header, because the accession filter checks this value; e
	 * passes every other filter and fails only because e is not in the list.
	 */
	private static FastaSequence fasta(String header, String sequence, String accession) {
		FastaSequence seq = new FastaSequence(header, sequence);
		seq.setAccession(accession);
		return seq;
	}

	/**
	 * Builds a FASTQ read with + as its separator line. In every call here, the sequence and the
	 * quality string have the same length.
	 */
	private static FastqSequence fastq(String header, String sequence, String quality) {
		return new FastqSequence(header, sequence, "+", quality, true);
	}

	@Test
	public void filtersSequences() throws Exception {
		List<BioSequenceFilterInterface<FastaSequence>> filters = new ArrayList<BioSequenceFilterInterface<FastaSequence>>();
		filters.add(new BioSequenceLengthFilter<FastaSequence>(8, LENGTH_IS.MINIMUM));
		filters.add(new BioSequenceNFilter<FastaSequence>(1));
		filters.add(new BioSequencePolymerStatisticsFilter<FastaSequence>(4));
		filters.add(new BasicAccessionFilter(Arrays.asList("a", "b", "c", "d")));
		filters.add(new HeaderPatternFilter(".*keep.*"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FilteringBioSequenceOutputStream<FastaSequence> stream = new FilteringBioSequenceOutputStream<FastaSequence>(new FastaSequenceOutputStream(out), filters);
		// Each record after the first fails exactly one filter. b is shorter than 8, c has two Ns
		// against a limit of 1, and d holds the run GGGG of length 4. e is not among the
		// accessions, and the second a lacks keep in its header. Only the first record reaches
		// out.
		assertTrue(stream.write(fasta(">a keep", "ACGTACGTAC", "a")));
		assertFalse(stream.write(fasta(">b keep", "ACGT", "b")));
		assertFalse(stream.write(fasta(">c keep", "ACNNGTACGT", "c")));
		assertFalse(stream.write(fasta(">d keep", "ACGGGGTACG", "d")));
		assertFalse(stream.write(fasta(">e keep", "ACGTACGTAC", "e")));
		assertFalse(stream.write(fasta(">a drop", "ACGTACGTAC", "a")));
		stream.close();
		assertEquals(">a keep\nACGTACGTAC\n", out.toString());
	}

	/**
	 * A run of four As fails whether a character follows it or it ends the sequence. Checking
	 * leaves the sequence as it was.
	 */
	@Test
	public void polymerFilterCountsRunAtSequenceEnd() throws Exception {
		BioSequencePolymerStatisticsFilter<FastaSequence> filter = new BioSequencePolymerStatisticsFilter<FastaSequence>(4);
		assertFalse(filter.accepts(fasta(">x", "AAAAB", "x")));
		FastaSequence tail = fasta(">y", "BAAAA", "y");
		assertFalse(filter.accepts(tail));
		assertEquals("BAAAA", tail.getSequence());
	}

	@Test
	public void filtersFastqReadsAndPairs() throws Exception {
		// With arguments 2 and 1, II#I, with one #, passes and I##I, with two, fails.
		FastqQualityFilter quality = new FastqQualityFilter(2, 1);
		assertTrue(quality.accepts(fastq("@r1", "ACGT", "II#I")));
		assertFalse(quality.accepts(fastq("@r2", "ACGT", "I##I")));

		List<PEFastqFilterInterface> filters = Arrays.<PEFastqFilterInterface>asList(new PEFastqSequenceLengthFilter(4, LENGTH_IS.MINIMUM),
				new PEFastqSequenceNFilter(0), new PEFastqQualityFilter(2, 1));
		ByteArrayOutputStream out1 = new ByteArrayOutputStream(), out2 = new ByteArrayOutputStream();
		FilteringPEFastqSequenceOutputStream pairs = new FilteringPEFastqSequenceOutputStream(new FastqSequenceOutputStream(out1), new FastqSequenceOutputStream(out2), filters);
		// With the default stringency, writePair returns true only for p1, whose two reads pass
		// all three filters. p2's first read is shorter than 4, p3's second read has an N against
		// a limit of 0, and p4's first read has two # qualities.
		assertTrue(pairs.writePair(fastq("@p1/1", "ACGT", "IIII"), fastq("@p1/2", "TTGCA", "IIIII")));
		assertFalse(pairs.writePair(fastq("@p2/1", "ACG", "III"), fastq("@p2/2", "TTGC", "IIII")));
		assertFalse(pairs.writePair(fastq("@p3/1", "ACGT", "IIII"), fastq("@p3/2", "TNGC", "IIII")));
		assertFalse(pairs.writePair(fastq("@p4/1", "ACGT", "I##I"), fastq("@p4/2", "TTGC", "IIII")));
		pairs.close();
		// Each read of the pair goes to its own stream as four lines: header, sequence, + and
		// quality.
		assertEquals("@p1/1\nACGT\n+\nIIII\n", out1.toString());
		assertEquals("@p1/2\nTTGCA\n+\nIIIII\n", out2.toString());

		// Under ENFORCE_ONLY_ONE, writePair returns true for p5 and false for p6. In p5 the first
		// read has two # qualities and the second an N; in p6 both reads pass every filter.
		FilteringPEFastqSequenceOutputStream onlyOne = new FilteringPEFastqSequenceOutputStream(new FastqSequenceOutputStream(new ByteArrayOutputStream()),
				new FastqSequenceOutputStream(new ByteArrayOutputStream()), filters, FilteringBioSequenceOutputStream.FILTER_STRINGENCY.ENFORCE_ONLY_ONE);
		assertTrue(onlyOne.writePair(fastq("@p5/1", "ACGT", "I##I"), fastq("@p5/2", "TNGC", "IIII")));
		assertFalse(onlyOne.writePair(fastq("@p6/1", "ACGT", "IIII"), fastq("@p6/2", "TTGC", "IIII")));
	}

	@Test
	public void manipulatesSequences() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ManipulatingBioSequenceOutputStream<FastaSequence> stream = new ManipulatingBioSequenceOutputStream<FastaSequence>(new FastaSequenceOutputStream(out));
		// Trimming runs first and removes the Ns at both ends, so NNAACGTTTGN becomes AACGTTTG.
		// The reverse complement then gives CAAACGTT.
		stream.addManipulator(new BioSequenceTrimmer<FastaSequence>('N'));
		stream.addManipulator(new ReverseComplementManipulator());
		stream.write(new FastaSequence(">s1", "NNAACGTTTGN"));
		stream.close();
		assertEquals(">s1\nCAAACGTT\n", out.toString());

		FastqSequence read = fastq("@r1", "NACGTACGTA", "I#IIIIIII#");
		// The leading N and the A at each end, both of quality #, are removed, so NACGTACGTA
		// becomes CGTACGT. The quality string is cut with the sequence to IIIIIII.
		new FastqTrimmer('N', 2).process(read);
		assertEquals("CGTACGT", read.getSequence());
		// Keeps the first five bases and qualities: CGTAC and IIIII.
		new FastqLengthTrimmer(5).process(read);
		assertEquals("CGTAC", read.getSequence());
		assertEquals("IIIII", read.getQualityString());
	}
}

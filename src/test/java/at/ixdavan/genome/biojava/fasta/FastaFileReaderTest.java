/*
 * Checks that readSequence, given a 1-based position and a length, returns the same bases as the
 * file's sequence lines joined after the header.
 */
package at.ixdavan.genome.biojava.fasta;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.stream.Collectors;

import java.nio.file.Files;

import org.junit.Test;

/**
 * Reading part of a sequence by its position, counted from 1, across line ends.
 */
public class FastaFileReaderTest
{
	@Test
	public void readSequenceStartsAtThePositionAlsoAtALineEnd() throws Exception
	{
		String path = new File("src/test/resources/testdata/ucsc/chr1.fa").getPath();
		// skip(1) drops the header line, and joining with no separator gives the sequence as one
		// string in which index 0 is position 1.
		String genome = Files.readAllLines(new File(path).toPath()).stream().skip(1).collect(Collectors.joining());

		// Only the first 40 characters of the result are compared. For example, position 61 is
		// checked against substring(60, 100).
		for (int position : new int[] { 1, 59, 60, 61, 120, 3961 })
			assertEquals("position " + position, genome.substring(position - 1, position + 39), new FastaFileReader(path).readSequence(position, 40).substring(0, 40));
	}
}

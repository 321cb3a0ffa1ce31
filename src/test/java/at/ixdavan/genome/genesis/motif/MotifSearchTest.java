package at.ixdavan.genome.genesis.motif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules of the transcription factor matrices, their scores and the searches of the sequence
 * viewer.
 */
public class MotifSearchTest
{
	private static String write(String text) throws IOException
	{
		File file = File.createTempFile("motif", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void matricesAreReadInEitherLayoutAndScoredOnBothStrands() throws Exception
	{
		TranscriptionFactor plain = new TranscriptionFactor(write("A 4 0 1\nC 0 4 1\nG 0 0 1\nT 0 0 1\n"));
		TranscriptionFactor bracketed = new TranscriptionFactor(write(">MA1 factor\nA [ 4 0 1 ]\nC [ 4 0 1 ]\nG [ 0 0 1 ]\nT [ 0 4 1 ]\n"));
		assertEquals("MA1 factor", bracketed.name);
		assertEquals(3, plain.getLength());
		assertEquals(9, plain.getMaxScore(0), 0);

		// ACG scores 4 + 4 + 1; read backwards on the other strand it is CGT: 0 + 0 + 1
		assertEquals(9, plain.getScore("xACGx", 1, false, 0), 0);
		assertEquals(1, plain.getScore("xACGx", 1, true, 0), 0);
		assertEquals(100.0 / 9, plain.getScore("xACGx", 1, true, 1), 1e-9);
		// a base other than A, C, G or T adds nothing
		assertEquals(5, plain.getScore("ANG", 0, false, 0), 0);
		assertEquals(9, bracketed.getScore("CTA", 0, false, 0), 0);

		for (String bad : new String[] { "A 1 2\nC 1 2\nG 1 2\n", "A 1 2\nC 1 2\nG 1\nT 1 2\n", "A 1 x\nC 1 2\nG 1 2\nT 1 2\n" })
			try
			{
				new TranscriptionFactor(write(bad));
				fail(bad);
			}
			catch (IOException e)
			{
			}
	}

	@Test
	public void searchesFindPatternsWithMismatchesAndSitesOnBothStrands() throws Exception
	{
		SequenceHandlerOld handler = new SequenceHandlerOld(write(">one\nAAAA\n>two first line\nCCGATTACA\nTTTGATTGCA\n>three\nTGTAATC\n"));
		assertEquals("two first line", handler.getTitle(1));
		assertEquals("CCGATTACATTTGATTGCA", handler.getSequence(1));
		assertEquals(30, handler.getNucleotideCount());
		assertEquals(5, handler.getStartOffset(1));
		assertEquals(24, handler.getEndOffset(1));
		assertEquals(25, handler.getStartOffset(2));

		// GATTACA at 2; with one mismatch also GATTGCA at 12; TGTAATC is its reverse complement
		handler.searchSequence(1, "GATTACA", 7);
		handler.searchSequence(1, "GATTACA", 6);
		handler.searchSequence(2, "GATTACA", 7);
		assertEquals("2 2 12", handler.getHit(1, 0).position + " " + handler.getHit(1, 1).position + " " + handler.getHit(1, 2).position);
		assertEquals(true, handler.getHit(2, 0).reverseStrand);
		assertEquals(6, handler.getSearchResult(1, 1).forwardScores[12], 0);

		TranscriptionFactor factor = new TranscriptionFactor(write("A 0 9\nC 9 0\nG 0 0\nT 0 0\n"));
		handler.searchMatrix(0, factor, 51, 1);
		assertEquals(0, handler.getHitCount(0));
		// the site CA lies on the other strand of TG at 0
		handler.searchMatrix(2, factor, 100, 1);
		assertEquals(2, handler.getHitCount(2));
		assertEquals("0 true", handler.getHit(2, 1).position + " " + handler.getHit(2, 1).reverseStrand);

		try
		{
			new SequenceHandlerOld(write(""));
			fail();
		}
		catch (IOException e)
		{
		}
	}
}

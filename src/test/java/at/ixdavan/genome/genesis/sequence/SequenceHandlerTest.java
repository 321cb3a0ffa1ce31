package at.ixdavan.genome.genesis.sequence;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The column rules of aligned rows: gaps and positions counted without gaps.
 */
public class SequenceHandlerTest
{
	@Test
	public void gapsOfTheAlignedRowAreCopiedAndPositionsSkipThem()
	{
		// the template's gaps go into the genomic row; spaces stand for bases
		assertEquals("AC--GTTA", SequenceHandler.insertGaps("ACGTTA", "  --GT"));
		assertEquals("ACGT", SequenceHandler.removeGaps("AC--GT"));

		SequenceHandler handler = new SequenceHandler();
		handler.addSequence("Primary", "AC--GT  T");
		assertEquals(0, handler.toAlignedPosition(0, 0));
		assertEquals(4, handler.toAlignedPosition(0, 2));     // G, behind the gap
		assertEquals(8, handler.toAlignedPosition(0, 6));
		assertEquals(11, handler.toAlignedPosition(0, 9));    // past the end

		assertEquals("--G", handler.extractSequence(0, 2, 5));
		assertEquals("T", handler.extractSequence(0, 8, 20));
	}
}

package at.ixdavan.genome.genesis.sequence;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The column rules of aligned rows: gaps, positions counted without gaps, the reverse strand.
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

	@Test
	public void reverseComplementKeepsCaseAndGaps()
	{
		assertEquals("aC-GTN", SequenceHandler.reverseComplement("NAC-Gt"));
	}

	@Test
	public void featuresAreKeptPerRowAndType()
	{
		SequenceHandler handler = new SequenceHandler();
		handler.addSequence("a", "ACGT");
		handler.addSequence("b", "ACGT");
		handler.addFeature(1, new Feature(0, 2, "CDS"));
		handler.addFeature(1, new Feature(2, 4, "INTRON"));
		handler.addFeature(1, new Feature(3, 4, "CDS"));

		assertEquals(0, handler.getFeatures(0).size());
		assertEquals(2, handler.getFeaturesOfType(1, "CDS").size());
		assertEquals(3, ((Feature) handler.getFeaturesOfType(1, "CDS").get(1)).getStart());
	}
}

/*
 * Writes a two-block AXT file to a temporary directory and reads it once with
 * UCSCAlignmentFileReader to learn each block's byte offsets. It then writes an index that
 * UCSCAlignmentStore loads: the AXT path first, then one line per block. The store is queried by
 * region, and each result is reported by the genomic starts of its blocks. A second test parses
 * one refFlat line and checks the chromosome, the derived lengths and the exons.
 */
package at.ixdavan.genome.genesis.UCSC;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.genesis.sequence.Feature;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The index of an AXT file and the blocks of a region read back by their offsets; a refFlat line.
 */
public class UCSCAlignmentStoreTest
{
	@Test
	public void blocksOverlappingARegionAreReadAtTheirOffsets() throws Exception
	{
		Path dir = Files.createTempDirectory("axt");
		Path axt = dir.resolve("chr7.axt");
		// The two "##" lines come before the blocks; each block is a header line, the two aligned
		// sequences and a blank line.
		Files.write(axt, Arrays.asList("##matrix", "##gapPenalties", "0 chr7 11 14 chr5 1 4 + 100", "ACGT", "AC-T", "",
				"1 chr7 21 26 chr5 9 14 - 90", "GGCC-AT", "GGCCTAT", ""));
		UCSCAlignmentFileReader reader = new UCSCAlignmentFileReader(axt.toString());
		UCSCAlignmentEntry first = reader.readEntry(), second = reader.readEntry();
		reader.close();
		Path index = dir.resolve("chr7.axt.index");
		// Each index line holds the genomic start, the genomic end and the block's start and end
		// offsets in the file, separated by tabs.
		Files.write(index, Arrays.asList(axt.toString(), "11\t14\t" + first.getFileStart() + "\t" + first.getFileEnd(),
				"21\t26\t" + second.getFileStart() + "\t" + second.getFileEnd()));

		UCSCAlignmentStore store = new UCSCAlignmentStore(index.toString());
		store.load();
		// Overlap includes both ends: 14..20 touches the first block's end 14, and 5..21 reaches
		// the second block's start 21.
		assertEquals("", positions(store.getEntries(1, 10)));
		assertEquals("11", positions(store.getEntries(14, 20)));
		assertEquals("11 21", positions(store.getEntries(5, 21)));
		// Region 26..40 touches only the second block's end 26; sequence 1 is its second aligned
		// line, and the strand comes from its header.
		UCSCAlignmentEntry entry = store.getEntries(26, 40).get(0);
		assertEquals("GGCCTAT", entry.getSequence(1));
		assertEquals("-", entry.getStrand());
	}

	private static String positions(Vector<UCSCAlignmentEntry> entries)
	{
		return entries.stream().map(e -> String.valueOf(e.getGenomicStart())).collect(Collectors.joining(" "));
	}

	@Test
	public void refFlatLineGivesTheTranscriptAndItsExons()
	{
		// Transcript length is 142892509 − 142888869 = 3640 and CDS length 142891996 − 142889270 =
		// 2726; "chr5" gives chromosome "5", and the exon lists end with a comma.
		UCSCRefSeqMappingEntry entry = new UCSCRefSeqMappingEntry("Actb\tNM_007393\tchr5\t-\t142888869\t142892509\t142889270\t142891996\t3\t142888869,142890000,142891500,\t142889500,142890100,142892509,");
		assertEquals("5", entry.getChromosome());
		assertEquals(3640, entry.getTxLength());
		assertEquals(2726, entry.getCdsLength());
		Feature exon = (Feature) entry.getExons().get(1);
		assertEquals(142890000, exon.getStart());
		assertEquals(142890100, exon.getEnd());
		assertEquals(3, entry.getExons().size());
	}
}

/*
 * Writes a 40-base GenBank record one or more times into a temporary file, each copy with its own
 * LOCUS name, and reads it with GenBankFile. The tests check the header, the longest field, the
 * genes taken from the features, a limit on the number of contigs read, and two searches on one
 * contig: a fixed sequence found on both strands, and a transcription factor scan whose count
 * matrix is also written to a temporary file.
 */
package at.ixdavan.genome.genesis.GenBank;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.genesis.motif.TranscriptionFactor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The GenBank reader's rules (header, references, features, records) and the searches on a
 * contig.
 */
public class GenBankFileTest
{
	/**
	 * %s takes the locus name. The definition and the remark run over two lines, and the features
	 * give a gene and a CDS named abc, a complemented join with a locus tag, and a misc_feature,
	 * so the reading rules for each meet a real case.
	 */
	private static final String RECORD =
		"LOCUS       %s                 40 bp    DNA     PLN 01-JAN-2000\n" +
		"DEFINITION  A record whose definition\n" +
		"            runs over two lines.\n" +
		"ACCESSION   X00001\n" +
		"SOURCE      plant\n" +
		"  ORGANISM  Planta testata\n" +
		"            Eukaryota; Viridiplantae.\n" +
		"REFERENCE   1  (bases 1 to 40)\n" +
		"  AUTHORS   Doe,J.\n" +
		"  TITLE     First\n" +
		"  JOURNAL   Journal 1\n" +
		"   PUBMED   123\n" +
		"REFERENCE   2  (bases 1 to 40)\n" +
		"  AUTHORS   Roe,R.\n" +
		"  JOURNAL   Journal 2\n" +
		"  REMARK    a remark longer than any other field of the record,\n" +
		"            over two lines\n" +
		"FEATURES             Location/Qualifiers\n" +
		"     gene            <1..>12\n" +
		"                     /gene=\"abc\"\n" +
		"     CDS             <1..>12\n" +
		"                     /gene=\"abc\"\n" +
		"     CDS             complement(join(20..25,\n" +
		"                     30..38))\n" +
		"                     /locus_tag=\"T1\"\n" +
		"     misc_feature    14..16\n" +
		"                     /gene=\"misc\"\n" +
		"ORIGIN\n" +
		"        1 acgtgaattc aaaaaaaaaa ttgataaggc cccccccccc\n" +
		"//\n";

	/**
	 * Writes REC1 to RECn, one copy of the record each, and reads the file back.
	 */
	private static GenBankFile file(int records) throws Exception
	{
		File file = File.createTempFile("genbank", ".gbk");
		file.deleteOnExit();
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= records; i++)
			text.append(String.format(RECORD, "REC" + i));
		Files.write(file.toPath(), text.toString().getBytes());
		return new GenBankFile(null, file.getPath());
	}

	@Test
	public void recordsAreReadWithTheirHeaderReferencesAndGenes() throws Exception
	{
		GenBankFile file = file(2);
		assertEquals(2, file.getContigCount());
		GenBankEntry entry = file.getEntry(1);
		assertEquals("REC2", entry.getEntryName());
		assertEquals("A record whose definition runs over two lines.", entry.getDefinition());
		// The LOCUS line names no shape, so the shape is empty.
		assertEquals("", entry.getShape());
		assertEquals("PLN", entry.getDivision());
		assertEquals("01-JAN-2000", entry.getLastUpdate());
		// The first ORGANISM line is the organism, and its continuation is the lineage.
		assertEquals("Planta testata / Eukaryota; Viridiplantae.", entry.getOrganism() + " / " + entry.getLineage());
		assertEquals(40, entry.getTotalBases());

		// the longest field is the remark of the second reference
		assertEquals("a remark longer than any other field of the record, over two lines".length(), entry.maxLabelLength());

		List<String> genes = new ArrayList<String>();
		for (Object gene : entry.getGenes())
			genes.add(((Gene)gene).name + " " + ((Gene)gene).location.start + ".." + ((Gene)gene).location.end + (((Gene)gene).location.complementary ? " c" : ""));
		// The gene and CDS named abc give one entry, the partial markers < and > are dropped, the
		// join 20..25, 30..38 spans 20..38 on the complement strand, and the misc_feature is not a
		// gene.
		assertEquals("[abc 1..12, T1 20..38 c]", genes.toString());
	}

	@Test
	public void aFileMarkedWithOneContigReadsOnlyTheFirstRecord() throws Exception
	{
		GenBankFile file = file(2);
		// Although the file holds two records, only the first is then read.
		file.setNumberOfContigs(1);
		assertEquals(1, file.getContigCount());
		assertEquals("REC1", file.getEntry(0).getEntryName());
	}

	@Test
	public void searchesMarkBothStrandsWithOneBasedPositions() throws Exception
	{
		GenBankFile file = file(1);

		// GAATTC is its own reverse complement
		file.findSequence(null, 0, "gaattc");
		// In acgtgaattc the match covers bases 5 to 10 counted from 1, and it is reported once per
		// strand at the same positions.
		assertEquals("[5 10 false, 5 10 true]", locations(file.getEntry(0).getLocations()));
		// The title counts both hits.
		assertEquals("gaattc in REC1 (2)", file.getEntry(0).getSearchResultTitle());

		File matrix = File.createTempFile("factor", ".txt");
		matrix.deleteOnExit();
		// Each column has a count of 5 for one base only, so the columns spell ttgataaggc, the
		// third ten-base block of the sequence, at 21..30.
		Files.write(matrix.toPath(), "A 0 0 0 5 0 5 5 0 0 0\nC 0 0 0 0 0 0 0 0 0 5\nG 0 0 5 0 0 0 0 5 5 0\nT 5 5 0 0 5 0 0 0 0 0\n".getBytes());
		TranscriptionFactor factor = new TranscriptionFactor(matrix.getPath());
		factor.threshold = 45;
		Vector found = file.scanTranscriptionFactor(0, factor, 0);
		assertEquals("[21 30 false]", locations(found));
		assertEquals(50, ((Location)found.get(0)).score, 0);
		// The scan's hits also become the entry's locations, replacing those of the sequence
		// search.
		assertEquals(found, file.getEntry(0).getLocations());
	}

	/**
	 * Formats each location as start, end and strand flag, in the vector's order.
	 */
	private static String locations(Vector found)
	{
		List<String> text = new ArrayList<String>();
		for (Object o : found)
			text.add(((Location)o).start + " " + ((Location)o).end + " " + ((Location)o).complementary);
		return text.toString();
	}
}

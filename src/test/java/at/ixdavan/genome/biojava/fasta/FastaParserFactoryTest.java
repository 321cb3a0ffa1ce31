/*
 * Checks FastaParserFactory against a table that gives one sample header and its expected id for
 * each parser name. The set of names the factory lists must equal the table's names, and the
 * parser for each name must return the expected id for its header.
 */
package at.ixdavan.genome.biojava.fasta;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class FastaParserFactoryTest {

	/**
	 * Every listed name gives a parser, which finds the id in a header of its database.
	 */
	@Test
	public void parsesIdOfEveryListedParser() {
		// Each row holds a parser name, a header line as that parser receives it, and the id the
		// parser must return.
		String[][] cases = {
			{"REFSEQ", "gi|16418467|ref|NP_443176.1| protein", "NP_443176"},
			{"FANTOM", "ri|ABC|x y", "ABC"},
			{"ENSEMBL", "ENST0001 gene:ENSG0001 transcript:ENST0001", "ENST0001"},
			{"ENSEMBLTRANSCRIPT", "ENSG0001|kinase|ENST0001", "ENST0001"},
			{"TREST", "TREST:HS12345_1 protein", "HS12345_1"},
			{"IPI", "IPI:IPI00000001.1|SWISS-PROT:P36257-1 Tax_Id=9913", "IPI00000001"},
			{"NR", "gi|123 protein", "gi|123"},
			{"GENBANK", "gi|1|gb|AB123.1|x y", "AB123"},
			{"ENTREZ", "gi|123|ref|NP_1.2|d", "NP_1"},
			{"UNIGENE", "gnl|UG|Hs#S1728502 Homo sapiens A2M, mRNA /gb=NM_000014 /ug=Hs.212 /len=4610", "Hs.212"},
			{"GO", "P12345|GO:0001 description:kinase", "P12345"},
			{"MASPECTRAS", "maspectras|M1|d", "M1"},
			{"GENERALID", "x|id|ABC|desc", "ABC"},
			{"ALL", "ABC desc", "ABC"}};
		Map<String, String[]> byName = new LinkedHashMap<String, String[]>();
		for (String[] c : cases)
			byName.put(c[0], c);

		// Comparing as sets ignores the order of getParserNames, but it fails when a name is
		// missing from either side.
		assertEquals(byName.keySet(), new HashSet<String>(Arrays.asList(FastaParserFactory.getParserNames())));
		// byName.get cannot return null here, because the set check above has already passed.
		for (String name : FastaParserFactory.getParserNames())
			assertEquals(name, byName.get(name)[2], FastaParserFactory.getParserByName(name).parseId(byName.get(name)[1]));
	}
}

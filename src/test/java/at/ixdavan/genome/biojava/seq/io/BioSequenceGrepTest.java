/*
 * Checks BioSequenceGrep, which copies the entries of a FASTA database whose accessions are listed
 * in a file, and checks the accession parts GenericFastaFileReader gives for an entry. Both use a
 * definition whose accession rule captures gi| and its digits from a header.
 */
package at.ixdavan.genome.biojava.seq.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.reader.GenericFastaFileReader;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class BioSequenceGrepTest {

	@Test
	public void grepsSequencesByAccession() throws Exception {
		File db = new File(GlobalTestConstants.OUTPUT_FOLDER, "grep_msdb.fa");
		Files.copy(Paths.get("src/test/resources/testdata/msdb_test.fa"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// An .idx file left next to the copied database by an earlier run is removed, so each run
		// starts without one.
		new File(db.getPath() + ".idx").delete();
		File accessions = new File(GlobalTestConstants.OUTPUT_FOLDER, "grep_accessions.txt");
		// The list names gi|4034500 before gi|4034483, the first entry of msdb_test.fa, and the
		// asserts below expect the output in list order.
		Files.write(accessions.toPath(), "gi|4034500\ngi|4034483\n".getBytes());
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition("GB", "1", ".fa");
		definition.putRule(FastaDatabaseDefinition.ACCESSION_RULE, ">(gi\\|[0-9]*)");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new BioSequenceGrep<FastaSequence>(new GenericFastaFileReader(db.getPath(), definition), db, true)
				.grep(accessions, new FastaSequenceOutputStream(out));
		String[] lines = out.toString().split("\n");
		// Four lines mean two records, each one header line and one sequence line, so no other
		// entry was written.
		assertEquals(4, lines.length);
		// The trailing | after the number keeps a longer gi number with the same prefix from
		// passing.
		assertTrue(lines[0].startsWith(">gi|4034500|"));
		assertTrue(lines[2].startsWith(">gi|4034483|"));
	}

	@Test
	public void fileReaderGivesAccessionParts() throws Exception {
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition("GB", "1", ".fa");
		definition.putRule(FastaDatabaseDefinition.ACCESSION_RULE, ">(gi\\|[0-9]*)");
		GenericFastaFileReader reader = new GenericFastaFileReader(new File("src/test/resources/testdata/msdb_test.fa"), definition);
		reader.nextEntry();
		// The first entry of the file yields gi|4034483 as its first accession part, the capture
		// of the accession rule.
		assertEquals("gi|4034483", reader.getAccessionParts()[0]);
		reader.close();
	}
}

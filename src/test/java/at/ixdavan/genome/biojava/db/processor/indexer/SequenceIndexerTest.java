/*
 * Runs the FASTA and GreenGenes indexers as processors over a repository whose only database file
 * is a copied test file. The test then checks the latest id each indexer reports and, for FASTA,
 * the name of the index file it gives as input. The repository is a dynamic proxy of its
 * interface.
 */
package at.ixdavan.genome.biojava.db.processor.indexer;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * Runs the indexers as processors of a database whose only file is a copy of a test file.
 */
public class SequenceIndexerTest {

	private static DatabaseRepositoryInterface repositoryOf(String name) throws Exception {
		File file = new File(GlobalTestConstants.OUTPUT_FOLDER, new File(name).getName());
		// The copy goes into the output folder under the file's own name, so greengenes/ is
		// dropped from the path. REPLACE_EXISTING lets the test run again over an earlier copy.
		Files.copy(Paths.get("src/test/resources/testdata", name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String[] files = {file.getPath()};
		// getDatabaseFiles returns the one copied path whatever definition is passed, and every
		// other method of the interface returns null.
		return (DatabaseRepositoryInterface) Proxy.newProxyInstance(DatabaseRepositoryInterface.class.getClassLoader(),
				new Class<?>[] {DatabaseRepositoryInterface.class},
				(proxy, method, args) -> method.getName().equals("getDatabaseFiles") ? files : null);
	}

	@Test
	public void indexersIndexDatabaseFiles() throws Exception {
		// The accession rule captures gi| and the digits after it from each header line.
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition("GB", "1", ".fa");
		definition.putRule(FastaDatabaseDefinition.ACCESSION_RULE, ">(gi\\|[0-9]*)");

		DatabaseRepositoryInterface fasta = repositoryOf("msdb_test.fa");
		FastaIndexer fastaIndexer = new FastaIndexer();
		fastaIndexer.execute(fasta, definition);
		assertEquals(Long.valueOf(19), fastaIndexer.getLatestId(fasta, definition));
		// The FASTA index file lies next to the database file, named after it with .fasta.idx
		// appended.
		assertEquals(fasta.getDatabaseFiles(definition)[0] + ".fasta.idx", fastaIndexer.getInputFiles(fasta, definition)[0]);

		DatabaseRepositoryInterface greenGenes = repositoryOf("greengenes/greengenes16SrRNAgenes.txt");
		GreenGenesIndexer greenGenesIndexer = new GreenGenesIndexer();
		greenGenesIndexer.execute(greenGenes, definition);
		assertEquals(Long.valueOf(3), greenGenesIndexer.getLatestId(greenGenes, definition));
	}
}

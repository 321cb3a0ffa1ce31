/*
 * Runs the inherited generic repository scenario against a repository created through
 * DatabaseRepositoryFactory in a temporary directory. setUp wipes that directory before creating
 * the repository. testRepository then chains the inherited helpers and checks counts, status and
 * entry numbers after each stage.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryFactory;
import at.ixdavan.genome.biojava.db.repository.GenericDatabaseRepositoryTestCase;
import at.ixdavan.genome.util.FileUtils;

/**
 * junit test for flatfileDBRepo
 * 
 */
public class FlatFileDatabaseRepositoryTestCase extends GenericDatabaseRepositoryTestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Deleting the directory first keeps definitions from earlier runs out of the counts
		// asserted below.
		FileUtils.deleteDirectory(GlobalTestConstants.tempRepositoryDir);
		this.repository = DatabaseRepositoryFactory
				.createRepository(GlobalTestConstants.tempRepositoryDir);
	}	
	
	/**
	 * Registers the processors, adds, updates and removes databases, runs the processors and
	 * reports the entry counts.
	 */
	public void testRepository() throws Exception {
		addTestProcessors();
		addTestDatabases();
		addFastaDatabases();
		// addFile stored the version 2 definitions without rules and processors
		for (int i = 0; i < 5; i++)
			repository.updateDatabase(createTestDatabase(i, "2"));
		assertEquals(10, repository.getAllDatabases().size());
		// An exact name match, so the two entries are test0 versions 1 and 2.
		assertEquals(2, repository.getDatabasesByName("test0").size());
		printAllDatabaseFiles();

		processDatabases();
		DatabaseDefinitionInterface database = repository.getDatabase("test0", "2");
		assertEquals(DatabaseDefinitionInterface.STATUS_ENABLED, database.getStatus());
		assertTrue(repository.isProcessed(createFastaProcessor(), database));
		assertEquals(Long.valueOf(4 * 19), repository.getEntryCount(createFastaProcessor(), database));

		removeTestDatabases();
		assertEquals(5, repository.getAllDatabases().size());
		// A removed definition's key is gone from the loaded map, so the lookup returns null.
		assertNull(repository.getDatabase("test0", "1"));
		removeTestProcessor();
		assertNull(repository.getProcessor("genericfastaindexer"));
	}
}

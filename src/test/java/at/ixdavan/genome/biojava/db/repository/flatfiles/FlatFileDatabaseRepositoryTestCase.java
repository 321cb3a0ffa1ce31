package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryFactory;
import at.ixdavan.genome.biojava.db.repository.GenericDatabaseRepositoryTestCase;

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
		this.repository = DatabaseRepositoryFactory
				.createRepository(GlobalTestConstants.tempRepositoryDir);
	}	
	
}

/*
 * Hands out the repository kept below a base path: each call builds a new
 * FlatFileDatabaseRepository, and a RepositoryManagementException from its constructor passes
 * straight to the caller.
 */
package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.db.repository.flatfiles.FlatFileDatabaseRepository;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

/**
 * Creates the repository kept below a base directory.
 */
public class DatabaseRepositoryFactory {

	public static DatabaseRepositoryInterface createRepository(String basePath) throws RepositoryManagementException {
		return new FlatFileDatabaseRepository(basePath);
	}
}

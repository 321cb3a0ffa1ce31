package at.ixdavan.genome.genesis.ensembl;

import org.ensembl.driver.CoreDriver;

/**
 * The connection to the Ensembl core database (one per program), with the settings of the
 * Server menu's Ensembl connection properties.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class EnsemblDatabaseConnection
{
	public static EnsemblDatabaseConnection getInstance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public CoreDriver getCoreDriver()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

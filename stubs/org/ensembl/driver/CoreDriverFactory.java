/* Stand-in for org.ensembl.driver.CoreDriverFactory (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

/**
 * Connects to an Ensembl core database. No Ensembl database is available to this build yet, so
 * every connection attempt fails with an AdaptorException.
 */
public class CoreDriverFactory
{
	public static CoreDriver createCoreDriverUsingDatabasePrefix(String host, int port, String databasePrefix, String user, String password) throws AdaptorException
	{
		throw new AdaptorException("No Ensembl database available at " + host + ":" + port + " (" + databasePrefix + ")");
	}
}

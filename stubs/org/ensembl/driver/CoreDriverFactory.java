/* Stand-in for org.ensembl.driver.CoreDriverFactory (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Connects to an Ensembl core database on a MySQL server.
 */
public class CoreDriverFactory
{
	/**
	 * Uses the last database, in name order, whose name starts with the prefix (the newest release).
	 */
	public static CoreDriver createCoreDriverUsingDatabasePrefix(String host, int port, String databasePrefix, String user, String password) throws AdaptorException
	{
		String server = host + ":" + port;
		try
		{
			Connection connection = DriverManager.getConnection("jdbc:mariadb://" + server + "/", user, password);
			String database = null;
			try (PreparedStatement statement = connection.prepareStatement("SELECT SCHEMA_NAME FROM information_schema.SCHEMATA WHERE SCHEMA_NAME LIKE ? ORDER BY SCHEMA_NAME"))
			{
				statement.setString(1, databasePrefix + "%");
				ResultSet result = statement.executeQuery();
				while (result.next())
					database = result.getString(1);
			}
			if (database == null)
			{
				connection.close();
				throw new AdaptorException("No Ensembl database " + databasePrefix + " at " + server);
			}
			connection.setCatalog(database);
			return new JdbcCoreDriver(connection);
		}
		catch (SQLException e)
		{
			throw new AdaptorException("Cannot connect to the Ensembl database at " + server + ": " + e.getMessage(), e);
		}
	}
}

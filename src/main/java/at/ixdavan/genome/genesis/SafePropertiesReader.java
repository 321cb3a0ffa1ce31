package at.ixdavan.genome.genesis;

import at.ixdavan.genome.go.GODatabaseConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads go.properties from the user home folder into the Gene Ontology database connection. A
 * missing or unreadable file, or a missing key, leaves the default value; nothing is connected.
 */
public class SafePropertiesReader
{
	private static Log log = LogFactory.getLog(SafePropertiesReader.class);

	public static void readProperties(GODatabaseConnection connection, Genesis genesis)
	{
		String fileName = ProgramProperties.getInstance().getUserHomePath() + "/go.properties";
		Properties go = new Properties();

		try (InputStream in = new FileInputStream(fileName))
		{
			go.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + fileName + ", using the default Gene Ontology settings");
		}

		connection.setHost(go.getProperty("host", "127.0.0.1:3306").trim());
		connection.setDatabase(go.getProperty("database", "go").trim());
		connection.setUser(go.getProperty("user", "go").trim());
		connection.setPassword(go.getProperty("password", "").trim());
		connection.setUseGoGeneProducts(Boolean.parseBoolean(go.getProperty("useGoGeneProducts", "false").trim()));
		connection.setHideTermsWithNoMapping(Boolean.parseBoolean(go.getProperty("hideTermsWithNoMapping", "false").trim()));
	}
}

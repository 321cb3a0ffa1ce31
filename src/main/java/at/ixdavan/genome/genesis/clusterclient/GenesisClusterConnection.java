package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings of the SSH connection to the computing cluster (singleton), read from
 * cluster.properties in the user home folder. No connection is opened at start-up.
 */
public class GenesisClusterConnection
{
	private static GenesisClusterConnection instance = null;

	private Log log = LogFactory.getLog(GenesisClusterConnection.class);

	private Properties configuration = new Properties();

	public static synchronized GenesisClusterConnection getInstance()
	{
		if (instance == null)
			instance = new GenesisClusterConnection();

		return instance;
	}

	private GenesisClusterConnection()
	{
	}

	/**
	 * Reads cluster.properties; without the file the defaults stay.
	 */
	public void readConfiguration()
	{
		String fileName = ProgramProperties.getInstance().getUserHomePath() + "/cluster.properties";

		try (InputStream in = new FileInputStream(fileName))
		{
			configuration.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + fileName + ", using the default cluster settings");
		}
	}

	/**
	 * @return the time between two job status requests, in seconds
	 */
	public int getUpdateInterval()
	{
		try
		{
			return Integer.parseInt(configuration.getProperty("updateInterval", "30").trim());
		}
		catch (NumberFormatException e)
		{
			return 30;
		}
	}

	public void showAccountDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showConnectionDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void loadJobDefinitions()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

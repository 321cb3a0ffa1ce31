package at.ixdavan.genome.genesis;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Connection to the Genesis server, which runs clustering jobs (singleton). No connection is
 * opened at start-up.
 */
public class GenesisServerConnection
{
	private static GenesisServerConnection instance = null;

	private Log log = LogFactory.getLog(GenesisServerConnection.class);

	private boolean connected = false;

	public static synchronized GenesisServerConnection getInstance()
	{
		if (instance == null)
			instance = new GenesisServerConnection();

		return instance;
	}

	private GenesisServerConnection()
	{
	}

	/**
	 * Closes the connection; does nothing when none is open.
	 */
	public void disconnect()
	{
		if (!connected)
			return;

		connected = false;
		log.info("Disconnected from the Genesis server");
	}

	public void showAccountDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showConnectionDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.ensembl;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ensembl.driver.AdaptorException;
import org.ensembl.driver.CoreDriver;
import org.ensembl.driver.CoreDriverFactory;

/**
 * The connection to the Ensembl core database (one per program), with the settings of the
 * Server menu's Ensembl connection properties, kept in ensembl.properties in the user home folder.
 */
public class EnsemblDatabaseConnection
{
	private static EnsemblDatabaseConnection instance;

	private Log log = LogFactory.getLog(EnsemblDatabaseConnection.class);

	private Properties settings = new Properties();

	private CoreDriver coreDriver;

	public static synchronized EnsemblDatabaseConnection getInstance()
	{
		if (instance == null)
			instance = new EnsemblDatabaseConnection();
		return instance;
	}

	private EnsemblDatabaseConnection()
	{
		try (InputStream in = new FileInputStream(getFileName()))
		{
			settings.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + getFileName() + ", using the default Ensembl settings");
		}
	}

	private static String getFileName()
	{
		return ProgramProperties.getInstance().getUserHomePath() + "/ensembl.properties";
	}

	public String getHost()
	{
		return settings.getProperty("host", "127.0.0.1");
	}

	public int getPort()
	{
		return Integer.parseInt(settings.getProperty("port", "3306").trim());
	}

	/** @return the database name or its prefix; the newest database that starts with it is used */
	public String getDatabase()
	{
		return settings.getProperty("database", "mus_musculus_core");
	}

	public String getUser()
	{
		return settings.getProperty("user", "");
	}

	public String getPassword()
	{
		return settings.getProperty("password", "");
	}

	/**
	 * Connects on the first call.
	 */
	public synchronized CoreDriver getCoreDriver() throws AdaptorException
	{
		if (coreDriver == null)
			coreDriver = CoreDriverFactory.createCoreDriverUsingDatabasePrefix(getHost(), getPort(), getDatabase(), getUser(), getPassword());
		return coreDriver;
	}

	/**
	 * Edits the settings and saves them; the next request connects with the new ones.
	 */
	public void showConnectionDialog(Genesis genesis)
	{
		PropertiesPanel panel = new PropertiesPanel(settings, Arrays.asList("host", "port", "database", "user", "password"));
		if (!PropertiesPanel.showDialog(genesis, "Ensembl Connection Properties", "Specify the Ensembl core database", panel))
			return;

		panel.apply();
		synchronized (this)
		{
			coreDriver = null;
		}
		try (OutputStream out = new FileOutputStream(getFileName()))
		{
			settings.store(out, "Ensembl core database (MySQL)");
		}
		catch (IOException e)
		{
			genesis.showError("Could not write " + getFileName() + "\n" + e);
		}
	}
}

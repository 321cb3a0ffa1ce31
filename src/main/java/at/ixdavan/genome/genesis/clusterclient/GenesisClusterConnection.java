package at.ixdavan.genome.genesis.clusterclient;

import at.ixdavan.genome.genesis.AccountDialog;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.MessageDialog;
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

/**
 * Settings of the connection to the service of the computing cluster (singleton): its address,
 * the cluster account and the time between two job status requests, read from and saved to
 * cluster.properties in the user home folder. No connection is opened at start-up.
 */
public class GenesisClusterConnection
{
	private static GenesisClusterConnection instance = null;

	private Log log = LogFactory.getLog(GenesisClusterConnection.class);

	private Properties configuration = new Properties();

	// the account of this session; cluster.properties keeps it as far as the user wants
	private String user = "";
	private String password = "";

	public static synchronized GenesisClusterConnection getInstance()
	{
		if (instance == null)
			instance = new GenesisClusterConnection();

		return instance;
	}

	private GenesisClusterConnection()
	{
	}

	private String getFileName()
	{
		return ProgramProperties.getInstance().getUserHomePath() + "/cluster.properties";
	}

	/**
	 * Reads cluster.properties; without the file the defaults stay.
	 */
	public void readConfiguration()
	{
		try (InputStream in = new FileInputStream(getFileName()))
		{
			configuration.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + getFileName() + ", using the default cluster settings");
		}
		user = configuration.getProperty("user", "").trim();
		password = AccountDialog.decryptPassword(configuration.getProperty("password", ""));
	}

	private void saveConfiguration(Genesis genesis)
	{
		try (OutputStream out = new FileOutputStream(getFileName()))
		{
			configuration.store(out, "Computing cluster service; updateInterval in seconds between job status requests");
		}
		catch (IOException e)
		{
			genesis.showError("Could not write " + getFileName() + "\n" + e);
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

	/**
	 * @return host and port of the cluster service
	 */
	public String getAddress()
	{
		return configuration.getProperty("host", "127.0.0.1").trim() + ":" + configuration.getProperty("port", "8081").trim();
	}

	public String getUser()
	{
		return user;
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * Asks for the cluster account; it is saved as far as the user wants, and checked with the
	 * service. A refused account or an unreachable service is reported.
	 */
	public void showAccountDialog(Genesis genesis)
	{
		boolean saveLogin = Boolean.parseBoolean(configuration.getProperty("saveLogin", "true"));
		boolean savePassword = Boolean.parseBoolean(configuration.getProperty("savePassword", "false"));
		AccountDialog dialog = new AccountDialog(genesis, "Cluster Account", getUser(), getPassword(), saveLogin, savePassword);
		if (dialog.getResult() != AccountDialog.RESULT_OK)
			return;

		user = dialog.getUserName();
		password = dialog.getPassword();
		configuration.setProperty("saveLogin", String.valueOf(dialog.isSaveLogin()));
		configuration.setProperty("savePassword", String.valueOf(dialog.isSavePassword()));
		configuration.setProperty("user", dialog.isSaveLogin() ? user : "");
		configuration.setProperty("password", dialog.isSavePassword() ? AccountDialog.encryptPassword(password) : "");
		saveConfiguration(genesis);

		try
		{
			new ClusterJobProcessor().startProcessing();
			ProgramProperties.getInstance().showStatusMessage("The cluster service " + getAddress() + " accepts the account", null, 5000, true);
		}
		catch (IOException e)
		{
			genesis.showError("Could not log in to the cluster service:\n" + e.getMessage());
		}
	}

	/**
	 * Asks for the address of the cluster service and the time between two job status requests,
	 * and saves them.
	 */
	public void showConnectionDialog(Genesis genesis)
	{
		PropertiesPanel panel = new PropertiesPanel(configuration, Arrays.asList("host", "port", "updateInterval"));
		if (!PropertiesPanel.showDialog(genesis, "Cluster Connection", "Specify the parameters for the connection", panel))
			return;

		panel.apply();
		saveConfiguration(genesis);
	}

	/**
	 * Asks the cluster service for the job types it runs and shows them.
	 */
	public void loadJobDefinitions()
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		try
		{
			String definitions = new ClusterJobProcessor().getJobDefinitions();
			MessageDialog.showMessageDialog(genesis, definitions.trim(), "Cluster Job Definitions", "Job types of the cluster service " + getAddress(), 10);
		}
		catch (IOException e)
		{
			genesis.showError("Could not get the job definitions of the cluster service:\n" + e.getMessage());
		}
	}
}

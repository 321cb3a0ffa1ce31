package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Connection to the Genesis server, which runs clustering jobs (singleton). The address and the
 * account are kept in server.properties in the user home folder. The server speaks HTTPS: a job
 * is an XML document (the algorithm, its parameters and the matrix) posted to /jobs, which answers
 * the job id; /jobs/id gives the state ("QUEUED", "RUNNING", "FINISHED" or "FAILED", the percent
 * done, the milliseconds spent and a message), /jobs/id/result the clustering result as XML.
 * A connection is opened when a job or an account is first sent, or a job's state asked for.
 */
public class GenesisServerConnection
{
	private static GenesisServerConnection instance = null;

	private Log log = LogFactory.getLog(GenesisServerConnection.class);

	private boolean connected = false;

	private String host = "127.0.0.1";
	private String port = "8080";
	private String user = "";
	private String password = "";
	private boolean saveLogin = true;
	private boolean savePassword = false;

	private HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

	public static synchronized GenesisServerConnection getInstance()
	{
		if (instance == null)
			instance = new GenesisServerConnection();

		return instance;
	}

	private GenesisServerConnection()
	{
		readConfiguration();
	}

	private String getFileName()
	{
		return ProgramProperties.getInstance().getUserHomePath() + "/server.properties";
	}

	/**
	 * Reads the address and the account from server.properties.
	 */
	public void readConfiguration()
	{
		Properties properties = loadProperties();
		host = properties.getProperty("host", host).trim();
		port = properties.getProperty("port", port).trim();
		user = properties.getProperty("user", "").trim();
		password = AccountDialog.decryptPassword(properties.getProperty("password", ""));
		saveLogin = Boolean.parseBoolean(properties.getProperty("saveLogin", "true").trim());
		savePassword = Boolean.parseBoolean(properties.getProperty("savePassword", "false").trim());
	}

	/**
	 * Writes the address and, as far as the user wants them saved, the account to
	 * server.properties; its other settings stay.
	 */
	private void saveConfiguration()
	{
		Properties properties = loadProperties();
		properties.setProperty("host", host);
		properties.setProperty("port", port);
		properties.setProperty("saveLogin", String.valueOf(saveLogin));
		properties.setProperty("savePassword", String.valueOf(savePassword));
		properties.setProperty("user", saveLogin ? user : "");
		properties.setProperty("password", savePassword ? AccountDialog.encryptPassword(password) : "");

		try (OutputStream out = new FileOutputStream(getFileName()))
		{
			properties.store(out, "Genesis server");
		}
		catch (IOException e)
		{
			ProgramProperties.getInstance().getGenesis().showError("Could not write " + getFileName() + "\n" + e);
		}
	}

	/**
	 * @return the settings in server.properties; none when it cannot be read
	 */
	private Properties loadProperties()
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(getFileName()))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + getFileName() + ", using the default server settings");
		}
		return properties;
	}

	private String getAddress()
	{
		return host + ":" + port;
	}

	/**
	 * Opens the connection: the server must accept the account. The connection label shows the
	 * state.
	 * @throws IOException with the server's message when it refuses the account or cannot be
	 *         reached
	 */
	private synchronized void connect() throws IOException
	{
		try
		{
			request("GET", "/session", null);
			connected = true;
		}
		finally
		{
			showState();
		}
		log.info("Connected to the Genesis server " + getAddress() + " as " + user);
	}

	/**
	 * Closes the connection; does nothing when none is open.
	 */
	public void disconnect()
	{
		if (!connected)
			return;

		connected = false;
		showState();
		log.info("Disconnected from the Genesis server");
	}

	private void showState()
	{
		final Genesis genesis = ProgramProperties.getInstance().getGenesis();
		if (genesis == null || genesis.connectionLabel == null)
			return;

		final boolean state = connected;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				genesis.connectionLabel.setEnabled(state);
				genesis.connectionLabel.setToolTipText(state ? "Genesis Server Connection: " + user + " at " + getAddress() : "Genesis Server Connection: not connected");
			}
		});
	}

	/**
	 * Sends a request with the account to the server.
	 * @param body the XML to post, or null
	 * @return the answer
	 * @throws IOException with the server's message if it does not answer with success
	 */
	private String request(String method, String path, String body) throws IOException
	{
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("https://" + getAddress() + path))
			.timeout(Duration.ofSeconds(30))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)))
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));

		HttpResponse<String> response;
		try
		{
			response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		}
		catch (InterruptedException e)
		{
			throw new IOException("Interrupted", e);
		}
		catch (IOException e)
		{
			connected = false;
			throw new IOException("The Genesis server at " + getAddress() + " cannot be reached (" + e + ")", e);
		}

		if (response.statusCode() == 401)
			connected = false;
		if (response.statusCode() != 200)
			throw new IOException(response.body());
		return response.body();
	}

	/**
	 * Asks for the account; it is saved, and checked by connecting again. A refused account or an
	 * unreachable server is reported.
	 */
	public void showAccountDialog(Genesis genesis)
	{
		AccountDialog dialog = new AccountDialog(genesis, "Genesis Server Account", user, password, saveLogin, savePassword);
		if (dialog.getResult() != AccountDialog.RESULT_OK)
			return;

		user = dialog.getUserName();
		password = dialog.getPassword();
		saveLogin = dialog.isSaveLogin();
		savePassword = dialog.isSavePassword();
		saveConfiguration();
		reconnect(genesis);
	}

	/**
	 * Asks for the address of the server; it is saved, and an open connection is opened again to
	 * the new address.
	 */
	public void showConnectionDialog(Genesis genesis)
	{
		Properties address = new Properties();
		address.setProperty("host", host);
		address.setProperty("port", port);
		PropertiesPanel panel = new PropertiesPanel(address, Arrays.asList("host", "port"));
		if (!PropertiesPanel.showDialog(genesis, "Genesis Server Connection", "Specify the parameters for the connection", panel))
			return;

		panel.apply();
		host = address.getProperty("host");
		port = address.getProperty("port");
		saveConfiguration();
		if (connected)
			reconnect(genesis);
	}

	private void reconnect(Genesis genesis)
	{
		disconnect();
		try
		{
			connect();
			ProgramProperties.getInstance().showStatusMessage("Connected to the Genesis server " + getAddress(), null, 5000, true);
		}
		catch (IOException e)
		{
			genesis.showError("Could not connect to the Genesis server:\n" + e.getMessage());
		}
	}

	/**
	 * @return a job for the matrix: the root element ServerJob carries the algorithm and the title
	 *         as attributes, and takes the parameters of the algorithm as further attributes; its
	 *         child Matrix holds the size, the distance and the values
	 */
	public Element createJob(String algorithm, String title, ExpressionMatrix matrix)
	{
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element job = document.createElement("ServerJob");
			job.setAttribute("algorithm", algorithm);
			job.setAttribute("title", title);
			document.appendChild(job);

			Element values = document.createElement("Matrix");
			values.setAttribute("genes", String.valueOf(matrix.getNumberOfGenes()));
			values.setAttribute("experiments", String.valueOf(matrix.getNumberOfExperiments()));
			values.setAttribute("distanceFunction", String.valueOf(matrix.getDistanceFunction()));
			values.setAttribute("absoluteDistance", String.valueOf(matrix.isAbsoluteDistance()));
			job.appendChild(values);

			float[] row = new float[matrix.getNumberOfExperiments()];
			for (int g = 0; g < matrix.getNumberOfGenes(); g++)
			{
				for (int e = 0; e < row.length; e++)
					row[e] = matrix.get(g, e);
				XMLHandler.appendNode(document, values, "Gene", row);
			}
			return job;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sends the job to the server and adds it under Server Jobs; an error is shown.
	 */
	public void sendJob(Genesis genesis, Element job)
	{
		try
		{
			if (!connected)
				connect();

			StringWriter text = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(job.getOwnerDocument()), new StreamResult(text));
			String id = request("POST", "/jobs", text.toString()).trim();
			log.info("Sent " + job.getAttribute("algorithm") + " job " + id + " to the Genesis server");

			Object dataPath = ProgramProperties.getInstance().getPreviousFilePaths().isEmpty() ? "" : ProgramProperties.getInstance().getPreviousFilePaths().get(0);
			genesis.addServerJob(id, job.getAttribute("algorithm"), (String)dataPath, job.getAttribute("title"));
		}
		catch (Exception e)
		{
			genesis.showError("The job could not be sent to the Genesis server:\n" + e.getMessage());
		}
	}

	/**
	 * @return the state of the job: its word ("QUEUED", "RUNNING", "FINISHED" or "FAILED"), the
	 *         percent done, the milliseconds spent and a message, separated by blanks
	 */
	public String getJobState(String id) throws IOException
	{
		if (!connected)
			connect();
		return request("GET", "/jobs/" + id, null);
	}

	/**
	 * @return the result of the finished job, as XML
	 */
	public String getJobResult(String id) throws IOException
	{
		return request("GET", "/jobs/" + id + "/result", null);
	}

	/**
	 * Removes the job from the server; a running job is cancelled.
	 */
	public void deleteJob(String id) throws IOException
	{
		if (!connected)
			connect();
		request("DELETE", "/jobs/" + id, null);
	}
}

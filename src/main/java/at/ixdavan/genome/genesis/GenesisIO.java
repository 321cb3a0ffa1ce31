package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Reads the program tree, the settings and the data files of Genesis.
 */
public class GenesisIO
{
	private static Log log = LogFactory.getLog(GenesisIO.class);

	/**
	 * Builds the program tree under genesis.top from Genesis.xml and ServerJobs.xml in the user
	 * home folder, and fills the plug-in folder with the data reader plug-ins. Runs before the
	 * tree model exists.
	 */
	public static void loadProgramTree(Genesis genesis)
	{
		String homePath = ProgramProperties.getInstance().getUserHomePath();

		// Genesis.xml.bak, written after every start, stands in for a missing or broken Genesis.xml.
		genesis.treeDocument = readXMLFile(homePath + "/Genesis.xml");

		if (genesis.treeDocument == null)
			genesis.treeDocument = readXMLFile(homePath + "/Genesis.xml.bak");

		if (genesis.treeDocument == null)
			throw new IllegalStateException("Could not read the program tree " + homePath + "/Genesis.xml");

		genesis.top.add(genesis.createTreeNode(genesis.treeDocument.getDocumentElement()));

		genesis.serverJobDocument = readXMLFile(homePath + "/ServerJobs.xml");

		if (genesis.serverJobDocument != null)
			genesis.top.add(genesis.createTreeNode(genesis.serverJobDocument.getDocumentElement()));

		if (genesis.pluginFolder == null)
		{
			genesis.pluginFolder = new DefaultMutableTreeNode(new LeafInfo("Plugins", 0));
			((DefaultMutableTreeNode)genesis.top.getFirstChild()).add(genesis.pluginFolder);
		}

		DataReaderSpi[] plugins = { new StanfordFlatfileReaderSpi() };

		for (DataReaderSpi spi : plugins)
			genesis.pluginFolder.add(new DefaultMutableTreeNode(new LeafInfo(spi.getName(), Genesis.MODE_PLUGIN_PANEL, spi)));
	}

	private static Document readXMLFile(String fileName)
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
		}
		catch (Exception e)
		{
			log.error("Could not read " + fileName + ": " + e);
			return null;
		}
	}

	/**
	 * Loads default.properties, with the recent files the File menu lists.
	 */
	public static void loadFileMenu(Genesis genesis)
	{
		ProgramProperties.getInstance().load();
	}

	/**
	 * Reads the server switches from server.properties in the user home folder; without the file
	 * the server stays disabled.
	 */
	public static void readServerConfiguration(Genesis genesis)
	{
		String fileName = ProgramProperties.getInstance().getUserHomePath() + "/server.properties";
		Properties server = new Properties();

		try (InputStream in = new FileInputStream(fileName))
		{
			server.load(in);
		}
		catch (IOException e)
		{
			log.warn("Could not read " + fileName + ", the server is disabled");
		}

		ProgramProperties properties = ProgramProperties.getInstance();
		properties.setServerEnabled(Boolean.parseBoolean(server.getProperty("serverEnabled", "false").trim()));
		properties.setServerMenuEnabled(Boolean.parseBoolean(server.getProperty("serverMenuEnabled", "false").trim()));
		properties.setServerCalculationEnabled(Boolean.parseBoolean(server.getProperty("serverCalculationEnabled", "false").trim()));
		properties.setServerClient(Boolean.parseBoolean(server.getProperty("serverClient", "false").trim()));
		properties.setAutoConnect(Boolean.parseBoolean(server.getProperty("autoConnect", "false").trim()));
	}

	/**
	 * Asks for a file name and saves the image there as PNG.
	 */
	public static void saveImage(Genesis genesis, BufferedImage image)
	{
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getLastDirectory());

		if (chooser.showSaveDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return;

		File file = chooser.getSelectedFile();

		if (!file.getName().toLowerCase().endsWith(".png"))
			file = new File(file.getPath() + ".png");

		ProgramProperties.getInstance().setSaveDirectory(file.getParent());

		try
		{
			ImageIO.write(image, "png", file);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(genesis, "Could not write " + file + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void readExpressionFile(Genesis genesis, DataReaderSpi dataReaderSpi, String filePath)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void importData(Genesis genesis, DataReaderSpi dataReaderSpi, Object source)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void addExperiment(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

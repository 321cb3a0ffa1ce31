package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.GenesisIOException;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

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

		DataReaderSpi[] plugins = { new StanfordFlatfileReaderSpi(), new ZeptoVIEWFlatfileReaderSpi() };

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

	/**
	 * Reads an expression file with a reader of the plug-in; without a path the reader asks for
	 * the file. The import runs in a thread and reports to genesis (dataImportStarted, ...,
	 * dataImportComplete), which builds the matrix; the toolbar's Stop button aborts it.
	 */
	public static void readExpressionFile(Genesis genesis, DataReaderSpi dataReaderSpi, String filePath)
	{
		try
		{
			DataReader reader = dataReaderSpi.createReader(genesis);
			reader.openFile(ProgramProperties.getInstance().getLastDirectory(), filePath);

			if (reader.isOpen())
			{
				if (reader.getDirectory() != null)
					ProgramProperties.getInstance().setOpenDirectory(reader.getDirectory());
				startImport(genesis, reader);
				return;
			}
		}
		catch (GenesisIOException e)
		{
			genesis.showError("Can not open file " + filePath + "!\n" + e.getMessage());
		}
		// nothing was opened: a following import is a normal one again
		genesis.addExperimentMode = false;
	}

	/**
	 * Imports the data of a reader that needs no file, such as the filter dialogs' reader of
	 * the remaining genes.
	 * @param source what the reader reads; null for these readers, which hold their data
	 */
	public static void importData(Genesis genesis, DataReaderSpi dataReaderSpi, Object source)
	{
		try
		{
			startImport(genesis, dataReaderSpi.createReader(genesis));
		}
		catch (GenesisIOException e)
		{
			genesis.showError(e.getMessage());
		}
	}

	private static void startImport(Genesis genesis, DataReader reader)
	{
		reader.setProgressListener(genesis);
		genesis.dataReader = reader;
		genesis.genesisToolBar.stopButton.setEnabled(true);
		reader.startImportInBackground();
	}

	/**
	 * Adds the experiments just read (genesis.currentDataReader) to the loaded matrix. Genes are
	 * matched by unique id; a gene the new file lacks gets missing values. The joined data are
	 * imported like a new file.
	 */
	public static void addExperiment(Genesis genesis)
	{
		final ExpressionMatrix matrix = genesis.expressionMatrix;
		final DataReader added = genesis.currentDataReader;
		final int experiments = matrix.getNumberOfExperiments();
		final int[] addedRow = new int[matrix.getNumberOfGenes()];
		final String name = genesis.getTitle().replaceFirst("^Genesis - ", "") + " + " + added.getName();
		Vector addedIds = added.getUniqueIds();
		Map<Object, Integer> rows = new HashMap<Object, Integer>();

		for (int i = addedIds.size() - 1; i >= 0; i--)
			rows.put(addedIds.get(i), i);
		for (int i = 0; i < addedRow.length; i++)
			addedRow[i] = rows.getOrDefault(matrix.getUniqueID(i), -1);

		genesis.addExperimentMode = false;
		genesis.dataImportComplete(new DataReader()
		{
			@Override
			public int getRowCount()
			{
				return addedRow.length;
			}

			@Override
			public int getColumnCount()
			{
				return experiments + added.getNumberOfExperiments();
			}

			@Override
			public Vector getColumnNames()
			{
				Vector names = new Vector();
				for (int j = 0; j < getColumnCount(); j++)
					names.add(j < experiments ? matrix.getColumnNames().get(j) : added.getExperimentName(j - experiments));
				return names;
			}

			@Override
			public Vector getUniqueIds()
			{
				Vector ids = new Vector();
				for (int i = 0; i < addedRow.length; i++)
					ids.add(matrix.getUniqueID(i));
				return ids;
			}

			@Override
			public Vector getGeneNames()
			{
				Vector names = new Vector();
				for (int i = 0; i < addedRow.length; i++)
					names.add(matrix.hasGeneNames() ? matrix.getGeneName(i) : null);
				return names;
			}

			@Override
			public boolean hasRowWeights()
			{
				return matrix.hasRowWeights();
			}

			@Override
			public float getRowWeight(int gene)
			{
				return matrix.getRowWeight(gene);
			}

			@Override
			public float getValue(int gene, int experiment)
			{
				if (experiment < experiments)
					return matrix.get(gene, experiment);
				return addedRow[gene] < 0 ? Float.NaN : added.getValue(addedRow[gene], experiment - experiments);
			}

			@Override
			public String getDataName()
			{
				return name;
			}
		});
	}
}

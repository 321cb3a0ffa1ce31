package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.ProgressPanel;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Central program settings (singleton). The settings the user changes are kept in a Properties
 * object, read from and written to default.properties in the user home folder
 * (~/.genesis/&lt;version&gt;[-private]); the other values are set by Genesis while it starts.
 * getGenesis, getMainFrame, getMainApplication and the other main-window getters all return the
 * Genesis given to setGenesis.
 */
public class ProgramProperties
{
	private static ProgramProperties instance = null;

	private static final String VERSION = "1.8.0";

	private static final String SETTINGS_FILE = "default.properties";

	private Log logger = LogFactory.getLog(ProgramProperties.class);

	// persistent settings, see load() and saveProperties()
	private Properties properties = new Properties();

	private Genesis genesis;
	private String applicationPath = System.getProperty("user.dir");
	private String userHomePath;
	private String edition;
	private String buildDate;
	private boolean privateMode;
	private boolean commandLineMode;
	private boolean java3DAvailable;
	private boolean printing;
	private boolean repaintEnabled = true;

	// read from server.properties by GenesisIO.readServerConfiguration
	private boolean serverEnabled;
	private boolean serverMenuEnabled;
	private boolean serverCalculationEnabled;
	private boolean serverClient;
	private boolean autoConnect;

	// recent files; the three lists are parallel
	private Vector previousFilePaths = new Vector();
	private Vector previousFileNames = new Vector();
	private Vector previousFileReaders = new Vector();

	private LogPanel logPanel;
	private JTextArea log;
	private PrintStream logStream;
	private PrintStream console = System.out;
	private JLabel statusBar;
	private JLabel connectionLabel;
	private ProgressPanel progressPanel;
	private String statusText = "";

	private Color backgroundColor = Color.white;
	private Color foregroundColor = Color.black;
	private Color accentColor = new Color(0, 0, 128);
	private Color highlightColor = new Color(0, 0, 128);
	private Color textColor = Color.black;
	private Color lineColor = Color.black;
	private Color grayColor = Color.gray;

	// values set by the views while painting
	private int bigBox = 20;
	private int smallBox = 10;
	private boolean localScale;
	private int topMargin;
	private int leftMargin;
	private boolean showLegend = true;
	private boolean showScale = true;
	private boolean labelsVisible = true;
	private int dendrogramOffset;
	private int sampleCount;

	// values of the current import
	private int transformation = 2;
	private String fileComments;

	public static synchronized ProgramProperties getInstance()
	{
		if (instance == null)
			instance = new ProgramProperties();

		return instance;
	}

	ProgramProperties()
	{
		// Everything written to the log stream is appended to the log text area once a line is
		// complete, and echoed to the console the program was started from.
		logStream = new PrintStream(new ByteArrayOutputStream()
		{
			public synchronized void flush()
			{
				String text = toString();
				reset();
				console.print(text);

				if (log != null && text.length() > 0)
					log.append(text);
			}
		}, true);
	}

	/**
	 * Reads default.properties from the user home folder, recent files included. A missing or
	 * unreadable file leaves the defaults.
	 */
	public void load()
	{
		if (userHomePath == null)
			return;

		File file = new File(userHomePath, SETTINGS_FILE);

		try (InputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			logger.warn("Could not read " + file + ", using the default settings");
		}

		previousFilePaths.clear();
		previousFileNames.clear();
		previousFileReaders.clear();

		for (int i = 0; properties.getProperty("previousFile." + i + ".path") != null; i++)
		{
			previousFilePaths.add(properties.getProperty("previousFile." + i + ".path"));
			previousFileNames.add(properties.getProperty("previousFile." + i + ".name", ""));
			previousFileReaders.add(properties.getProperty("previousFile." + i + ".reader", ""));
		}
	}

	/**
	 * Writes the settings and the recent files to the given file.
	 */
	public void saveProperties(Genesis genesis, String path)
	{
		for (int i = 0; properties.remove("previousFile." + i + ".path") != null; i++)
		{
			properties.remove("previousFile." + i + ".name");
			properties.remove("previousFile." + i + ".reader");
		}

		for (int i = 0; i < previousFilePaths.size(); i++)
		{
			properties.setProperty("previousFile." + i + ".path", String.valueOf(previousFilePaths.get(i)));
			properties.setProperty("previousFile." + i + ".name", String.valueOf(previousFileNames.get(i)));
			properties.setProperty("previousFile." + i + ".reader", String.valueOf(previousFileReaders.get(i)));
		}

		try (OutputStream out = new FileOutputStream(path))
		{
			properties.store(out, "Genesis " + VERSION + " settings");
		}
		catch (IOException e)
		{
			logger.error("Could not write " + path, e);
		}
	}

	// The Settings menu check boxes are written at once, so they survive a restart.
	private void saveSettings()
	{
		if (userHomePath != null)
			saveProperties(genesis, userHomePath + "/" + SETTINGS_FILE);
	}

	/**
	 * Settings › Program properties: edits the settings of default.properties (the recent files
	 * aside) and the server switches of server.properties, and saves both in the user home folder.
	 * The menus follow the server switches at the next start.
	 */
	public void showPropertiesDialog(Genesis genesis)
	{
		TreeSet<String> keys = new TreeSet<String>(properties.stringPropertyNames());
		keys.removeIf(key -> key.startsWith("previousFile."));
		PropertiesPanel programPanel = new PropertiesPanel(properties, keys);

		File serverFile = new File(userHomePath, "server.properties");
		Properties server = new Properties();
		try (InputStream in = new FileInputStream(serverFile))
		{
			server.load(in);
		}
		catch (IOException e)
		{
			logger.warn("Could not read " + serverFile);
		}
		server.setProperty("serverEnabled", String.valueOf(serverEnabled));
		server.setProperty("serverMenuEnabled", String.valueOf(serverMenuEnabled));
		server.setProperty("serverCalculationEnabled", String.valueOf(serverCalculationEnabled));
		server.setProperty("serverClient", String.valueOf(serverClient));
		server.setProperty("autoConnect", String.valueOf(autoConnect));
		PropertiesPanel serverPanel = new PropertiesPanel(server, Arrays.asList("serverEnabled", "serverMenuEnabled", "serverCalculationEnabled", "serverClient", "autoConnect"));

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Program", programPanel);
		tabs.addTab("Server", serverPanel);
		if (!PropertiesPanel.showDialog(genesis, "Program properties", "The settings in " + userHomePath, tabs))
			return;

		programPanel.apply();
		saveSettings();
		serverPanel.apply();
		try (OutputStream out = new FileOutputStream(serverFile))
		{
			server.store(out, "Genesis server");
		}
		catch (IOException e)
		{
			genesis.showError("Could not write " + serverFile + "\n" + e);
		}
		GenesisIO.readServerConfiguration(genesis);
		genesis.repaint();
	}

	private boolean getFlag(String key, boolean defaultValue)
	{
		return Boolean.parseBoolean(properties.getProperty(key, String.valueOf(defaultValue)));
	}

	private int getInt(String key, int defaultValue)
	{
		try
		{
			return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)).trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	private void set(String key, Object value)
	{
		properties.setProperty(key, String.valueOf(value));
	}

	public Properties getProperties()
	{
		return properties;
	}

	// ------------------------------------------------------------ identity and paths

	public String getVersion()
	{
		return VERSION;
	}

	public String getVersionSuffix()
	{
		return edition == null ? "" : " " + edition;
	}

	public String getVersionText()
	{
		return "Version " + getVersion() + getVersionSuffix();
	}

	public String getProgramName()
	{
		return "Genesis";
	}

	public String getTitleText()
	{
		return getProgramName();
	}

	public String getSubtitleText()
	{
		return "Gene expression analysis";
	}

	/**
	 * @return the licence text for the splash screen; there is none
	 */
	public String getLicenseText()
	{
		return null;
	}

	public void setEdition(String edition)
	{
		this.edition = edition;
	}

	public void setBuildDate(String buildDate)
	{
		this.buildDate = buildDate;
	}

	public boolean isPrivateMode()
	{
		return privateMode;
	}

	public void setPrivateMode(boolean privateMode)
	{
		this.privateMode = privateMode;
	}

	public void setCommandLineMode(boolean commandLineMode)
	{
		this.commandLineMode = commandLineMode;
	}

	public void setJava3DAvailable(boolean java3DAvailable)
	{
		this.java3DAvailable = java3DAvailable;
	}

	public void setPrinting(boolean printing)
	{
		this.printing = printing;
	}

	public void setApplicationPath(String applicationPath)
	{
		this.applicationPath = applicationPath;
	}

	/**
	 * @return the folder of the program and its templates
	 */
	public String getProgramDirectory()
	{
		return applicationPath;
	}

	public void setUserHomePath(String userHomePath)
	{
		this.userHomePath = userHomePath;
	}

	public String getUserHomePath()
	{
		return userHomePath;
	}

	public String getSettingsDirectory()
	{
		return getUserHomePath();
	}

	public String getDefaultDataDirectory()
	{
		return applicationPath + File.separator + "data";
	}

	public String getDataDirectory()
	{
		return properties.getProperty("dataDirectory", getDefaultDataDirectory());
	}

	public String getLastDirectory()
	{
		return properties.getProperty("lastDirectory", System.getProperty("user.home"));
	}

	public String getChooserDirectory()
	{
		return getLastDirectory();
	}

	public void setOpenDirectory(String directory)
	{
		set("lastDirectory", directory);
	}

	public void setSaveDirectory(String directory)
	{
		set("lastDirectory", directory);
	}

	// ------------------------------------------------------------ main window

	public void setGenesis(Genesis genesis)
	{
		this.genesis = genesis;
	}

	public Genesis getGenesis()
	{
		return genesis;
	}

	public Genesis getMainFrame()
	{
		return genesis;
	}

	public Genesis getMainApplication()
	{
		return genesis;
	}

	public Genesis getMainWindow()
	{
		return genesis;
	}

	public Genesis getMainPanel()
	{
		return genesis;
	}

	public Genesis getParentFrame()
	{
		return genesis;
	}

	public Genesis getSaveParent()
	{
		return genesis;
	}

	/**
	 * @return the main window, which holds the current theme
	 */
	public Genesis getLookAndFeel()
	{
		return genesis;
	}

	/**
	 * @return the loaded expression matrix, or null
	 */
	public ExpressionMatrix getDataset()
	{
		return genesis == null ? null : genesis.expressionMatrix;
	}

	public ExpressionMatrix getExpressionMatrix()
	{
		return getDataset();
	}

	public ExpressionMatrix getExpressionData()
	{
		return getDataset();
	}

	// ------------------------------------------------------------ log and status

	public void setLogPanel(LogPanel logPanel)
	{
		this.logPanel = logPanel;
	}

	public void setLog(JTextArea log)
	{
		this.log = log;
	}

	public JTextArea getLogText()
	{
		return log;
	}

	/**
	 * @return a stream that appends to the log text area
	 */
	public PrintStream getLogStream()
	{
		return logStream;
	}

	public void setStatusBar(JLabel statusBar)
	{
		this.statusBar = statusBar;
	}

	public void setStatusText(String statusText)
	{
		this.statusText = statusText;

		if (statusBar != null)
			statusBar.setText(statusText);
	}

	public String getStatusText()
	{
		return statusText;
	}

	/**
	 * Shows a message with an icon in the status bar for the given time; with reset, the
	 * previous status text comes back afterwards.
	 */
	public void showStatusMessage(String message, ImageIcon icon, long milliseconds, boolean reset)
	{
		if (statusBar == null)
			return;

		final String previousText = statusText;
		statusBar.setIcon(icon);
		statusBar.setText(message);

		Timer timer = new Timer((int)milliseconds, e ->
		{
			statusBar.setIcon(null);
			statusBar.setText(reset ? previousText : "");
		});
		timer.setRepeats(false);
		timer.start();
	}

	public void setConnectionLabel(JLabel connectionLabel)
	{
		this.connectionLabel = connectionLabel;
	}

	public void setProgressPanel(ProgressPanel progressPanel)
	{
		this.progressPanel = progressPanel;
	}

	public ProgressPanel getProgressPanel()
	{
		return progressPanel;
	}

	// ------------------------------------------------------------ server

	public boolean isServerEnabled()
	{
		return serverEnabled;
	}

	public void setServerEnabled(boolean serverEnabled)
	{
		this.serverEnabled = serverEnabled;
	}

	/**
	 * @return whether calculations go to the Genesis server: it is enabled and "Enable server
	 *         calculation" is on
	 */
	public boolean isServerAvailable()
	{
		return isServerEnabled() && isServerCalculationEnabled();
	}

	public boolean isServerMenuEnabled()
	{
		return serverMenuEnabled;
	}

	public void setServerMenuEnabled(boolean serverMenuEnabled)
	{
		this.serverMenuEnabled = serverMenuEnabled;
	}

	public boolean isServerCalculationEnabled()
	{
		return serverCalculationEnabled;
	}

	public void setServerCalculationEnabled(boolean serverCalculationEnabled)
	{
		this.serverCalculationEnabled = serverCalculationEnabled;
	}

	public boolean isServerClient()
	{
		return serverClient;
	}

	public void setServerClient(boolean serverClient)
	{
		this.serverClient = serverClient;
	}

	public boolean isAutoConnect()
	{
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect)
	{
		this.autoConnect = autoConnect;
	}

	// ------------------------------------------------------------ recent files

	public Vector getPreviousFilePaths()
	{
		return previousFilePaths;
	}

	public void setPreviousFilePaths(Vector previousFilePaths)
	{
		this.previousFilePaths = previousFilePaths;
	}

	public Vector getPreviousFileNames()
	{
		return previousFileNames;
	}

	public Vector getPreviousFileReaders()
	{
		return previousFileReaders;
	}

	/**
	 * @return the names of the recent files, the list the File menu shows
	 */
	public Vector getRecentFiles()
	{
		return previousFileNames;
	}

	// ------------------------------------------------------------ Settings menu

	public boolean isAntialiasing()
	{
		return getFlag("antialiasing", true);
	}

	public boolean isAntiAliasing()
	{
		return isAntialiasing();
	}

	public boolean isAntialiasingEnabled()
	{
		return isAntialiasing();
	}

	public void setAntialiasing(boolean antialiasing)
	{
		set("antialiasing", antialiasing);
		saveSettings();
	}

	public boolean isTextAntialiasing()
	{
		return getFlag("textAntialiasing", true);
	}

	public boolean isTextAntialiasingEnabled()
	{
		return isTextAntialiasing();
	}

	public void setTextAntialiasing(boolean textAntialiasing)
	{
		set("textAntialiasing", textAntialiasing);
		saveSettings();
	}

	/**
	 * @return whether views follow the mouse (Settings: Show Mouse Roll-Over)
	 */
	public boolean isMouseTracking()
	{
		return getFlag("mouseRollOver", true);
	}

	public boolean isCrosshairEnabled()
	{
		return isMouseTracking();
	}

	public void setMouseTracking(boolean mouseTracking)
	{
		set("mouseRollOver", mouseTracking);
		saveSettings();
	}

	// ------------------------------------------------------------ View menu

	public boolean isShowBorders()
	{
		return getFlag("showBorders", true);
	}

	public void setShowBorders(boolean showBorders)
	{
		set("showBorders", showBorders);
	}

	public boolean isViewGenenames()
	{
		return getFlag("viewGenenames", true);
	}

	public void setViewGenenames(boolean viewGenenames)
	{
		set("viewGenenames", viewGenenames);
	}

	/**
	 * @return -1 when the colours are flipped, else 1
	 */
	public int getColorFlipFactor()
	{
		return getInt("colorFlipFactor", 1);
	}

	public void setColorFlipFactor(int colorFlipFactor)
	{
		set("colorFlipFactor", colorFlipFactor);
	}

	public boolean isUseGroupColor()
	{
		return getFlag("useGroupColor", true);
	}

	public void setUseGroupColor(boolean useGroupColor)
	{
		set("useGroupColor", useGroupColor);
	}

	public boolean isHeaderVisible()
	{
		return getFlag("headerVisible", true);
	}

	public void setHeaderVisible(boolean headerVisible)
	{
		set("headerVisible", headerVisible);
	}

	public int getHeaderOffset()
	{
		return getInt("headerOffset", 0);
	}

	public void setHeaderOffset(int headerOffset)
	{
		set("headerOffset", headerOffset);
	}

	/**
	 * @return the header painting options; none are set, so the plain header is painted
	 */
	public Object getHeaderOptions()
	{
		return null;
	}

	public boolean isGradientPainting()
	{
		return getFlag("gradientPainting", false);
	}

	public void setGradientPainting(boolean gradientPainting)
	{
		set("gradientPainting", gradientPainting);
	}

	public boolean isDisplayAverageBar()
	{
		return getFlag("displayAverageBar", false);
	}

	public void setDisplayAverageBar(boolean displayAverageBar)
	{
		set("displayAverageBar", displayAverageBar);
	}

	public boolean isDisplayStandardDeviationBar()
	{
		return getFlag("displayStandardDeviationBar", false);
	}

	public void setDisplayStandardDeviationBar(boolean displayStandardDeviationBar)
	{
		set("displayStandardDeviationBar", displayStandardDeviationBar);
	}

	public boolean isIndicateAbsoluteMaximum()
	{
		return getFlag("indicateAbsoluteMaximum", false);
	}

	public void setIndicateAbsoluteMaximum(boolean indicateAbsoluteMaximum)
	{
		set("indicateAbsoluteMaximum", indicateAbsoluteMaximum);
	}

	public boolean isUseDiagonalization()
	{
		return getFlag("useDiagonalization", false);
	}

	public void setUseDiagonalization(boolean useDiagonalization)
	{
		set("useDiagonalization", useDiagonalization);
	}

	/**
	 * @return 1 traditional, 2 rank based, 3 difference image
	 */
	public int getExpressionImageType()
	{
		return getInt("expressionImageType", 1);
	}

	public void setExpressionImageType(int expressionImageType)
	{
		set("expressionImageType", expressionImageType);
	}

	public boolean isShowMissingValues()
	{
		return getFlag("showMissingValues", false);
	}

	public void setShowMissingValues(boolean showMissingValues)
	{
		set("showMissingValues", showMissingValues);
	}

	public boolean isShowGroupOnly()
	{
		return getFlag("showGroupOnly", false);
	}

	public boolean isGridVisible()
	{
		return getFlag("gridVisible", true);
	}

	public boolean isClusterHeaderHidden()
	{
		return getFlag("clusterHeaderHidden", false);
	}

	/**
	 * @return whether the expression image marks the genes found by the last search
	 */
	public boolean isHighlightGenes()
	{
		return getFlag("highlightGenes", false);
	}

	public void setHighlightGenes(boolean highlightGenes)
	{
		set("highlightGenes", highlightGenes);
	}

	/**
	 * @return the height in pixels of the average and standard deviation bars in the header
	 */
	public int getAverageBarHeight()
	{
		return getInt("averageBarHeight", 20);
	}

	public void setAverageBarHeight(int averageBarHeight)
	{
		set("averageBarHeight", averageBarHeight);
	}

	/**
	 * @return the colours of the expression image: positive, zero, negative and missing values
	 */
	public BaseColorSchema getColorSchema()
	{
		Color[] colors = { new Color(getInt("color.positive", 0xff0000)), new Color(getInt("color.zero", 0)), new Color(getInt("color.negative", 0x00ff00)), new Color(getInt("color.missing", 0x808080)) };
		return new BaseColorSchema(colors, 0, 0, null);
	}

	public void setColorSchema(BaseColorSchema colorSchema)
	{
		set("color.positive", colorSchema.getPrimaryColor().getRGB() & 0xffffff);
		set("color.zero", colorSchema.getSecondaryColor().getRGB() & 0xffffff);
		set("color.negative", colorSchema.getTertiaryColor().getRGB() & 0xffffff);
		set("color.missing", colorSchema.getQuaternaryColor().getRGB() & 0xffffff);
	}

	/**
	 * Gives the settings of the View menu, the box size and the colours their default values.
	 */
	public void resetView()
	{
		for (String key : new String[] { "showBorders", "viewGenenames", "colorFlipFactor", "useGroupColor", "headerVisible", "headerOffset", "gradientPainting",
				"displayAverageBar", "displayStandardDeviationBar", "indicateAbsoluteMaximum", "useDiagonalization", "expressionImageType", "averageBarHeight",
				"color.positive", "color.zero", "color.negative", "color.missing" })
			properties.remove(key);
		bigBox = 20;
		smallBox = 10;
	}

	public int getBigBox()
	{
		return bigBox;
	}

	public void setBigBox(int bigBox)
	{
		this.bigBox = bigBox;
	}

	public int getSmallBox()
	{
		return smallBox;
	}

	public void setSmallBox(int smallBox)
	{
		this.smallBox = smallBox;
	}

	public boolean isLocalScale()
	{
		return localScale;
	}

	public void setLocalScale(boolean localScale)
	{
		this.localScale = localScale;
	}

	public boolean isRepaintEnabled()
	{
		return repaintEnabled;
	}

	public void setRepaintEnabled(boolean repaintEnabled)
	{
		this.repaintEnabled = repaintEnabled;
	}

	// ------------------------------------------------------------ sizes used by the painters

	public int getCellSize()
	{
		return getInt("cellSize", 10);
	}

	public int getRowHeight()
	{
		return getInt("rowHeight", 12);
	}

	public int getRowGap()
	{
		return getInt("rowGap", 2);
	}

	public int getRightMargin()
	{
		return getInt("rightMargin", 20);
	}

	public void setTopMargin(int topMargin)
	{
		this.topMargin = topMargin;
	}

	public void setLeftMargin(int leftMargin)
	{
		this.leftMargin = leftMargin;
	}

	public void setShowLegend(boolean showLegend)
	{
		this.showLegend = showLegend;
	}

	public void setShowScale(boolean showScale)
	{
		this.showScale = showScale;
	}

	public void setLabelsVisible(boolean labelsVisible)
	{
		this.labelsVisible = labelsVisible;
	}

	public boolean isGeneLabelsShown()
	{
		return labelsVisible;
	}

	public void setDendrogramOffset(int dendrogramOffset)
	{
		this.dendrogramOffset = dendrogramOffset;
	}

	/**
	 * @param sampleOrder the sample leaf order of a clustering; its length is kept
	 */
	public void setSampleCount(int[] sampleOrder)
	{
		this.sampleCount = sampleOrder == null ? 0 : sampleOrder.length;
	}

	// ------------------------------------------------------------ colours

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public Color getForegroundColor()
	{
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor)
	{
		this.foregroundColor = foregroundColor;
	}

	public void setAccentColor(Color accentColor)
	{
		this.accentColor = accentColor;
	}

	public void setHighlightColor(Color highlightColor)
	{
		this.highlightColor = highlightColor;
	}

	public Color getTextColor()
	{
		return textColor;
	}

	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}

	public void setGrayColor(Color grayColor)
	{
		this.grayColor = grayColor;
	}

	public Color getShadowColor()
	{
		return grayColor;
	}

	public Color getBorderColor()
	{
		return grayColor;
	}

	public Color getTitleColor()
	{
		return accentColor;
	}

	public Color getHeaderColor()
	{
		return accentColor;
	}

	public Color getGeneLabelColor()
	{
		return textColor;
	}

	public Color getDefaultNodeColor()
	{
		return lineColor;
	}

	public Color getProgressBarBackground()
	{
		return backgroundColor;
	}

	public Color getProgressBarForeground()
	{
		return highlightColor;
	}

	// ------------------------------------------------------------ data import and links

	/**
	 * @return 2, or 3 when experiment weights are used
	 */
	public int getTransformation()
	{
		return transformation;
	}

	public void setTransformation(int transformation)
	{
		this.transformation = transformation;
	}

	public void setFileComments(String fileComments)
	{
		this.fileComments = fileComments;
	}

	/**
	 * @return the address of the Promoser promoter service
	 */
	public String getPromoserUrl()
	{
		return properties.getProperty("promoserUrl", "http://127.0.0.1:8086/promoser/");
	}

	/**
	 * @return the NCBI address of a sequence as FASTA; %ID% stands for the id
	 */
	public String getNcbiUrl()
	{
		return properties.getProperty("ncbiUrl", "http://127.0.0.1:8087/entrez/eutils/efetch.fcgi?db=nucleotide&rettype=fasta&retmode=text&id=%ID%");
	}

	/**
	 * @return the SRS address of a sequence as FASTA; %ID% stands for the entry name library:id
	 */
	public String getSrsUrl()
	{
		return properties.getProperty("srsUrl", "http://127.0.0.1:8087/srsbin/cgi-bin/wgetz?-e+-ascii+-sf+fasta+%ID%");
	}

	public String getAccessionUrl()
	{
		return properties.getProperty("accessionUrl", "https://www.ncbi.nlm.nih.gov/nuccore/%ID%");
	}

	/**
	 * @return the regular expression in the accession URL that the id replaces
	 */
	public String getAccessionPlaceholder()
	{
		return properties.getProperty("accessionPlaceholder", "%ID%");
	}

	public String getDescriptionUrl()
	{
		return properties.getProperty("descriptionUrl", "https://www.ncbi.nlm.nih.gov/gene/?term=%ID%");
	}

	public String getDescriptionPlaceholder()
	{
		return properties.getProperty("descriptionPlaceholder", "%ID%");
	}
}

/*
 * Builds the program's main window and keeps most of its shared state in public fields that
 * handler classes such as GenesisActionHandler, GenesisProgramHandler and GenesisIO read and
 * change. The constructor locates the install folder, prepares a per-version settings folder and
 * configures licensing. It then loads the program tree from Genesis.xml through createTreeNode and
 * lays out the toolbar, tree, drawing area, search panel and status bar. The integer drawingMode
 * decides what setHeadLine shows, which refresh update() runs and which column header setPanel
 * installs. Imported data arrives through the reader callbacks and ends in dataImportComplete,
 * which fills a new ExpressionMatrix and rebuilds the page nodes.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.GenBank.GenBankEntry;
import at.ixdavan.genome.genesis.GenBank.GenBankFile;
import at.ixdavan.genome.genesis.GenBank.GeneTable;
import at.ixdavan.genome.genesis.UCSC.UCSCAlignment;
import at.ixdavan.genome.genesis.cli.GenesisCommandLineProgram;
import at.ixdavan.genome.genesis.cluster.ANOVA.ANOVA;
import at.ixdavan.genome.genesis.cluster.CA.CA;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.FOM.FOMGUI;
import at.ixdavan.genome.genesis.cluster.FOM.GenesisFOMContentComponent;
import at.ixdavan.genome.genesis.cluster.FRC.FRC;
import at.ixdavan.genome.genesis.cluster.HCL.GenesisHCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCLStatusPanel;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.KMC.KMCStatusPanel;
import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.genesis.cluster.SOM.SOMStatusPanel;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.genesis.cluster.SVM.SVMStatusPanel;
import at.ixdavan.genome.genesis.cluster.TRN.TerrainGUI;
import at.ixdavan.genome.genesis.clusterclient.GenesisClusterConnection;
import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel;
import at.ixdavan.genome.genesis.license.GenesisLicenseMatrix;
import at.ixdavan.genome.genesis.motif.Motif;
import at.ixdavan.genome.genesis.motif.MotifDiagram;
import at.ixdavan.genome.genesis.motif.PWMScanDialog;
import at.ixdavan.genome.genesis.motif.SequenceHandlerOld;
import at.ixdavan.genome.genesis.motif.SequencePanelOld;
import at.ixdavan.genome.genesis.motif.TranscriptionFactor;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReader;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.GOMapping;
import at.ixdavan.genome.go.GOPanel;
import at.ixdavan.genome.marsclient.Explorer;
import at.ixdavan.genome.marsclient.MarsConnectionListener;
import at.ixdavan.genome.marsclient.TreeNodeContent;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.ExpressionFileView;
import at.ixdavan.genome.util.swing.GenesisButton;
import at.ixdavan.genome.util.swing.GenesisGlassPane;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.GenesisTheme;
import at.ixdavan.genome.util.swing.GenesisUncaughtExceptionHandler;
import at.ixdavan.genome.util.swing.HeadlinePanel;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.ProgressBar;
import at.ixdavan.genome.util.swing.ProgressPanel;
import at.ixdavan.genome.util.swing.SearchPanel;
import at.ixdavan.genome.util.swing.SearchResultActionListener;
import at.ixdavan.genome.util.swing.TextInputDialog;
import at.ixdavan.genome.util.swing.WaitingDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jlk.LicenseHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.tigr.microarray.mev.ResultTree;
import org.tigr.microarray.mev.cluster.gui.IViewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hauptklasse fuer das Programm
 *
 */
public class Genesis extends JFrame implements ActionListener, GenesisDataReadProgressListener, MarsConnectionListener, SearchResultActionListener, GenesisProject  {

	protected Action leftAction;
	protected Action middleAction;
	protected Action rightAction;

	/**
	 * When true, dataImportComplete hands the data just read to GenesisIO.addExperiment and
	 * returns before building a new matrix; dataImportAbborted sets it back to false.
	 */
	public boolean addExperimentMode							= false;
	public boolean sequenceTextPanelVisible 					= false;

	/**
	 * Set by setBorders according to theme and look and feel, then passed to
	 * genesisToolBar.applyButtonBorder together with a mode flag.
	 */
	public Border buttonBorder;
	public ColorConfigDialog colorConfigDialog;
	public Container contentPane;
	public ComparativeGenomicsPanel comparativeGenomicsPanel;
	/**
	 * Built by setBorders only under THEME_GENESIS; under any other theme it keeps its previous
	 * value, which is null if that theme is active from the start. The GO panel, the comparative
	 * genomics panel and the sequence panel take their scroll pane border from here.
	 */
	public CompoundBorder scrollPaneBorder;
	/**
	 * Holds the reader that has just finished while dataImportComplete copies its data into the
	 * new matrix; it is set back to null once the copy and the file history entry are done.
	 */
	public DataReader currentDataReader;
	public DataReaderSpi currentDataReaderSpi;
	/**
	 * The folder fields are filled by createTreeNode while GenesisIO.loadProgramTree parses
	 * Genesis.xml. Most come from the type code of a SystemFolder element; ucscFolder comes from
	 * the element name and serverJobsRootFolder from the title. A folder missing from the XML
	 * leaves its field null, and methods such as createTree, close, setGenesPerPage and
	 * deleteSearch use these fields without a null check.
	 */
	public DefaultMutableTreeNode		expressionImageFolder 					= null;
	public DefaultMutableTreeNode		expressionPlotsFolder 					= null;
	public DefaultMutableTreeNode		top 					= null;
	public DefaultMutableTreeNode		genBankFolder 					= null;
	public DefaultMutableTreeNode		informationFolder 					= null;
	public DefaultMutableTreeNode		sequenceInformationFolder 			= null;
	public DefaultMutableTreeNode 		ucscFolder 					= null;
	public DefaultMutableTreeNode		historyFolder 					= null;
	public DefaultMutableTreeNode		transcriptionFactorFolder 		= null;
	public DefaultMutableTreeNode		clusterTreeFolder 			= null;
	public DefaultMutableTreeNode		geneGroupFolder 			= null;
	public DefaultMutableTreeNode		sampleGroupFolder 			= null;
	public DefaultMutableTreeNode		similarityMatrixFolder 			= null;
	public DefaultMutableTreeNode		motifDiagramFolder 				= null;
	public DefaultMutableTreeNode		searchResultFolder				= null;
	public DefaultMutableTreeNode 		pluginFolder					= null;
	/**
	 * Set by createTreeNode for the non-system node whose title is exactly "Server Jobs".
	 */
	public DefaultMutableTreeNode 		serverJobsRootFolder 			= null;

	public DefaultTreeModel treeModel;
	/**
	 * DOM of the user's Genesis.xml; renameNode, addGenome and addChromosome change it and write
	 * the whole document back. Each leaf keeps a reference to its own element through setXMLNode,
	 * which is how those edits find the element to change.
	 */
	public Document treeDocument;
	public DrawingArea drawingArea;
	public Explorer marsExplorer;
	/**
	 * Null while no data set is loaded; dataImportComplete creates it and close sets it back to
	 * null, so code that can run without data, such as setGenesPerPage and deleteSearch, tests it
	 * first.
	 */
	public ExpressionMatrix 	expressionMatrix							=  null;
	public ExpressionMatrix 	previouslyUsedExpressionMatrix  									=  null;
	public File file;
	public FindSequenceDialog findSequenceDialog;
	public FindPromotorsDialog findPromotorsDialog;
	public GenBankEntry currentGenBankEntry;
	public GenBankFile currentGenBankFile;
	public GenesisTable 		genesisTable;
	public GenesisToolBar genesisToolBar;
	public GOPanel				goPanel;
	public HeaderPanel headerPanel									= new HeaderPanel();
	public InformationPanel genesisInformationPanel;

	public int calculationMode 										= 0;
	/**
	 * Index of the contig that PWMScan and findSequence pass to the current GenBank file.
	 */
	public int currentContig 										= 0;
	/**
	 * Page size given to every newly loaded matrix; setGenesPerPage changes it, and when no data
	 * is loaded the new value only takes effect at the next import.
	 */
	public int genesPerPage 										= 1000;
	/**
	 * Compared with THEME_GENESIS_BLUE in setColors and with THEME_GENESIS in setBorders; any
	 * other value falls into the else branch of both.
	 */
	public int currentTheme 										= THEME_GENESIS;
	/**
	 * Current view code: setHeadLine, update, setPanel, deleteSearch and updateControlls all
	 * branch on it, so it has to be set before those are called for a new view.
	 */
	public int drawingMode 											= DRAWING_MODE_NULL;
	/**
	 * Step counter of the scripted test run; -1 means no run, and update and dataImportComplete
	 * only chain into test() while it is above zero.
	 */
	public int testStep 											= -1;
	/**
	 * close treats any value below 2 as the expression data view and otherwise closes the
	 * comparative genomics panel; deleteSearch also clears the GO panel's search when it is 1.
	 */
	public int programMode 											= 0;
	// denotes the programm tree type
	public static final int TREE_DESKTOP 						= -100;
	/**
	 * createTreeNode gives these to ProgramTree elements from their type attribute: "1" gives
	 * TREE_DESKTOP, "2" gives TREE_PROPERTIES and "3" gives TREE_NETWORK, while any other or
	 * missing type gives 0. Being negative, they cannot clash with the positive view codes below.
	 */
	public static final int TREE_NETWORK 						= -200;
	public static final int TREE_PROPERTIES 					= -300;

	/**
	 * View code while no data is shown; close returns to it, and setHeadLine then shows "Genesis".
	 */
	public static final int DRAWING_MODE_NULL 					= 0;

	// Mode Anova
	public static final int MODE_ANOVA 							= 700;
	/**
	 * ANOVA view codes; setHeadLine gives each of them the "ANOVA Result" headline, and setPanel
	 * keeps the shared column header away from the result, table and group assignment views.
	 */
	public static final int MODE_ANOVA_TABLE 					= 701;
	public static final int MODE_ANOVA_EXPRESSION_IMAGE_VIEW  	= 702;
	public static final int MODE_ANOVA_CENTROID_VIEW 			= 703;
	public static final int MODE_ANOVA_EXPRESSION_VIEW 			= 704;
	public static final int MODE_ANOVA_GROUP_ASSIGNMENT 		= 705;

	public static final int MODE_GO_TERM 						= 2700;
	public static final int MODE_GENEID 						= 4;
	public static final int MODE_GENENAME 						= 4;
	public static final int MODE_EXPERIMENT 					= 4;
	public static final int MODE_GENERAL_INFORMATION 			= 6;
	public static final int MODE_GENE_TABLE 					= 110;

	/** sequence window is displayed as a result of a search */
	public static final int MODE_SEQUENCE_OVERVIEW 				= 150;
	/**
	 * Sequence views: update leaves the sequence panel in the split pane for
	 * MODE_SEQUENCE_OVERVIEW and keeps the lower part of mainSplitPane visible for
	 * MODE_SEQUENCE_SEARCH_RESULT.
	 */
	public static final int MODE_SEQUENCE_ROOT 					= 151;
	/** search results are shown */
	public static final int MODE_SEQUENCE_SEARCH_RESULT 		= 152;
	/**
	 * Type of every "Genes a to b" page node; update redraws it through updateDrawingArea.
	 */
	public static final int MODE_EXPRESSION_IMAGE 				= 1;

	public static final int MODE_HCL 							= 21;
	public static final int MODE_HCL_CENTROID_VIEW 				= 22;
	public static final int MODE_HCL_EXPRESSION_VIEW 			= 23;
	public static final int MODE_HCL_CENTROID_VIEW_ALL 			= 24;
	public static final int MODE_HCL_EXPRESSION_VIEW_ALL 		= 25;
	public static final int MODE_HCL_GENE_CLUSTER_INFORMATION 	= 26;
	public static final int MODE_HCL_SAMPLE_CLUSTER_INFORMATION = 27;

// Konstanten fuer alle Cluster-Algorithmen
	public static final int MODE_CENTROID_VIEW 					= 80;
	/**
	 * Types of the two leaves that createTree puts under expressionPlotsFolder for each new data
	 * set.
	 */
	public static final int MODE_EXPRESSION_VIEW 				= 81;

// Programm-Eigenschaften-Visualisierung
	public static final int MODE_INFORMATION_PANEL 				= 100;
	/**
	 * PropertyPanel elements of Genesis.xml become one of these three, chosen by their type
	 * attribute 1, 2 or 3 in createTreeNode.
	 */
	public static final int MODE_DIRECTORY_PROPERTIES 			= 101;
	public static final int MODE_SYSTEM_LOG 					= 102;

	public static final int MODE_PLUGIN_PANEL 					= 200;
	/**
	 * GenBank codes: genome and chromosome leaves are built by insertGenomeNode, and
	 * MyTreeListener gives genomes and chromosomes their own context menus.
	 */
	public static final int MODE_GENBANK 						= 2;
	public static final int MODE_GENBANK_GENOME 				= 7;
	public static final int MODE_GENBANK_CHROMOSOME 			= 8;
	public static final int MODE_GENBANK_CONTIG 				= 9;
	public static final int MODE_GENE_GROUP 					= 1030;
	public static final int MODE_SAMPLE_GROUP 					= 1040;
	/**
	 * Type of a transcription factor leaf; createTreeNode stores the factor's file attribute in
	 * the leaf's system info.
	 */
	public static final int MODE_TRANSCRIPTION_FACTOR 			= 10;
	/**
	 * Only MODE_PCA result leaves get the shared delete and rename menu; MODE_PCA_3D leaves carry
	 * their own popup as their first content element.
	 */
	public static final int MODE_PCA 							= 60;
	public static final int MODE_PCA_3D 						= 61;
	public static final int MODE_PCA_3D_NEW 					= 610;
	public static final int MODE_PCA_2D 						= 611;
	public static final int MODE_PCA_PCA_PLOTS 					= 62;
	public static final int MODE_PCA_EIGENVECTORS 				= 63;
	public static final int MODE_PCA_EIGENVALUES_PLOT 			= 64;
	public static final int MODE_PCA_EIGENVALUES_VALUES 		= 65;

	/**
	 * Same layout as the PCA codes; update sends every CA view code to currentCA.refresh.
	 */
	public static final int MODE_CA 							= 300;
	public static final int MODE_CA_3D 							= 301;
	public static final int MODE_CA_3D_NEW						= 306;
	public static final int MODE_CA_2D							= 307;
	public static final int MODE_CA_PC_PLOTS 					= 302;
	public static final int MODE_CA_INFORMATION 				= 303;
	public static final int MODE_CA_EIGENVALUES_PLOT 			= 304;
	public static final int MODE_CA_EIGENVALUES_VALUES 			= 305;

	//------------------------------------------------------------------

	public static final int MODE_FOM 							= 400;
	/**
	 * MODE_FOM leaves get the shared popup menu, and getClusterResults collects their FOMGUI
	 * objects.
	 */
	public static final int MODE_FOM_GRAPH 						= 401;

	public static final int MODE_FGC		 					= 600;
	public static final int MODE_FGC_GRAPH 						= 601;

//-------------------------------------------------------------------------

	public static final int MODE_SOM 							= 40;
	/**
	 * SOM view codes; update refreshes the centroid and expression views, rebuilds the information
	 * table, and redraws the expression image view through updateDrawingArea.
	 */
	public static final int MODE_SOM_EXPRESSION_IMAGE_VIEW 		= 41;
	public static final int MODE_SOM_INFORMATION_TABLE_VIEW 	= 42;
	public static final int MODE_SOM_CENTROID_VIEW 				= 43;
	public static final int MODE_SOM_EXPRESSION_VIEW 			= 44;
	public static final int MODE_SOM_U_MATRIX_COLOR 			= 45;
	public static final int MODE_SOM_U_MATRIX_DISTANCE 			= 46;

	/**
	 * The gene table view (77) lies outside the run 71 to 76; update fetches it separately through
	 * currentKMC.getGeneTable.
	 */
	public static final int MODE_KMC 							= 70;
	public static final int MODE_KMC_EXPRESSION_IMAGE_VIEW 		= 71;
	public static final int MODE_KMC_INFORMATION_TABLE_VIEW 	= 72;
	public static final int MODE_KMC_INFORMATION_GENE_TABLE_VIEW = 77;
	public static final int MODE_KMC_CENTROID_VIEW 				= 73;
	public static final int MODE_KMC_CENTROID_VIEW_ALL 			= 74;
	public static final int MODE_KMC_EXPRESSION_VIEW 			= 75;
	public static final int MODE_KMC_EXPRESSION_VIEW_ALL 		= 76;


	public static final int MODE_MOTIF_DIAGRAM 					= 11;
	public static final int MODE_SEARCH_RESULTS 				= 30;

	/**
	 * SVM codes; setHeadLine groups all five under one headline, and update refreshes currentSVM
	 * only for MODE_SVM.
	 */
	public static final int MODE_SVM							= 50;
	public static final int MODE_SVM_EXPRESSION_IMAGE_VIEW		= 51;
	public static final int MODE_SVM_INFORMATION_VIEW 			= 52;
	public static final int MODE_SVM_CENTROID_VIEW 				= 53;
	public static final int MODE_SVM_EXPRESSION_VIEW 			= 54;

	public static final int MODE_TRN 							= 40100;

	/**
	 * Similarity matrix leaves live in similarityMatrixFolder, and getClusterResults adds them
	 * after the cluster results.
	 */
	public static final int MODE_SIMILARITY_MATRIX 				= 800;

	public static final int MODE_CG_PROJECT 					= 3000;
	public static final int MODE_CG_BLAST_OVERVIEW 				= 3001;
	public static final int MODE_CG_TABLE 						= 3002;

	/**
	 * In MODE_TIGR_CLUSTER update passes the current matrix to currentIViewer.onDataChanged.
	 */
	public static final int MODE_TIGR_CLUSTER 					= 4000;
	public static final int MODE_TIGR_INFORMATION 				= 4001;
	public static final int MODE_TIGR_LEAF 						= 4002;

	public static final int MODE_PROMOTER 						= 5000;
	public static final int MODE_PROMOTER_WISE 					= 5001;

	/**
	 * Codes for UCSC alignment nodes, which createTreeNode builds from UCSCAlignment,
	 * UCSCRefSeqMapping and UCSCChromosome elements.
	 */
	public static final int MODE_USCS_ALIGNMENT					= 6000;
	public static final int MODE_USCS_REFSEQ_MAPPING			= 6002;
	public static final int MODE_USCS_ALIGNMENT_CHROMOSOME		= 6003;

	public static final int CALCULATION_MODE_TREE 				= 1;
	public static final int CALCULATION_MODE_SOM 				= 2;
	public static final int CALCULATION_MODE_KMC 				= 3;
	public static final int CALCULATION_MODE_SVM 				= 4;
	public static final int CALCULATION_MODE_FOM 				= 7;
	public static final int CALCULATION_MODE_FRC 				= 8;
	public static final int CALCULATION_MODE_TRN 				= 9;
	public static final int CALCULATION_MODE_GENBANK 			= 6;
	public static final int IMPORTING_FILE 						= 5;


	public static final int THEME_GENESIS = 1;
	public static final int THEME_GENESIS_BLUE = 2;
	/**
	 * GROUP is the type of each node made by addGroup; its first three sub-leaves use 501 to 503
	 * for a gene group and 511 to 513 for a sample group.
	 */
	public static final int GROUP 								= 500;
	public static final int GENE_GROUP_EXPRESSION_IMAGE 		= 501;
	public static final int SAMPLE_GROUP_EXPRESSION_IMAGE 		= 511;

	public static final int GENE_GROUP_CENTROID_VIEW 			= 502;
	public static final int SAMPLE_GROUP_CENTROID_VIEW 			= 512;

	public static final int GENE_GROUP_EXPRESSION_VIEW 			= 503;
	public static final int SAMPLE_GROUP_EXPRESSION_VIEW 		= 513;

// ------------------------------------------------------------------------
// Bearbeitung von Systemdaten

	/**
	 * Ergebnisdatei, die als einfacher Text vorliegt
	 */
	public static final int MODE_RESULT_TEXT_FILE 				= 1000;
	/**
	 * Log-Datei des Programm
	 */
	public static final int MODE_LOG_FILE 						= 1001;

	/**
	 * Knoten, der ein Kapitel darstellt, welches nicht direkt editiert werden kann
	 */
	public static final int MODE_CHAPTER 						= 1111;

	/**
	 * Position in the file menu where the recent-file items begin; addToPreviousFiles inserts at
	 * this index and removes at this index plus the entry's list position, so it has to equal the
	 * number of menu items above the list.
	 */
	public static int FILE_MENU_OFFSET 							= 18;

	// instances of other classes
	public GenesisMenu genesisMenu 									= null;
	/**
	 * Created in the constructor; updateControlls asks it to enable items for the current
	 * drawingMode.
	 */
	public JButton 		addExperimentButton 							= null;
	public JButton 		generalTreeButton;
	public JButton 		cgTreeButton;
	public JButton 		goTreeButton;
	public JLabel 		headLineText;
	public JLabel 		treeHeadLineText;
	public JLabel 		connectionLabel;
	public JLabel 		goConnectionLabel;

	/**
	 * Left column: tree headline on top, tree in the centre and the tree switch buttons below.
	 */
	public JPanel treeSwitchPanel;

	/**
	 * Component most recently placed in the right scroll pane; print casts it to Printable and
	 * update repaints it by default. setPanel assigns it only when its queued step runs, so it can
	 * lag behind the call for a moment.
	 */
	public JComponent currentPanel;

	public JPanel headLinePanel;
	public JPanel headLinePanel2;
	/**
	 * Holds the headline and the right scroll pane; setPanel puts it back as the top of
	 * rightSplitPane whenever setRightComponent has replaced it.
	 */
	public JPanel drawingAreaSuperPanel;

	/** the panel holding the search GUI elements like list of search results, chapter buttons etc. */
	public SearchPanel searchPanel;

	public JComponent[] previousPanel			  						= new JPanel[3];
	public ProgressPanel progressPanel;
	/**
	 * popup is the shared delete and rename menu; the other menus are built in createPopups and
	 * shown by MyTreeListener for particular node types.
	 */
	public JPopupMenu popup;
	public JPopupMenu	genBankPopup;
	public JPopupMenu	genomePopup;
	public JPopupMenu	chromosomePopup;
	public JPopupMenu	ucscPopup;
	public JPopupMenu 	searchPopup;

	/**
	 * The program tree; single selection only, and its selection listener hands every change to
	 * GenesisActionHandler.handleTreeSelection.
	 */
	public ResultTree tree;

	public JScrollPane leftScrollPane;
	public JScrollPane rightScrollPane;
	/**
	 * mainSplitPane splits the window vertically into splitPane and a hidden lower area for
	 * sequence text; splitPane puts the tree column beside rightSplitPane, which holds the drawing
	 * area above the search panel.
	 */
	public JSplitPane mainSplitPane;
	public JSplitPane splitPane;
	public JSplitPane rightSplitPane;

	/**
	 * The result object of the view currently open for each algorithm; update calls refresh on the
	 * one matching drawingMode, so it must be set before that mode is used.
	 */
	public KMC			currentKMC;
	public PCA			currentPCA;
	public GenesisHCL	currentHCL;
	public SOM			currentSOM;
	public FOMGUI		currentFOM;
	public FRC			currentFRC;
	public SVM			currentSVM;
	public CA			currentCA;

	public ANOVA 		currentANOVA;


	/**
	 * Receives the program's log text; the constructor registers it and its log with
	 * ProgramProperties before standard output is redirected.
	 */
	public LogPanel logPanel;
	/**
	 * Static logger assigned in main; onMarsTransformedDataImportDone uses it, while the
	 * constructor works with its own local logger.
	 */
	public static Log log;
	public MessageDialog					messageDialog;
	public MotifDiagram currentMotifDiagram;
	public PluginPanel pluginPanel;
	public ProgressBar progressBar;
	public PWMScanDialog PWMScanDialog;
	public SearchDialog searchDialog;
	public DataReader dataReader;
	/**
	 * Must be set before createSequencePanel, which passes it to the new sequence panel.
	 */
	public SequenceHandlerOld sequenceHandler;
	public SequencePanelOld sequencePanel;
	public SplashFrame splashScreen;
	/**
	 * Text that findSequence looks for, both in a GenBank contig and in the gene sequences.
	 */
	public String searchString 										= new String();
	public String pathTheadDummy;
	/**
	 * Set by a right click on a node whose user object is a LeafInfo; renameNode and
	 * renameResultNode do nothing while it is null, but they act on the current selection rather
	 * than on this path.
	 */
	public TreePath currentTreePath;
	public TranscriptionFactor currentTranskriptionFactor;

	/**
	 * One vector of Motif hits per gene, indexed by the gene's position in the matrix;
	 * findSequence and showGibbsResults rebuild it and then repaint the drawing area.
	 */
	public Vector[] motifs;

	/**
	 * Must be set before createSequencePanel, which stops and disposes it.
	 */
	public WaitingDialog waitingDialog;

	public GenesisIDisplayMenu genesisIDisplayMenu;
	public	GenesisIDistanceMenu		genesisIDistanceMenu;
	/**
	 * Created last in the constructor and handed to each viewer in setCurrentViewer.
	 */
	public GenesisIFramework genesisIFramework;

	public int tigrIndex;

	/**
	 * Viewer whose component fills the right area after setCurrentViewer; its onDeselected is
	 * called before a new viewer takes its place.
	 */
	public IViewer currentIViewer;
	public TerrainGUI currentTRN;

	public UCSCAlignment currentUCSCAlignment;
	public boolean historyWasChanged 					=   false;
	/**
	 * DOM of ServerJobs.xml; addServerJob appends job elements to it and saves it, and deleteJob
	 * writes it back.
	 */
	public Document serverJobDocument;
	/**
	 * Its startCalculation runs once, at the end of the next import, when calculateOnServer is
	 * set.
	 */
	public AlgorithmStatusPanel currentAlgorithmStatusPanel;
	/**
	 * Created by the field initializer, so it exists before the constructor body runs;
	 * insertJobNode adds a progress row per job and deleteJobFromDisc removes it by job id.
	 */
	public EntireJobsPanel entirePane 							=  new EntireJobsPanel(this);
	/**
	 * Path of the loaded data file, set on import and cleared by close.
	 */
	public String dataSetPath;
	/**
	 * Leaf types of server job nodes, one per algorithm; MODE_JOB_INFO is the overview of all
	 * jobs, and while it is shown insertJobNode asks a new HCL job's panel for its progress at
	 * once.
	 */
	public static final int MODE_HCL_JOB 			= 2000;
	public static final int MODE_SOM_JOB 			= 2001;
	public static final int MODE_KMC_JOB 			= 2002;
	public static final int MODE_SVM_JOB 			= 2003;
	public static final int MODE_JOB_INFO 			= 2004;
	public static final int MAX_JOBS 					= 500;

	public JPopupMenu algoritmPopup;
	public JPopupMenu jobPopup;

	/**
	 * Each job folder is taken from its SystemFolder type code, 14 to 18, in createTreeNode;
	 * addServerJob and deleteAllServerJobs use them without a null check.
	 */
	public DefaultMutableTreeNode		serverJobsFolder 		= null;
	public DefaultMutableTreeNode		HCLFolder 				= null;
	public DefaultMutableTreeNode		SOMFolder 				= null;
	public DefaultMutableTreeNode		KMCFolder 				= null;
	public DefaultMutableTreeNode		SVMFolder 				= null;
	public DefaultMutableTreeNode		INFOFolder 			    = null;

	public String email 								        =  new String();
	public String factory 								        =  new String();
	/**
	 * When set, dataImportComplete starts the calculation in currentAlgorithmStatusPanel after
	 * loading and clears the flag, so one request starts one calculation.
	 */
	public boolean calculateOnServer 					        =  false;

	public long calculationTime;
	/**
	 * Start of the current test step; test() uses it to log how long the previous step took.
	 */
	public long startTime;

	/**
	 * Saved by main before it makes English the default locale.
	 */
	public static Locale systemLocale;

	/**
	 * Page setup used by print; null means the printer job's own default format.
	 */
	public PageFormat pageFormat;

	/**
	 * Constructor
	 */
	public Genesis(boolean privateMode, boolean hideSplash)
	{
		// Must come first: the edition text, the template name and the settings folder suffix
		// below all depend on the private mode.
		ProgramProperties.getInstance().setPrivateMode(privateMode);

		// This local logger hides the static log field for the rest of the constructor.
		Log log = LogFactory.getLog(getClass());
		log.info("Starting initialization");

		if(ProgramProperties.getInstance().isPrivateMode())
			ProgramProperties.getInstance().setEdition("Professional Edition");

		splashScreen = new SplashFrame();

		// The splash is positioned and shown from a separate thread so the constructor can go on;
		// with hideSplash it still exists and receives messages but is never shown.
		Thread t = new Thread()
		{			
			public void run()
			{
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension frameSize = splashScreen.getSize();
				splashScreen.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);					
				splashScreen.setVisible(!hideSplash);
			}			
		};
		
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		
		
		// To store the logging ouput in order to display it
		// in a GUI
		logPanel = new LogPanel();
		ProgramProperties.getInstance().setLogPanel(logPanel);
		ProgramProperties.getInstance().setLog(logPanel.getLog());
		
		// From here on System.out and System.err, printStackTrace output included, go to the
		// stream ProgramProperties supplies.
		System.setOut(ProgramProperties.getInstance().getLogStream());
        System.setErr(ProgramProperties.getInstance().getLogStream());

        // The start line uses day.month.year followed by 24-hour time with seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        String loggingStart = dateFormat.format(Calendar.getInstance().getTime());
        ProgramProperties.getInstance().getLogText().append("Loging started at " + loggingStart + "\n");

		splashScreen.setMessage("General initialization");
		// waitSomeTime() sleeps for zero milliseconds, so these calls between splash messages cost
		// almost nothing; only the demo license notice waits 500 ms.
		waitSomeTime();

		long startTime =  System.currentTimeMillis();

		JPanel dummy = new JPanel();
		// The semaphore starts with no permits and is released once, after the split panes are
		// built, so the task that receives it can get past an acquire only when the main layout
		// exists.
		final Semaphore splashSemaphore = new Semaphore(0);
		VersionCheckTask splashScreenTask = new VersionCheckTask(dummy, splashSemaphore);

		// applicationPath starts at the working folder and is searched upwards for the template;
		// userPath is the hidden .genesis folder in the user's home.
		String applicationPath = System.getProperty("user.dir");
		String userPath 		= System.getProperty("user.home") + System.getProperty("file.separator") + ".genesis";
		String templateName 	= "/Genesis.xml.template";

		if(ProgramProperties.getInstance().isPrivateMode())
			templateName = "/Genesis.private.xml.template";

		File resourceToLearnThePath = new File(applicationPath + templateName);

		// going up one directory until the template is found
		while(!resourceToLearnThePath.exists())
		{
			// Cuts off the last path element, using whichever of '/' or '\' occurs last, so
			// /opt/app/bin becomes /opt/app. The search needs the template in the working folder
			// or in one of its ancestors.
			applicationPath = applicationPath.substring(0, Math.max(applicationPath.lastIndexOf("/"), applicationPath.lastIndexOf("\\")));
			resourceToLearnThePath = new File(applicationPath + templateName);
		}

		// check whether the home directory for Genesis exists
		if(!GenesisFileUtils.exists(userPath))
		{
			// create home directory
			log.info("Creating directory "+userPath); 
			// The shared settings folder is created once; failing to create it ends the program
			// with status -1, while failing to hide it is only logged.
			if(!GenesisFileUtils.createDirectory(userPath))
			{
				log.error("Could not create mandatory directory "+userPath); 
				System.exit(-1);
			};			

			log.info("Hiding directory "+userPath); 
			if(!GenesisFileUtils.makeHidden(userPath))
			{
				log.error("Could not hide directory "+userPath); 
			}
		}

		// determine the correct home directory for the current version
		String homePath = userPath+File.separator+ProgramProperties.getInstance().getVersion();

		if(ProgramProperties.getInstance().isPrivateMode())
			homePath += "-private";

		if(!GenesisFileUtils.exists(homePath))
		{
			// Create the home directory of the current version
			log.info("Creating directory "+homePath);

			if(!GenesisFileUtils.createDirectory(homePath))
			{
				log.error("Could not create mandatory directory "+homePath);
				System.exit(-1);
			}
		}

		// Copy the Genesis.xml template to the user's home, if necessary
		if(	!GenesisFileUtils.exists(homePath+"/Genesis.xml") &&
			!GenesisFileUtils.exists(homePath+"/Genesis.xml.bak") )
		{
			// Genesis.xml is copied only when neither it nor its backup exists, so a folder
			// holding just Genesis.xml.bak gets no fresh copy.
			log.info("Copy "+applicationPath+templateName+" to "+homePath+"/Genesis.xml");

			GenesisFileUtils.copyFile(applicationPath+templateName, homePath+"/Genesis.xml");
		}

		// Copy the default.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/default.properties") )
		{
			// Each of the following templates is copied only when its target is missing, so files
			// the user already has are kept as they are.
			log.info("Copy "+applicationPath+"/default.properties.template"+" to "+homePath+"/default.properties");

			GenesisFileUtils.copyFile(applicationPath+"/default.properties.template", homePath+"/default.properties");
		}

		// Copy the go.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/go.properties") )
		{
			log.info("Copy "+applicationPath+"/go.properties.template"+" to "+homePath+"/go.properties");

			GenesisFileUtils.copyFile(applicationPath+"/go.properties.template", homePath+"/go.properties");
		}

		// Copy the ensembl.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/ensembl.properties") )
		{
			log.info("Copy "+applicationPath+"/ensembl.properties.template"+" to "+homePath+"/ensembl.properties");

			GenesisFileUtils.copyFile(applicationPath+"/ensembl.properties.template", homePath+"/ensembl.properties");
		}

		// Copy the LicenseStrings.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/LicenseStrings.properties") )
		{
			log.info("Copy "+applicationPath+"/LicenseStrings.properties.template"+" to "+homePath+"/LicenseStrings.properties");

			GenesisFileUtils.copyFile(applicationPath+"/LicenseStrings.properties.template", homePath+"/LicenseStrings.properties");
		}

		// Copy the server.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/server.properties") )
		{
			log.info("Copy "+applicationPath+"/server.properties.template"+" to "+homePath+"/server.properties");

			GenesisFileUtils.copyFile(applicationPath+"/server.properties.template", homePath+"/server.properties");
		}

		// Copy the cluster.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/cluster.properties") )
		{
			log.info("Copy "+applicationPath+"/cluster.properties.template"+" to "+homePath+"/cluster.properties");

			GenesisFileUtils.copyFile(applicationPath+"/cluster.properties.template", homePath+"/cluster.properties");
		}

		// Copy the mars.properties template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/mars.properties") )
		{
			log.info("Copy "+applicationPath+"/mars.properties.template"+" to "+homePath+"/mars.properties");

			GenesisFileUtils.copyFile(applicationPath+"/mars.properties.template", homePath+"/mars.properties");
		}		

		// Copy the ServerJobs template to the user's home, if necessary
		if( !GenesisFileUtils.exists(homePath+"/ServerJobs.xml") )
		{
			log.info("Copy "+applicationPath+"/ServerJobs.xml.template"+" to "+homePath+"/ServerJobs.xml");

			GenesisFileUtils.copyFile(applicationPath+"/ServerJobs.xml.template", homePath+"/ServerJobs.xml");
		}

		log.info("Genesis home: " + applicationPath);
		log.info("Genesis user home: " + homePath);

		// Paths and frame are published here because the license setup, the GO connection and the
		// tree loader below read them from ProgramProperties.
		ProgramProperties.getInstance().setApplicationPath(applicationPath);
		ProgramProperties.getInstance().setUserHomePath(homePath);
		ProgramProperties.getInstance().setGenesis(this);

		splashScreen.setMessage("Checking License information");
		waitSomeTime();

		// The license handler gets its complete configuration (blacklist of key hashes, license
		// matrix, icon, names, demo and roaming modes off) before checkLicenseInFolder runs.
		Vector playBlackList = Blacklist.getBlacklist();
		GenesisLicenseMatrix genesisLicenseMatrix = new GenesisLicenseMatrix();

		LicenseHandler.setForbiddenKeyMD5Hashes(playBlackList);
		LicenseHandler.setLicenseArray(genesisLicenseMatrix);
		LicenseHandler.setApplicationIcon(new ImageIcon(getClass().getResource("/at/ixdavan/genome/genesis/images/GeneIcon.gif")) );
		LicenseHandler.setAppName(genesisLicenseMatrix.getApplicationName());
		LicenseHandler.setModuleNames(new String[] {"0"});	
		LicenseHandler.setDemoModeEnabled(false);
		LicenseHandler.setUseRoamingProfileEnabled(false);

		// License files live in the version's settings folder under License.
		File licenseDirectory = new File(ProgramProperties.getInstance().getUserHomePath() + "/" + "License");

		LicenseHandler.setDemoLicenseString("dFn}-m|@x-0yaI-AQ&V-mnF7-E5Lg-@TQ7-V#uf");

		// Check whether there is no valid License directory in the userPath, but there is a License
		// directory in another userPath. If this is the case, then copy the License files to the valid
		// userPath.
		if (!licenseDirectory.isDirectory()) {
			// The grandparent is the shared .genesis folder, whose entries are the per-version
			// folders.
			File parentFolder = licenseDirectory.getParentFile().getParentFile();
			File[] availableGenesisVersions = parentFolder.listFiles();

			// The current version's folder is one of the entries, so with a single entry there is
			// nothing to copy from.
			if  (availableGenesisVersions.length>1){
				// Looks as if there are several userPaths.
				// Check for each of the available userPath folder whether it has a License folder

				// We sort the available folders so that we can copy the latest directory over
				// the current folder
				SortedSet<File> sortedLicenseDirectories = new TreeSet<>();

				for (final File availableGenesisVersion : availableGenesisVersions) {
					File availableLicenseDirectory = new File(availableGenesisVersion, "License");
					// The current version's own folder is left out by comparing folder names.
					if (availableLicenseDirectory.isDirectory() &&
						!availableGenesisVersion.getName().equals(licenseDirectory.getParentFile().getName()))
						sortedLicenseDirectories.add(availableLicenseDirectory);
				}

				if (sortedLicenseDirectories.size() >= 1) {
					try {
						// A failed copy is only printed; the check below then runs on whatever the
						// License folder holds.
						log.info("Copy License folder from " + sortedLicenseDirectories.last().getAbsolutePath()
								+ " to " + licenseDirectory.getAbsolutePath());
						GenesisFileUtils.copyDirectory(sortedLicenseDirectories.last(), licenseDirectory, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Runs after the copy, so license files just taken over from another version are found.
		LicenseHandler.checkLicenseInFolder(licenseDirectory);

		// With the demo license the splash shows a notice and startup pauses for half a second.
		if( LicenseHandler.isDemoLicenseUsed() )
		{
			splashScreen.showDemoLicense();
			waitSomeTime(500);
		}
		
		splashScreenTask.start();

		log.info("Gene ontology initialization");
		GODatabaseConnection.getInstance().setGenesis(this);
		// The GO connection gets this frame first and then its settings from the properties
		// reader.
		SafePropertiesReader.readProperties(GODatabaseConnection.getInstance(), this);

		// Determines action when the frame is closed
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// Closing the window goes through shutDown, which saves properties when needed
					// and ends the JVM.
					shutDown();
				}
			}
		);

		// maximizing the window
		try
		{
			// Any error from maximizing is ignored; the explicit size below is set in every case.
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		catch (Throwable ex) { ; }

		// Determines window characteristics
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Leaves 25 pixels of the screen height free.
		setSize(screenSize.width, screenSize.height - 25);
		setTitle("Genesis");

		setIconImage((new ImageIcon(
										Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GeneIcon.gif"))
								 ).getImage()
					);

		contentPane = getContentPane();

		// Hidden root of the program tree; GenesisIO.loadProgramTree hangs the parsed nodes below
		// it.
		top = new DefaultMutableTreeNode(new LeafInfo("Available Data", 0, 0 , 0));

		splashScreen.setMessage("Reading configuration");
		waitSomeTime();
		// load the program tree
		GenesisIO.loadProgramTree(this);
		// Loading of file menu at program startup
		GenesisIO.loadFileMenu(this);

		splashScreen.setMessage("Establishing TMEV framework");
		waitSomeTime();

		genesisIDisplayMenu = new GenesisIDisplayMenu();
		genesisIDistanceMenu = new GenesisIDistanceMenu();

		splashScreen.setMessage("Creating tree");
		waitSomeTime();

		treeModel = new DefaultTreeModel(top);
		tree = new ResultTree();
		tree.setModel(treeModel);

		// hides the root node
		tree.setRootVisible(false);
		// Selections can be made only one at a time.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		ToolTipManager.sharedInstance().registerComponent(tree);

		// Determines extended styles for the tree panel
		tree.setCellRenderer(new MyTreeCellRenderer());

		//Listens for selections of nodes in the program tree
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent evt){
				// The node is null when the selection is cleared; the handler receives it as it
				// is.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

				GenesisActionHandler.handleTreeSelection(ProgramProperties.getInstance().getMainFrame(), node);
			}
		});
		tree.putClientProperty("JTree.lineStyle", "None");

		// Custom expand and collapse icons are set only when the look and feel is neither
		// CDE/Motif nor Windows, and only then is the tree UI cast to BasicTreeUI.
		if(!UIManager.getLookAndFeel().toString().equals("[The CDE/Motif Look and Feel - com.sun.java.swing.plaf.motif.MotifLookAndFeel]"))
		{
			if(!isWindows())
			{
				BasicTreeUI treeUI = (BasicTreeUI)tree.getUI();

				treeUI.setCollapsedIcon(new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/TreeCollapsedIcon.gif")));
				treeUI.setExpandedIcon(new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/TreeExpandedIcon.gif")));
			}
		}

		// Switches off "in-place" editing in the tree panel
		tree.setEditable(false);

		// Scrolls the tree to the expression image folder
		tree.scrollPathToVisible(new TreePath(expressionImageFolder.getPath()));

		// This queues a listener to mouse-click-events,
		// which are made by a user in the tree panel
		MyTreeListener listener = new MyTreeListener();
		tree.addMouseListener(listener);

		// Must follow the tree creation because it attaches the main popup to the tree, and must
		// precede the search panel, which is given searchPopup.
		createPopups();

		splashScreen.setMessage("Reading server configuration file");
		waitSomeTime();

		GenesisIO.readServerConfiguration(this);

		// Auto-connect is forced off when the server is disabled, so the splash offers the server
		// client only for an enabled server.
		if( !ProgramProperties.getInstance().isServerEnabled() )
			ProgramProperties.getInstance().setAutoConnect(false);

		if( ProgramProperties.getInstance().isAutoConnect() )
		{
			splashScreen.showServerClient();
		}

		splashScreen.setMessage("Reading cluster configuration file");
		waitSomeTime();

		GenesisClusterConnection.getInstance().readConfiguration();

		//Creates the menu
		splashScreen.setMessage("Creating menu");
		waitSomeTime();
		genesisMenu = new GenesisMenu(privateMode);
		setJMenuBar(genesisMenu.getMenuBar() );

		// Base graphic user interface
		// This GUI appears each time the program is started
		splashScreen.setMessage("Creating toolbar");
		waitSomeTime();

		genesisToolBar 	=  new GenesisToolBar();

		JPanel toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new BorderLayout());
		toolBarPanel.add(genesisToolBar, BorderLayout.CENTER);

		contentPane.add(toolBarPanel, BorderLayout.NORTH);

		splashScreen.setMessage("Creating status bar");
		waitSomeTime();

		// Status bar
		JLabel statusBar = new JLabel("Ready");
		statusBar.setFont(new Font("Dialog", Font.PLAIN, 11));
		statusBar.setForeground(Color.black);
		statusBar.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
		// An outer empty gap, then a shadow-coloured line on top and left and a white line on
		// bottom and right, which draws a sunken frame; the two connection labels and the progress
		// panel below repeat the pattern.
		statusPanel.setBorder(new CompoundBorder(
												BorderFactory.createEmptyBorder(3,0,2,0),
												new CompoundBorder(
																	new MatteBorder(1,1,0,0,ProgramProperties.getInstance().getShadowColor()),
																	new MatteBorder(0,0,1,1,Color.white)
																  )
												)
							 );

		statusPanel.add(statusBar, BorderLayout.WEST);

		goConnectionLabel = new JLabel("  GO", new ImageIcon( Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisConnection.gif")), SwingConstants.LEFT );
		goConnectionLabel.setDisabledIcon(new ImageIcon( Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisConnectionDisabled.gif")) );
		// Starts disabled and is handed to GODatabaseConnection, which keeps it.
		goConnectionLabel.setEnabled(false);
		goConnectionLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		goConnectionLabel.setVerticalTextPosition(SwingConstants.TOP);
		goConnectionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		goConnectionLabel.setToolTipText("Gene Ontology Database Connection");
		goConnectionLabel.setBorder(new CompoundBorder(
													   BorderFactory.createEmptyBorder(3,3,2,0),
													   new CompoundBorder(
																		   new MatteBorder(1,1,0,0,ProgramProperties.getInstance().getShadowColor()),
																		   new MatteBorder(0,0,1,1,Color.white)
																		 )
													  )
								   );

		GODatabaseConnection.getInstance().setConnectionLabel(goConnectionLabel);

		// Genesis server connection indicator
		connectionLabel = new JLabel("  GS", new ImageIcon( Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisConnection.gif")), SwingConstants.LEFT );
		connectionLabel.setDisabledIcon(new ImageIcon( Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisConnectionDisabled.gif")) );
		connectionLabel.setEnabled(false);
		connectionLabel.setEnabled(false);
		connectionLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		connectionLabel.setVerticalTextPosition(SwingConstants.TOP);
		connectionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		connectionLabel.setToolTipText("Genesis Server Connection");
		connectionLabel.setBorder(new CompoundBorder(
													  BorderFactory.createEmptyBorder(3,3,2,0),
													 new CompoundBorder(
																		 new MatteBorder(1,1,0,0,ProgramProperties.getInstance().getShadowColor()),
																		 new MatteBorder(0,0,1,1,Color.white)
																	   )
													)
								   );

		// Registered with ProgramProperties; it joins the status bar only when the server is
		// enabled.
		ProgramProperties.getInstance().setConnectionLabel(connectionLabel);

		progressPanel = new ProgressPanel();
		progressPanel.setPreferredSize(new Dimension(200, 10));
		progressPanel.setBorder(new CompoundBorder(
													BorderFactory.createEmptyBorder(3,3,2,0),
													new CompoundBorder(
																		new MatteBorder(1,1,0,0,ProgramProperties.getInstance().getShadowColor()),
																		new MatteBorder(0,0,1,1,Color.white)
																	  )
												  )
							   );
		ProgramProperties.getInstance().setProgressPanel(progressPanel);

		JToolBar southToolBar = new JToolBar();

		// GO label on the left, server label in the middle only when the server is enabled,
		// progress panel on the right.
		JPanel connectionPanel = new JPanel();
		connectionPanel.setLayout(new BorderLayout());
		if( ProgramProperties.getInstance().isServerEnabled() )
			connectionPanel.add(connectionLabel, BorderLayout.CENTER);

		connectionPanel.add(goConnectionLabel, BorderLayout.WEST);
		connectionPanel.add(progressPanel, BorderLayout.EAST);

		southToolBar.setBorder(BorderFactory.createEmptyBorder());
		southToolBar.setLayout(new BorderLayout());

		southToolBar.add(statusPanel, BorderLayout.CENTER);
		southToolBar.add(connectionPanel, BorderLayout.EAST);
		contentPane.add(southToolBar, BorderLayout.SOUTH);

		// Registered so other classes can set the status text through
		// ProgramProperties.setStatusText.
		ProgramProperties.getInstance().setStatusBar(statusBar);

		splashScreen.setMessage("Creating main area");
		waitSomeTime();

		// This contains display panel for the created tree panel
		leftScrollPane = new JScrollPane(tree);
		// 220 pixels matches the initial divider location of splitPane.
		leftScrollPane.setPreferredSize(new Dimension(220,10));
		leftScrollPane.setAutoscrolls(false);

		headLinePanel = new HeadlinePanel();
		headLinePanel.setPreferredSize(new Dimension(10,25));
		headLinePanel.setBorder(new MatteBorder(0, 0, 0, 1, Color.white));
		headLinePanel.setLayout(new BorderLayout());

		headLineText = new JLabel("Expression Data");
		headLineText.setBorder(BorderFactory.createEmptyBorder(0,6,0,6));
		headLineText.setForeground(Color.white);
		headLineText.setFont(new Font("Dialog", Font.BOLD, 15));
		headLineText.setOpaque(false);
		headLinePanel.add(headLineText, BorderLayout.CENTER);
		
		splashScreen.setMessage("Creating navigation area");
		waitSomeTime();

		// close calls start() again when it shows this panel, and dataImportComplete calls stop()
		// once the data view replaces it.
		genesisInformationPanel = new InformationPanel();
		genesisInformationPanel.start();

		rightScrollPane = new JScrollPane(genesisInformationPanel);
		// headerPanel is the default column header; setPanel removes or restores it per
		// drawingMode, and setCurrentViewer can put a viewer's own header in its place.
		rightScrollPane.setColumnHeaderView(headerPanel);
		// Scrolls 10 pixels per scroll unit.
		rightScrollPane.getVerticalScrollBar().setUnitIncrement(10);


		JLabel cornerLabel = new JLabel(" ");
		cornerLabel.setBorder(new CompoundBorder(
			                                     new MatteBorder(0,1,1,0, GenesisTheme.genesisGray),
			                                     new MatteBorder(1,1,0,0, Color.white)
			                                     )
			                  );
		// Fills the square above the vertical scroll bar, beside the column header.
		rightScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, cornerLabel);

		drawingAreaSuperPanel = new JPanel();
		drawingAreaSuperPanel.setLayout(new BorderLayout());
		drawingAreaSuperPanel.add(headLinePanel, BorderLayout.NORTH);
		drawingAreaSuperPanel.add(rightScrollPane, BorderLayout.CENTER);

		// create the search panel at buttom of screen
		searchPanel = new SearchPanel(this);
		// searchPopup already exists because createPopups ran earlier.
		searchPanel.setChapterPopup(searchPopup);

		// create the drawing area
		drawingArea = new DrawingArea(this, expressionMatrix);


		// This ensures a three-dimensional form of the focus and
		// the editing lines around the panels and lists in the GUI
		JPanel treeHeadPanel = new HeadlinePanel();
		CompoundBorder treeLabelBorder;
		MatteBorder myBorder = new MatteBorder(1, 1, 0, 0, GenesisTheme.genesisGray);
		MatteBorder myBorder2 = new MatteBorder(0, 0, 0, 1, Color.white);


		treeLabelBorder = new CompoundBorder(myBorder2, myBorder);
		treeHeadPanel.setPreferredSize(new Dimension(10,25));
		treeHeadPanel.setLayout(new BorderLayout());
		treeHeadPanel.setBorder(new MatteBorder(0, 0, 0, 1, Color.white));


		treeHeadLineText = new JLabel("Program Tree");
		treeHeadLineText.setForeground(Color.white);
		treeHeadLineText.setBorder(BorderFactory.createEmptyBorder(0,6,0,6));
		treeHeadLineText.setFont(new Font("Dialog", Font.BOLD, 15));
		treeHeadLineText.setOpaque(false);
		treeHeadPanel.add(treeHeadLineText, BorderLayout.CENTER);

		generalTreeButton = new GenesisButton("Program Tree");
		generalTreeButton.setFont(new Font("Dialog", Font.BOLD, 11));
		generalTreeButton.setPreferredSize(new Dimension(10, 25));
		generalTreeButton.setFocusPainted(false);
		if (isWindows()) generalTreeButton.setContentAreaFilled(false);

		// Index 0 shows the program tree, 1 the gene ontology tree and 2 the comparative genomics
		// tree; GenesisProgramHandler.switchTree does the switching.
		generalTreeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					GenesisProgramHandler.switchTree(ProgramProperties.getInstance().getGenesis(), 0);
				}
			}
		);

		goTreeButton = new GenesisButton("Gene Ontology");
		goTreeButton.setFont(new Font("Dialog", Font.BOLD, 11));
		goTreeButton.setPreferredSize(new Dimension(10, 25));
		goTreeButton.setFocusPainted(false);
		if (isWindows()) goTreeButton.setContentAreaFilled(false);

		goTreeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					GenesisProgramHandler.switchTree(ProgramProperties.getInstance().getGenesis(), 1);
				}
			}
		);

		cgTreeButton = new GenesisButton("Comparative Genomics");
		cgTreeButton.setFont(new Font("Dialog", Font.BOLD, 11));
		cgTreeButton.setPreferredSize(new Dimension(10, 25));
		cgTreeButton.setFocusPainted(false);
		if (isWindows()) cgTreeButton.setContentAreaFilled(false);

		cgTreeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					GenesisProgramHandler.switchTree(ProgramProperties.getInstance().getGenesis(), 2);
				}
			}
		);

		JPanel southPanel =  new JPanel();
		// GridLayout ignores the BorderLayout constraints below, and the headline and tree added
		// here move on to treeSwitchPanel a few lines down, since a Swing component has only one
		// parent. That leaves only the switch buttons, one per row: two rows, or three with the
		// private-mode button.
		int trees = 2;
		if(privateMode)
			trees++;

		southPanel.setLayout(new GridLayout(trees,1));
		southPanel.add(treeHeadPanel, BorderLayout.NORTH);
		southPanel.add(leftScrollPane, BorderLayout.CENTER);
		southPanel.add(generalTreeButton);
		if(privateMode)
			southPanel.add(cgTreeButton);
		southPanel.add(goTreeButton);

		treeSwitchPanel = new JPanel();
		treeSwitchPanel.setLayout(new BorderLayout());
		treeSwitchPanel.add(treeHeadPanel, BorderLayout.NORTH);
		treeSwitchPanel.add(leftScrollPane,  BorderLayout.CENTER);
		treeSwitchPanel.add(southPanel, BorderLayout.SOUTH);

		// The search panel starts hidden behind a zero-width divider; displaySearchResult shows it
		// and close and deleteSearch hide it again. drawingAreaSuperPanel has not been laid out
		// yet, so its height is still 0 when the divider location is set here.
		rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, drawingAreaSuperPanel, searchPanel);
		rightSplitPane.getBottomComponent().setVisible(true);
		rightSplitPane.setOneTouchExpandable(true);
		rightSplitPane.setDividerSize(0);
		rightSplitPane.getBottomComponent().setVisible(false);
		rightSplitPane.setDividerLocation(drawingAreaSuperPanel.getHeight() - 200);
		rightSplitPane.setBorder(new EmptyBorder(0,0,0,0));

		// This is the big line which separates the tree to the right panel
		splitPane 		= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSwitchPanel, rightSplitPane);
		splitPane.setDividerLocation(220);
		splitPane.setOneTouchExpandable(true);

		// Keeps the preferred size of the left component when the divider is moved
		BasicSplitPaneDivider divider = ((BasicSplitPaneUI) splitPane.getUI()).getDivider();
		// Storing the left component's current size as its preferred size keeps the width the user
		// dragged to when the layout is redone.
		divider.addComponentListener(new ComponentAdapter()
		{
			public void componentMoved(ComponentEvent e)
			{
				JComponent leftComponent = (JComponent)splitPane.getLeftComponent();
				leftComponent.setPreferredSize(splitPane.getLeftComponent().getSize());
			}
		} );

		divider.setBorder(BorderFactory.createEmptyBorder());
		splitPane.setDividerSize(8);

		// The bottom is a placeholder until setSequenceTextPanel puts sequence text there; update
		// hides it again for every view except the sequence search result and RefSeq mapping.
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane, new JPanel());
		mainSplitPane.getBottomComponent().setVisible(false);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setDividerSize(0);
		mainSplitPane.setBorder(new EmptyBorder(0,0,0,0));

		BasicSplitPaneDivider divider2 = ((BasicSplitPaneUI) mainSplitPane.getUI()).getDivider();
		// In a vertical split getLeftComponent returns the top component, so this keeps the height
		// the user dragged to.
		divider2.addComponentListener(new ComponentAdapter()
		{
			public void componentMoved(ComponentEvent e)
			{
				JComponent leftComponent = (JComponent)mainSplitPane.getLeftComponent();
				leftComponent.setPreferredSize(mainSplitPane.getLeftComponent().getSize());
			}
		} );

		divider2.setBorder(BorderFactory.createEmptyBorder());

		// Released once the layout is built, letting the task holding this semaphore continue.
		splashSemaphore.release();

		contentPane.add(mainSplitPane, BorderLayout.CENTER);
		// setBorders needs the toolbar, the three tree buttons and both scroll panes, which all
		// exist by now; the GO and comparative genomics panels do not yet, and setBorders passes
		// over them.
		setBorders();

		splashScreen.setMessage("");
		setVisible(true);
		// The splash is disposed only after the main frame is visible.
		splashScreen.dispose();

		currentPanel = genesisInformationPanel;

		// make a backup copy of the Genesis.xml
		String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml";
		// Keeps Genesis.xml.bak as a copy of the program tree as it was at the start of this
		// session.
		GenesisFileUtils.copyFile(this, selectedFileName, selectedFileName + ".bak", false);

		// At the beginning of every starting procedue this ensures the access to the results 

		String programTreeFileName = ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml";

		if(programTreeFileName != null)
			GenesisFileUtils.copyFile(this, programTreeFileName, programTreeFileName + ".bak", false);

		// Created last; setCurrentViewer passes it to each viewer's onSelected.
		genesisIFramework = new GenesisIFramework();

	}

	// empty constructor
	protected Genesis() { ; }

	public void waitSomeTime()
	{
		waitSomeTime(0);
	}

	// delays the execution of the program
	public void waitSomeTime(int i)
	{
		try
		{
			// An interrupt only cuts the pause short; the exception is dropped, so the thread's
			// interrupted flag stays cleared.
			Thread.sleep(i);
		}
		catch (InterruptedException e) { ; }
	}

	/**
	 * Creates the context menus of the program tree and of the search panel
	 */
	
	public void createPopups()
	{
		// popup is the only menu attached to the tree; the others are shown directly by
		// MyTreeListener for their node types.
		popup 			= new JPopupMenu();
		AbstractAction action = new AbstractAction(" Delete", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDelete16-2.gif") ) )
						{
							public void actionPerformed(ActionEvent e)
							{
								GenesisProgramHandler.deleteSelectedNode(ProgramProperties.getInstance().getGenesis() );
							}
						};
		popup.add(action);


		action = new AbstractAction(" Rename", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisEdit16.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						renameResultNode();
					}
				};
		popup.add(action);

		// here is the comands that handle the context menu of search results
		searchPopup 	= new JPopupMenu();
		// The three search result entries share one handler, which tells them apart by comparing
		// the item text with these literals using ==. That works because the menu item returns
		// this very interned string; a label built at run time would match none of them.
		AbstractAction searchAction = new AbstractAction("Make gene group...", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						onSearchChapterPopupCommand(e);
					}
				};
		searchPopup.add(searchAction);

		searchAction = new AbstractAction("Save data...", new ImageIcon(HCL.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")) )
				{
					public void actionPerformed(ActionEvent e)
					{
						onSearchChapterPopupCommand(e);
					}
				};
		searchPopup.add(searchAction);

		searchAction = new AbstractAction("Save gene list...", new ImageIcon(HCL.class.getResource("/at/ixdavan/genome/genesis/images/GenesisSave16-2.gif")) )
				{
					public void actionPerformed(ActionEvent e)
					{
						onSearchChapterPopupCommand(e);
					}
				};
		searchPopup.add(searchAction);

		genBankPopup 	= new JPopupMenu();
		action = new AbstractAction("Add Genome", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						addGenome();
					}
				};
		genBankPopup.add(action);

		genomePopup 	= new JPopupMenu();
		action = new AbstractAction("Add Chromosome", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisAdd16.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						addChromosome();
					}
				};

		// One Action can back several menu items, so renameNode and deleteNode appear in both the
		// genome and the chromosome menu.
		AbstractAction renameNode = new AbstractAction("Rename", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisEdit16.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						renameNode();
					}
				};

		AbstractAction deleteNode = new AbstractAction("Delete", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDelete16-2.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						GenesisProgramHandler.deleteSelectedNode(ProgramProperties.getInstance().getGenesis());
					}
				};

		ucscPopup 	= new JPopupMenu();
		AbstractAction ucscDelete = new AbstractAction("Delete", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDelete16-2.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						GenesisProgramHandler.deleteSelectedNode(ProgramProperties.getInstance().getGenesis() );
					}
				};

		AbstractAction deleteJob = new AbstractAction("Delete Job", new ImageIcon(Genesis.class.getResource("/at/ixdavan/genome/genesis/images/GenesisDelete16-2.gif") ) )
				{
					public void actionPerformed(ActionEvent e)
					{
						GenesisProgramHandler.deleteSelectedJob(ProgramProperties.getInstance().getGenesis());
					}
				};
		jobPopup 	= new JPopupMenu();
		jobPopup.add(deleteJob);

		// action is still the "Add Chromosome" action created above; it is added only now so it
		// heads the genome menu.
		genomePopup.add(action);
		genomePopup.add(renameNode);
		genomePopup.add(deleteNode);

		ucscPopup.add(ucscDelete);

		chromosomePopup = new JPopupMenu();

		chromosomePopup.add(deleteNode);
		chromosomePopup.add(renameNode);

		tree.add(popup);
	}

	/**
	 * Rebuilds the data dependent parts of the program tree
	 */
	public void createTree()
	{
		// Needs a loaded matrix and the four folders; empties the data-dependent folders before
		// refilling them for the new data set.
		expressionImageFolder.removeAllChildren();
		expressionPlotsFolder.removeAllChildren();
		informationFolder.removeAllChildren();
		historyFolder.removeAllChildren();

		// Reloading the first child of the root and the root's last leaf makes the tree show the
		// removals before new nodes go in.
		treeModel.reload(top.getFirstChild());
		treeModel.reload(top.getLastLeaf());

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new LeafInfo("Centroid View", MODE_CENTROID_VIEW, 0, 0));
		treeModel.insertNodeInto(newNode, expressionPlotsFolder, expressionPlotsFolder.getChildCount());

		newNode = new DefaultMutableTreeNode(new LeafInfo("Expression View", MODE_EXPRESSION_VIEW, 0, 0));
		treeModel.insertNodeInto(newNode, expressionPlotsFolder, expressionPlotsFolder.getChildCount());

		// The page nodes and the information leaves come from the matrix's gene and experiment
		// counts.
		createPageAndInformationNodes();
	}

	/**
	 * Splits the genes into pages of getGenesPerPage, which has to be positive or the loop never
	 * ends. With 2500 genes and 1000 per page the pages are "Genes 1 to 1000" (first gene 0),
	 * "Genes 1001 to 2000" (1000) and "Genes 2001 to 2500" (2000); with exactly 1000 genes the
	 * loop does not run and a single page "Genes 1 to 1000" is made.
	 */
	public void createPageAndInformationNodes()
	{
		int firstElement = 0;
		int remainingGenes = expressionMatrix.getNumberOfGenes();
		DefaultMutableTreeNode newNode;

		while (remainingGenes > expressionMatrix.getGenesPerPage())
		{
			newNode = new DefaultMutableTreeNode(new LeafInfo("Genes " + String.valueOf(firstElement + 1) + " to " + String.valueOf(firstElement + expressionMatrix.getGenesPerPage()), MODE_EXPRESSION_IMAGE, firstElement, 0));
			treeModel.insertNodeInto(newNode, expressionImageFolder, expressionImageFolder.getChildCount());

			remainingGenes -= expressionMatrix.getGenesPerPage();
			firstElement += expressionMatrix.getGenesPerPage();
		}

		// Displays the last chunk of genes
		newNode = new DefaultMutableTreeNode(new LeafInfo("Genes " + String.valueOf(firstElement + 1) + " to " + String.valueOf(expressionMatrix.getNumberOfGenes()), MODE_EXPRESSION_IMAGE, firstElement, 0));
		treeModel.insertNodeInto(newNode, expressionImageFolder, expressionImageFolder.getChildCount());

		newNode = new DefaultMutableTreeNode(new LeafInfo("Data Table", MODE_GENE_TABLE, 0, 0));
		treeModel.insertNodeInto(newNode, informationFolder, informationFolder.getChildCount());

		newNode = new DefaultMutableTreeNode(new LeafInfo("Experiments: " + String.valueOf(expressionMatrix.getNumberOfExperiments()), MODE_GENERAL_INFORMATION, 0, 0));
		treeModel.insertNodeInto(newNode, informationFolder, informationFolder.getChildCount());

		newNode = new DefaultMutableTreeNode(new LeafInfo("Genes: " + String.valueOf(expressionMatrix.getNumberOfGenes()), MODE_GENERAL_INFORMATION, 0, 0));
		treeModel.insertNodeInto(newNode, informationFolder, informationFolder.getChildCount());

		// E.g. 2500 genes in 12 experiments give "Data Points: 30000".
		newNode = new DefaultMutableTreeNode(new LeafInfo("Data Points: " + String.valueOf(expressionMatrix.getNumberOfGenes() * expressionMatrix.getNumberOfExperiments()), MODE_GENERAL_INFORMATION, 0, 0));
		treeModel.insertNodeInto(newNode, informationFolder, informationFolder.getChildCount());

		newNode = new DefaultMutableTreeNode(new LeafInfo("Gene Names: " + String.valueOf(expressionMatrix.hasGeneNames()), MODE_GENERAL_INFORMATION, 0, 0));
		treeModel.insertNodeInto(newNode, informationFolder, informationFolder.getChildCount());

		tree.treeDidChange();
		// Expands the first top-level folder so the new nodes can be seen.
		tree.expandPath(new TreePath(top.getFirstChild()));
	}

	/**
	 * @param index the position of the plugin in the plugin folder
	 * @return the service provider of the data reader plugin
	 */
	public DataReaderSpi getDataReaderSpi(int index)
	{
		// The plugin leaf's first content element is its service provider; index has to be below
		// the folder's child count.
		return (DataReaderSpi)((LeafInfo)((DefaultMutableTreeNode)pluginFolder.getChildAt(index)).getUserObject()).getContent().get(0);
	}

	/**
	 * @param className the class name of the service provider
	 * @return the service provider of the data reader plugin or null if it is not available
	 */
	public DataReaderSpi getDataReaderSpi(String className)
	{
		// Compares each provider's class name with the fully qualified className and returns the
		// first match; when none matches it shows an error dialog and returns null, which callers
		// have to handle. getLeafCount counts leaves of the whole subtree, which equals the child
		// count while plugin nodes have no children.
		for (int i = 0; i < pluginFolder.getLeafCount(); i++)
		{
			DataReaderSpi dataReaderSpi = getDataReaderSpi(i);

			if (dataReaderSpi.getClass().getName().compareTo(className) == 0)
				return dataReaderSpi;
		}

		JOptionPane.showMessageDialog(this, "Plugin not available!", "Error", JOptionPane.ERROR_MESSAGE);
		return null;
	}

	/**
	 * Switches the display of missing values on or off
	 */
	public void setMissingValue()
	{
		// Switching on only highlights the toolbar button; switching off also empties the image
		// cache and recomputes the image in the background.
		ProgramProperties.getInstance().setShowMissingValues(!ProgramProperties.getInstance().isShowMissingValues());

		if (ProgramProperties.getInstance().isShowMissingValues())
		{
			genesisToolBar.missingValueButton.setBackground(new Color(0, 0, 128));
		}
		else
		{
			drawingArea.cachedImages.removeAllElements();
			calculateImage();
			genesisToolBar.missingValueButton.setBackground(null);
		}
	}

	public void setColors()
	{
		// Only THEME_GENESIS_BLUE gets the dark palette; every other theme value uses the light
		// one.
		if (currentTheme == THEME_GENESIS_BLUE)
		{
			// Background theme
			Color backgroundColor = new Color(0, 0, 52);
			ProgramProperties.getInstance().setBackgroundColor(backgroundColor);

			ProgramProperties.getInstance().setForegroundColor(Color.white);

			ProgramProperties.getInstance().setAccentColor(new Color(102, 102, 153));

			ProgramProperties.getInstance().setHighlightColor(new Color(102, 102, 153));

			ProgramProperties.getInstance().setTextColor(Color.white);

			ProgramProperties.getInstance().setLineColor( new Color(102, 102, 153) );
		}
		else
		{
			// Background theme
			ProgramProperties.getInstance().setBackgroundColor(Color.white);

			ProgramProperties.getInstance().setForegroundColor(Color.black);

			ProgramProperties.getInstance().setAccentColor(new Color(0, 0, 128));

			ProgramProperties.getInstance().setHighlightColor(new Color(0, 0, 128));

			ProgramProperties.getInstance().setTextColor(Color.black);

			ProgramProperties.getInstance().setLineColor(Color.black);
		}
	}

	/**
	 * Tests whether the Windows look and feel is used
	 *
	 * @return boolean TRUE if the name of the look and feel starts with "Windows"
	 */
	public static boolean isWindows()
	{
		// True for any look and feel whose name begins with "Windows", such as "Windows" and
		// "Windows Classic".
		return UIManager.getLookAndFeel().getName().startsWith("Windows");
	}

	public void setBorders()
	{
		// Colors first, since the border colors below are read from ProgramProperties.
		setColors();

		Border menuBorder = new MatteBorder(0, 0, 0, 1, ProgramProperties.getInstance().getShadowColor());
		Border highHiddenLine = new EmptyBorder( 1, 1, 1, 1 );

		CompoundBorder mainToolbarBorder;
		Border toolbarButtonBorder;

		// Set to 0 or 1 below depending on platform and passed together with buttonBorder to
		// applyButtonBorder at the end.
		int toolBarBorderMode = 0;

		if(currentTheme == THEME_GENESIS)
		{
			if(isWindows())
			{
				getJMenuBar().setBorder(new MatteBorder(0,0,1,0,ProgramProperties.getInstance().getShadowColor()));
			}

			((BasicSplitPaneUI)splitPane.getUI()).getDivider().setBorder(BorderFactory.createEmptyBorder());

			// goPanel and comparativeGenomicsPanel are null until their views have been opened, as
			// during the constructor's call, and the exception that follows is ignored.
			try
			{
				((BasicSplitPaneUI)goPanel.splitPane.getUI()).getDivider().setBorder(BorderFactory.createEmptyBorder());
				goPanel.treeScrollPane.setBorder(ProgramProperties.getInstance().getGenesis().scrollPaneBorder);
				goPanel.detailScrollPane.setBorder(ProgramProperties.getInstance().getGenesis().scrollPaneBorder);
			}
			catch (Exception e) { ; }
			try
			{
				comparativeGenomicsPanel.scrollPane.setBorder(ProgramProperties.getInstance().getGenesis().scrollPaneBorder);
			}
			catch (Exception e) { ; }

			Border northBorder, westBorder, southBorder, eastBorder;

			westBorder = new MatteBorder(1, 1, 0, 0, Color.white);
			southBorder = new MatteBorder(0, 0, 1, 1, ProgramProperties.getInstance().getShadowColor());

			// White on top and left with shadow on bottom and right draws a raised frame around
			// the toolbar.
			CompoundBorder outerBevel = new CompoundBorder(westBorder, southBorder);

			MatteBorder myBorder2 = new MatteBorder( 0, 1, 0, 0, Color.white);

			mainToolbarBorder = new CompoundBorder(outerBevel, (Border)(UIManager.getDefaults().get("ToolBar.border")) );
			genesisToolBar.setToolBarBorder(mainToolbarBorder);

			toolbarButtonBorder = new MatteBorder( 0, 0, 0, 1, ProgramProperties.getInstance().getShadowColor());

			Border innerBevel;
			outerBevel = new CompoundBorder( toolbarButtonBorder, myBorder2);
			innerBevel = new CompoundBorder( outerBevel, highHiddenLine);

			buttonBorder = innerBevel;

			westBorder = new MatteBorder(0, 1, 0, 0, GenesisTheme.genesisGray);
			eastBorder = new MatteBorder(0, 0, 0, 1, Color.white);

			southBorder = new MatteBorder( 0, 0, 0, 1, GenesisTheme.genesisGray);
			northBorder = new MatteBorder( 0, 1, 0, 0, Color.white);

			outerBevel = new CompoundBorder( westBorder, eastBorder);
			innerBevel = new CompoundBorder( northBorder, southBorder);

			outerBevel = new CompoundBorder( outerBevel, innerBevel );
			generalTreeButton.setBorder(outerBevel);

			westBorder = new MatteBorder(0, 0, 1, 1, GenesisTheme.genesisGray);
			eastBorder = new MatteBorder(1, 1, 0, 0, Color.white);

			northBorder = new MatteBorder( 1, 1, 0, 0, GenesisTheme.genesisGray);
			southBorder = new MatteBorder(0, 0, 1, 1, Color.white);

			Border rightGrayBorder = new MatteBorder( 0, 0, 0, 1, GenesisTheme.genesisGray);
			Border rightWhiteBorder = new MatteBorder(0, 0, 0, 1, Color.white);

			Border outerBevel2 = new CompoundBorder(southBorder, northBorder);
			Border innerBevel2 = new CompoundBorder(westBorder, eastBorder);
			outerBevel = new CompoundBorder(outerBevel2, innerBevel2);

			outerBevel2 = new CompoundBorder( northBorder, eastBorder);
			innerBevel2 = new CompoundBorder( rightWhiteBorder, rightGrayBorder);
			innerBevel = new CompoundBorder(innerBevel2, outerBevel2);

			cgTreeButton.setBorder(innerBevel);
			goTreeButton.setBorder(outerBevel);

			southBorder = new MatteBorder(1, 1, 1, 1, GenesisTheme.genesisGray);
			northBorder = new MatteBorder(0, 0, 1, 1, Color.white);

			// A gray frame inside a white line on bottom and right; besides the two scroll panes
			// set here, the GO, comparative genomics and sequence panels take it from this field.
			scrollPaneBorder = new CompoundBorder(northBorder, southBorder);

			if (isWindows())
			{
				leftScrollPane.setBorder(scrollPaneBorder);
				rightScrollPane.setBorder(scrollPaneBorder);
			}
			splitPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.white), BorderFactory.createEmptyBorder(5,3,0,3)));

			// Outside Windows the toolbar buttons get an empty border and buttonBorder becomes a
			// shadow line on the left with a white line beside it, mode 1; on Windows it is an
			// empty one-pixel border and the mode stays 0.
			if( !isWindows() )
			{
				toolBarBorderMode = 1;
				buttonBorder = new EmptyBorder( 1, 1, 1, 1);
				genesisToolBar.setButtonBorder(buttonBorder);

				//					  Button paints via the border
				buttonBorder = new MatteBorder(0, 1, 0, 0, ProgramProperties.getInstance().getShadowColor());

				outerBevel = new CompoundBorder(buttonBorder, myBorder2);
				innerBevel = new CompoundBorder(outerBevel, highHiddenLine);

				buttonBorder = innerBevel;
			}
			else
			{
				toolBarBorderMode = 0;
				buttonBorder = BorderFactory.createEmptyBorder(1,1,1,1);
			}
		}
		else
		{
			// use the borders of the current look and feel
			genesisToolBar.setToolBarBorder((Border)UIManager.getDefaults().get("ToolBar.border"));

			//this makes the buttons paint their own borders (including rollovers)
			buttonBorder = (CompoundBorder)UIManager.getDefaults().get("Button.border");

			generalTreeButton.setBorder(buttonBorder);
			cgTreeButton.setBorder(buttonBorder);
			goTreeButton.setBorder(buttonBorder);
			buttonBorder = ((CompoundBorder)buttonBorder).getOutsideBorder();
			genesisToolBar.setButtonBorder(buttonBorder);

			leftScrollPane.setBorder((Border)UIManager.getDefaults().get("ScrollPane.border"));
			rightScrollPane.setBorder((Border)UIManager.getDefaults().get("ScrollPane.border"));
			splitPane.setBorder((Border)UIManager.getDefaults().get("SplitPane.border"));
		}

//		 apply in any new look and feel
		genesisToolBar.applyButtonBorder(buttonBorder, toolBarBorderMode);
	}

	/**
	 * Liest die Lizenz und setzt die Programmoptionen den erhaltenen Daten entsprechend
	 */
	public void openLicenseDialog()
	{
		// Permissions are reapplied only when the dialog reports success.
		if( LicenseHandler.showLicenseDialog() )
		{
			reflectLicensePermissions();
		}
	}

	void openRegisterDialog()
	{
		// After a successful registration the license dialog opens as well.
		if( LicenseHandler.showRegisterDialog() )
		{
			reflectLicensePermissions();
			openLicenseDialog();
		}
	}

	void reflectLicensePermissions()
	{ ; }


	/**
	 * Like setTitle()
	 */
	public void setHeadLine()
	{
		// Modes without a case, such as MODE_SOM, MODE_KMC or MODE_GENE_GROUP, leave the previous
		// headline unchanged.
		switch(drawingMode)
		{
			case DRAWING_MODE_NULL:
			{
				headLineText.setText("Genesis");
				break;
			}
			case MODE_EXPRESSION_IMAGE:
			{
				headLineText.setText("Expression Data");
				break;
			}
			case MODE_GO_TERM:
			{
				headLineText.setText("Gene Ontology");
				break;
			}
			case MODE_CENTROID_VIEW:
			{
				headLineText.setText("Expression Data");
				break;
			}
			case MODE_EXPRESSION_VIEW:
			{
				headLineText.setText("Expression Data");
				break;
			}
			case MODE_FGC:
			{
				headLineText.setText("FGC Result");
				break;
			}
			case MODE_HCL:
			{
				headLineText.setText("HCL Results");
				break;
			}
			case MODE_HCL_CENTROID_VIEW:
			{
				headLineText.setText("HCL Results");
				break;
			}
			case MODE_HCL_EXPRESSION_VIEW:
			{
				headLineText.setText("HCL Results");
				break;
			}
			case MODE_HCL_SAMPLE_CLUSTER_INFORMATION:
			{
				headLineText.setText("HCL Results");
				break;
			}
			case MODE_HCL_GENE_CLUSTER_INFORMATION:
			{
				headLineText.setText("HCL Results");
				break;
			}
			case MODE_SVM:
			case MODE_SVM_EXPRESSION_IMAGE_VIEW:
			case MODE_SVM_INFORMATION_VIEW:
			case MODE_SVM_CENTROID_VIEW:
			case MODE_SVM_EXPRESSION_VIEW:
			{
				headLineText.setText("SVM Classification");
				break;
			}
			case MODE_TRN:
			{
				headLineText.setText("Terrain Map");
				break;
			}
			case MODE_SIMILARITY_MATRIX:
			{
				headLineText.setText("Similarity Matrix");
				break;
			}
			case MODE_TIGR_CLUSTER:
			{
				headLineText.setText("TIGR Clustering Result");
				break;
			}
			case MODE_PCA_PCA_PLOTS:
			{
				headLineText.setText("PCA Result");
				break;
			}
			case MODE_PCA_EIGENVECTORS:
			{
				headLineText.setText("PCA Result");
				break;
			}
			case MODE_PCA_EIGENVALUES_PLOT:
			{
				headLineText.setText("PCA Result");
				break;
			}
			case MODE_PCA_EIGENVALUES_VALUES:
			{
				headLineText.setText("PCA Result");
				break;
			}
			case MODE_PCA_3D:
			{
				headLineText.setText("PCA 3D Result");
				break;
			}
			case MODE_PCA_2D:
			{
				headLineText.setText("PCA 2D Result");
				break;
			}
			case MODE_CA_INFORMATION:
			{
				headLineText.setText("CA Result");
				break;
			}
			case MODE_CA_PC_PLOTS:
			{
				headLineText.setText("CA Result");
				break;
			}
			case MODE_CA_EIGENVALUES_PLOT:
			{
				headLineText.setText("CA Result");
				break;
			}
			case MODE_CA_EIGENVALUES_VALUES:
			{
				headLineText.setText("CA Result");
				break;
			}
			case MODE_CA_3D:
			{
				headLineText.setText("CA 3D Result");
				break;
			}
			case MODE_CA_2D:
			{
				headLineText.setText("CA 2D Result");
				break;
			}
			case MODE_KMC_EXPRESSION_IMAGE_VIEW:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_KMC_CENTROID_VIEW:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_KMC_EXPRESSION_VIEW:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_KMC_CENTROID_VIEW_ALL:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_KMC_INFORMATION_TABLE_VIEW:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_KMC_INFORMATION_GENE_TABLE_VIEW:
			{
				headLineText.setText("k-means Result");
				break;
			}
			case MODE_FOM:
			{
				headLineText.setText("FOM Result");
				break;
			}
			case MODE_FOM_GRAPH:
			{
				headLineText.setText("FOM Graph");
				break;
			}
			case MODE_SOM_INFORMATION_TABLE_VIEW:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_SEARCH_RESULTS:
			{
				headLineText.setText("Search Result");
				break;
			}
			case MODE_SOM_EXPRESSION_IMAGE_VIEW:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_SOM_CENTROID_VIEW:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_SOM_EXPRESSION_VIEW:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_SOM_U_MATRIX_COLOR:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_SOM_U_MATRIX_DISTANCE:
			{
				headLineText.setText("SOM Results");
				break;
			}
			case MODE_PLUGIN_PANEL:
			{
				headLineText.setText("Plugin Information");
				break;
			}
			case MODE_INFORMATION_PANEL:
			{
				headLineText.setText("Program Information");
				break;
			}
			case MODE_DIRECTORY_PROPERTIES:
			{
				headLineText.setText("Directory Information");
				break;
			}
			case MODE_SYSTEM_LOG:
			{
				headLineText.setText("System Log");
				break;
			}
			case MODE_MOTIF_DIAGRAM:
			{
				headLineText.setText("Motif Diagrams");
				break;
			}
			case MODE_GENBANK:
			{
				headLineText.setText("GenBank");
				break;
			}
			case MODE_TRANSCRIPTION_FACTOR:
			{
				headLineText.setText("Transcription Factors");
				break;
			}
			case MODE_GENBANK_GENOME:
			{
				headLineText.setText("GenBank");
				break;
			}
			case MODE_GENBANK_CHROMOSOME:
			{
				headLineText.setText("GenBank");
				break;
			}
			case MODE_GENBANK_CONTIG:
			{
				headLineText.setText("GenBank");
				break;
			}
			case MODE_GENE_TABLE:
			{
				headLineText.setText("Data Table");
				break;
			}
			case MODE_JOB_INFO:
			{
				headLineText.setText("Survey Of All Current Jobs");
				break;
			}
			case MODE_HCL_JOB:
			{
				headLineText.setText("HCL Server Job");
				break;
			}
			case MODE_SOM_JOB:
			{
				headLineText.setText("SOM Server Job");
				break;
			}
			case MODE_KMC_JOB:
			{
				headLineText.setText("KMC Server Job");
				break;
			}
			case MODE_SVM_JOB:
			{
				headLineText.setText("SVM Server Job");
				break;
			}
			case MODE_ANOVA:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_ANOVA_TABLE:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_ANOVA_GROUP_ASSIGNMENT:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_ANOVA_EXPRESSION_IMAGE_VIEW:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_ANOVA_CENTROID_VIEW:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_ANOVA_EXPRESSION_VIEW:
			{
				headLineText.setText("ANOVA Result");
				break;
			}
			case MODE_CG_PROJECT:
			{
				headLineText.setText("Project Definition");
				break;
			}
		}
	}


	public void shutDown()
	{	
		// The server connection is closed first; properties are saved only when the server is
		// enabled, and because of System.exit no caller ever regains control.
		GenesisServerConnection.getInstance().disconnect();

		if(ProgramProperties.getInstance().isServerEnabled())
		{
			// Writes the properties to default.properties
			ProgramProperties.getInstance().saveProperties(this, ProgramProperties.getInstance().getUserHomePath() + "/default.properties");
		}

		// Terminates the program AND the virtual machine
		System.exit(0);
	}

	/**
	 * Closes the current data set
	 */
	public void close()
	{
		// The search panel is hidden in both modes.
		rightSplitPane.setDividerSize(0);
		rightSplitPane.getBottomComponent().setVisible(false);

		searchPanel.reset();

		if (programMode < 2)
		{
			setTitle("Genesis");

			goPanel = null;

			// The GO panel and its mapping are released together with the data set.
			GOMapping.getInstance().setPanel((GOPanel)null, (Vector)null);

			drawingMode = DRAWING_MODE_NULL;
			headerPanel.setMatrix(null);

			setPanel(genesisInformationPanel);
			genesisInformationPanel.start();
			expressionMatrix = null;
			dataSetPath = null;
			currentHCL = null;
			currentSOM = null;

			expressionImageFolder.removeAllChildren();
			expressionPlotsFolder.removeAllChildren();
			informationFolder.removeAllChildren();
			geneGroupFolder.removeAllChildren();
			sampleGroupFolder.removeAllChildren();
			historyFolder.removeAllChildren();
			clusterTreeFolder.removeAllChildren();

			treeModel.reload(top.getFirstChild());

			// Only a hint to the JVM to reclaim the released matrix and results.
			System.gc();

			// setPanel above only queued its work, so this value holds while update() runs its
			// default branch; the queued step later makes the information panel current.
			currentPanel = drawingArea;

			update();
			updateControlls();
		}
		else
		{
			comparativeGenomicsPanel.close();
		}
	}

	/**
	 * Updates menu and toolbar for the current drawing mode
	 */
	public void updateControlls()
	{
		// Menu and toolbar enable their items for drawingMode.
		genesisMenu.updateEnabledState(drawingMode);
		genesisToolBar.updateButtons(drawingMode);
	}

	/**
	 * Dient zur Angabe der Anzahl von Genen, die in angezeigtem Bereich zu sehen sind
	 */
	public void setGenesPerPage()
	{
		// Null means the dialog was cancelled; anything that is not a positive whole number leaves
		// genesPerPage unchanged. Without loaded data the new value is only stored for the next
		// import.
		String input = GenesisInputDialog.showInputDialog(this, "Number of genes per page");

		if (input == null) return;

		try
		{
			int newGenesPerPage = Integer.valueOf(input).intValue();
			if (newGenesPerPage <= 0)
			{
				JOptionPane.showMessageDialog(this, "Input must be a positive number!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			genesPerPage = newGenesPerPage;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Input is not a number!", e.toString(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only if a data set is loaded
		if(expressionMatrix != null)
		{
			// Capped at the gene count: 5000 for a 1000-gene matrix becomes 1000. Only positive
			// values reach this point, so the paging loop below ends.
			genesPerPage = Math.min(genesPerPage, expressionMatrix.getNumberOfGenes() );

			expressionMatrix.setGenesPerPage(genesPerPage);
			expressionMatrix.setNumberOfDisplayedGenes(genesPerPage);

			expressionMatrix.setFirstDisplayedGene(0);

			// The old page nodes are removed and the folder reloaded before the new pages are
			// inserted.
			expressionImageFolder.removeAllChildren();
			treeModel.reload(expressionImageFolder);

			int remainingGenes = expressionMatrix.getNumberOfGenes();
			DefaultMutableTreeNode newFolder;
			// The labels count from 1; the first gene is stored 0-based, as in createPageAndInformationNodes. With
			// 1000 genes and 400 per page this gives "Genes 1 to 400" (0), "Genes 401 to 800" (400)
			// and "Genes 801 to 1000" (800).
			int firstElement = 1;

			while (remainingGenes > expressionMatrix.getGenesPerPage() )
			{
				newFolder = new DefaultMutableTreeNode(new LeafInfo("Genes " + String.valueOf(firstElement) + " to " + String.valueOf(firstElement + expressionMatrix.getGenesPerPage() - 1), MODE_EXPRESSION_IMAGE, firstElement - 1, 0) );
				treeModel.insertNodeInto(newFolder, expressionImageFolder, expressionImageFolder.getChildCount());

				remainingGenes -= expressionMatrix.getGenesPerPage();
				firstElement += expressionMatrix.getGenesPerPage();
			}

			// Displays the last chunk of genes
			newFolder = new DefaultMutableTreeNode(new LeafInfo("Genes " + String.valueOf(firstElement) + " to " + String.valueOf(expressionMatrix.getNumberOfGenes() ), MODE_EXPRESSION_IMAGE, firstElement - 1, 0) );
			treeModel.insertNodeInto(newFolder, expressionImageFolder, expressionImageFolder.getChildCount());
			// Scrolls so the last page node is visible.
			tree.scrollPathToVisible(new TreePath(newFolder.getPath() ) );

			update();
		}
	}

	/**
	 * The command initializes the printer and prints
	 */

	public void printerSetup()
	{
		 // Prints the information panel whatever view is current; print() prints currentPanel
		 // instead.
		 getJMenuBar().repaint();
		 try
		 {
			 PrinterJob pj = PrinterJob.getPrinterJob();

			 pj.setPrintable(genesisInformationPanel);


			 boolean doPrint = pj.printDialog();
			 if (doPrint)
			 {
				 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				 pj.print();
				 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				 JOptionPane.showMessageDialog(this, "Printing completed successfully",
							 "JPEGEditor2", JOptionPane.INFORMATION_MESSAGE);

			 }
		 }
		 catch (PrinterException pe)
		 {
			 pe.printStackTrace();
			 System.err.println("Printing error: "+pe.toString());
		 }
	}

	/**
	 * Each call logs the time of the previous step and runs the next one; update and
	 * dataImportComplete call test again while testStep is positive, so the steps follow one
	 * another. From -1 a first call only raises the step to 0, which has no case, and a call at 0
	 * runs step 1. Step 7 sets the counter back to 0, which ends the chain.
	 */
	public void test()
	{
		if(testStep > 0)
		{
			ProgramProperties.getInstance().getLogText().append("Completed in " + (System.currentTimeMillis() - startTime) + " ms\n");
		}

		ProgramProperties.getInstance().getLogText().append("------------------------------------------------\n");
		ProgramProperties.getInstance().getLogText().append("Starting test step: " + String.valueOf(testStep) + "\n");

		testStep++;
		startTime = System.currentTimeMillis();

		JButton dummy;
		ActionEvent e;

		switch(testStep)
		{
			case 1:
			{
				// Reads a fixed file with the current reader provider, which has to be set.
				GenesisIO.readExpressionFile(this, currentDataReaderSpi, "D:/DataSets/Fibroblasts.txt");
				break;
			}
			case 2:
			{
				// Steps 2 to 7 pass a button with the given label through actionPerformed as if
				// the user had pressed it.
				dummy = new JButton("Normal (20x5)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				break;
			}
			case 3:
			{
				dummy = new JButton("Detail (10x10)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				break;
			}
			case 4:
			{
				dummy = new JButton("Small (20x2)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				break;
			}
			case 5:
			{
				dummy = new JButton("Middle (35x8)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				break;
			}
			case 6:
			{
				dummy = new JButton("Large (50x10)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				break;
			}
			case 7:
			{
				dummy = new JButton("Compact (20x1)");
				e = new ActionEvent(dummy, 0, "Test");
				actionPerformed(e);
				testStep = 0;
				break;
			}
		}
	}

	/**
	 * Gets information about which button is pressed
	 * @param event an action event, determines which button was activated
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Every button and menu item registered with this frame, the recent-file items included,
		// ends up in GenesisActionHandler.
		GenesisActionHandler.handleAction(this, event);
	}

	/**
	 * Filters missing values
	 */
	public void filterMissingValues()
	{
		// Each filter opens a dialog on the current matrix, which must be loaded.
		new MissingValuesFilterDialog(this, expressionMatrix).showDialog();
	}

	public void filterStandardDeviation()
	{
		new SDFilterDialog(this, expressionMatrix).showDialog();
	}

	public void filterCoefficientOfVariation()
	{
		// The dialog applies or saves the filtered data itself, as the other filter dialogs do.
		new CVFilterDialog(this, expressionMatrix).showDialog();
	}

	public void filterRange()
	{
		new RangeFilterDialog(this, expressionMatrix).showDialog();
	}

	/**
	 * Needs sequenceHandler, transcriptionFactorFolder and waitingDialog; the sequence panel
	 * replaces rightSplitPane in splitPane, and update leaves it there only in
	 * MODE_SEQUENCE_OVERVIEW or MODE_CG_BLAST_OVERVIEW.
	 */
	public void createSequencePanel()
	{
		sequencePanel = new SequencePanelOld(this, sequenceHandler, transcriptionFactorFolder); 			//Transkriptionsfaktoren
		// Preferred height is the frame height less 400 pixels.
		sequencePanel.setPreferredSize(new Dimension(100, getHeight() - 400));  
		sequencePanel.setBorder(scrollPaneBorder);

		waitingDialog.stop();
		sequenceTextPanelVisible = true;

		splitPane.setRightComponent(sequencePanel); 
		waitingDialog.dispose();
		setSequenceTextPanel(sequencePanel.getTextPanel());

		update();
	}

	/**
	 * Sets the new generated panel in position of sequence file
	 * @param newPanel the panel containing the sequence information read
	 */
	public void setSequenceTextPanel(Component newPanel)
	{
		// The divider goes 408 pixels above the frame's bottom edge, e.g. at 592 for a 1000-pixel
		// frame, leaving the text roughly 400 pixels below the 8-pixel divider.
		mainSplitPane.setDividerSize(8);
		mainSplitPane.setBottomComponent(newPanel);
		mainSplitPane.setDividerLocation(getHeight() - 408);
		mainSplitPane.getBottomComponent().setVisible(true);
	}

	/**
	 * Queues the switch on the event thread, which lets worker threads such as
	 * dataImportComplete's call it; callers see currentPanel change only after the queued step has
	 * run.
	 */
	public void setPanel(JComponent newPanel)
	{
		final JComponent tempNewPanel = newPanel;

		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					// The divider location is saved and restored so replacing the right side does
					// not move the tree column.
					int dividerLocation = splitPane.getDividerLocation();

					// Puts rightSplitPane and drawingAreaSuperPanel back when the sequence panel
					// or setRightComponent had replaced them.
					if (splitPane.getRightComponent() != rightSplitPane)
					{
						splitPane.setRightComponent(rightSplitPane);
					}

					if (rightSplitPane.getTopComponent() != drawingAreaSuperPanel)
					{
						rightSplitPane.setTopComponent(drawingAreaSuperPanel);
					}

					currentPanel = tempNewPanel;
					// The column header choice below reads drawingMode when the queued step runs,
					// not when setPanel was called.
					rightScrollPane.setViewportView(tempNewPanel);

					// Table views supply their own column header, and the terrain map and similarity
					// matrix viewers and the PCA and CA charts have none; every other mode gets the
					// shared headerPanel back.
					if (drawingMode == MODE_PCA_2D || drawingMode == MODE_PCA_PCA_PLOTS || drawingMode == MODE_PCA_EIGENVALUES_PLOT ||
						   drawingMode == MODE_CA_2D || drawingMode == MODE_CA_PC_PLOTS || drawingMode == MODE_CA_EIGENVALUES_PLOT)
					{
						rightScrollPane.setColumnHeader(null);
					}
					else if (drawingMode != MODE_GENE_TABLE && drawingMode != MODE_ANOVA_TABLE && drawingMode != MODE_KMC_INFORMATION_TABLE_VIEW &&
						   drawingMode != MODE_KMC_INFORMATION_GENE_TABLE_VIEW && drawingMode != MODE_SOM_INFORMATION_TABLE_VIEW &&
						   drawingMode != MODE_HCL_GENE_CLUSTER_INFORMATION && drawingMode != MODE_HCL_SAMPLE_CLUSTER_INFORMATION &&
						   drawingMode != MODE_ANOVA_GROUP_ASSIGNMENT && drawingMode != MODE_CG_TABLE && drawingMode != MODE_GENE_GROUP && drawingMode != MODE_SAMPLE_GROUP &&
						   drawingMode != MODE_PCA_EIGENVECTORS && drawingMode != MODE_PCA_EIGENVALUES_VALUES && drawingMode != MODE_CA_INFORMATION && drawingMode != MODE_CA_EIGENVALUES_VALUES &&
						   drawingMode != MODE_SVM && drawingMode != MODE_SVM_INFORMATION_VIEW && drawingMode != MODE_FOM && drawingMode != MODE_ANOVA &&
						   drawingMode != MODE_TRN && drawingMode != MODE_SIMILARITY_MATRIX)
					{
						rightScrollPane.setColumnHeaderView(headerPanel);
					}

					splitPane.setDividerLocation(dividerLocation);
				}
			}
		);
	}

	/**
	 * Unlike setPanel it works at once and makes the component itself the top of rightSplitPane,
	 * replacing the headline and scroll pane; the next setPanel puts them back.
	 */
	public void setRightComponent(JComponent newPanel)
	{
		int dividerLocation = splitPane.getDividerLocation();

		if (splitPane.getRightComponent() != rightSplitPane)
		{
			splitPane.setRightComponent(rightSplitPane);
		}

		rightSplitPane.setTopComponent(newPanel);
		splitPane.setDividerLocation(dividerLocation);
	}

	private class MyTreeListener extends MouseInputAdapter
	{
		/**
		 * Selects the node under the pointer first, so the popup actions, which work on the
		 * current selection, act on the clicked node; a click on empty space does nothing.
		 */
		public void mouseReleased(MouseEvent event)
		{
			if(event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event))
			{
//				shows the popupmenu
				int x = event.getX();
				int y = event.getY();
				TreePath currentPath = tree.getPathForLocation(x,y);

				if(currentPath != null)
				{
					tree.setSelectionPath(currentPath);
					DefaultMutableTreeNode 	myNode	= (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

					// User objects from the org.tigr viewer classes and plain Java objects such as
					// strings get the shared delete and rename menu; every other user object is
					// cast to LeafInfo.
					if (myNode.getUserObject().getClass().getName().startsWith("org.tigr"))
					{
						popup.show(tree, x, y);
					}
					else if (myNode.getUserObject().getClass().getName().startsWith("java") )
					{
						popup.show(tree, x, y);
					}
					else
					{
						LeafInfo	mySelectedLeaf = (LeafInfo)myNode.getUserObject();
						switch (mySelectedLeaf.getType() )
						{
							case MODE_KMC:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_FOM:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_PCA:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_PCA_3D:
							{
								// 3D leaves carry their own popup as first content element;
								// without one nothing is shown.
								if(mySelectedLeaf.getContent().size() > 0)
								{
									JPopupMenu temp = (JPopupMenu)mySelectedLeaf.getContent().get(0);
									temp.show(tree, x, y);
								}
								break;
							}
							case MODE_SVM:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_CA:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_ANOVA:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_CA_3D:
							{
								if( mySelectedLeaf.getContent().size() > 0 )
								{
									JPopupMenu temp = (JPopupMenu)mySelectedLeaf.getContent().get(0);
									temp.show(tree, x, y);
								}
								break;
							}
							//If a node is selected, this commands prompts and shows
							//a popupmenu
							case MODE_SEARCH_RESULTS:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_TRN:
							case MODE_SIMILARITY_MATRIX:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_SOM:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_HCL:
							{
								popup.show(tree, x, y);
								break;
							}
							// Among plain folders, type 0, only the one named "GenBank" has a
							// menu.
							case 0:
							{
								if( mySelectedLeaf.getLeafName().compareTo("GenBank") == 0 )
									genBankPopup.show(tree, x, y);
								break;
							}
							case MODE_GENBANK_GENOME:
							{
								genomePopup.show(tree, x, y);
								break;
							}
							case MODE_GENBANK_CHROMOSOME:
							{
								chromosomePopup.show(tree, x, y);
								break;
							}
							case MODE_RESULT_TEXT_FILE:
							{
								popup.show(tree, x, y);
								break;
							}
							case MODE_SVM_JOB:
							{
								jobPopup.show(tree, x, y);
								break;
							}
							case MODE_SOM_JOB:
							{
								jobPopup.show(tree, x, y);
								break;
							}
							case MODE_KMC_JOB:
							{
								jobPopup.show(tree, x, y);
								break;
							}
							case MODE_HCL_JOB:
							{
								jobPopup.show(tree, x, y);
								break;
							}

							case MODE_USCS_ALIGNMENT:
							{
								ucscPopup.show(tree, x, y);
								break;
							}
						}
						// Only LeafInfo nodes update currentTreePath; a right click on any other
						// node keeps the previous path.
						currentTreePath = currentPath;
					}
				}
			}
		}
	}

	/**
	 * Keeps the recent-file list as three parallel vectors in ProgramProperties (paths, display
	 * names, reader class names) plus menu items from FILE_MENU_OFFSET on; entry i sits at index i
	 * in each, so every change is made to all four. The newest file goes to index 0 and the list
	 * holds at most ten entries.
	 */
	public void addToPreviousFiles(String selectedFileName, String filePath, String actionCommand)
	{
		Vector paths = ProgramProperties.getInstance().getPreviousFilePaths();
		int	counter = 0;
		int uniqueCounter = 1;
		boolean nameIsUnique = false;
		String tempName;

		while(counter < paths.size() )
		{
			// Checks, if the selected row is available in the list of PreviousExpressionFiles
			if( ((String)paths.get(counter)).compareTo(filePath) == 0 )
			{
				paths.removeElementAt(counter);
				ProgramProperties.getInstance().getPreviousFileNames().removeElementAt(counter);
				ProgramProperties.getInstance().getPreviousFileReaders().removeElementAt(counter);
				genesisMenu.getFileMenu().remove(FILE_MENU_OFFSET + counter);
				break;
			}
			counter++;
		}

		tempName = selectedFileName;

		// Appends " (n)" until the display name is unused: with "data.txt" and "data.txt (2)"
		// listed, a new "data.txt" matches the first name and becomes "data.txt (2)", matches the
		// second and becomes "data.txt (3)", and the next pass finds no match. Different paths
		// with the same file name stay distinguishable this way.
		while(!nameIsUnique)
		{
			nameIsUnique = true;

			for(int i = 0; i < paths.size(); i++)
			{
				if( ((String)ProgramProperties.getInstance().getPreviousFileNames().get(i)).compareTo(tempName) == 0 )
				{
					nameIsUnique = false;
					uniqueCounter++;
					tempName = selectedFileName + " (" + String.valueOf(uniqueCounter) + ")";
				}
			}
		}

		if(uniqueCounter > 1)
			selectedFileName = tempName;

		paths.insertElementAt(filePath, 0);
		ProgramProperties.getInstance().getPreviousFileNames().insertElementAt(selectedFileName, 0);
		ProgramProperties.getInstance().getPreviousFileReaders().insertElementAt(actionCommand, 0);

		JMenuItem newItem = new JMenuItem(selectedFileName);
		newItem.addActionListener(this);
		genesisMenu.getFileMenu().insert(newItem, FILE_MENU_OFFSET);


		// The eleventh entry, the oldest, is dropped together with its menu item.
		if(paths.size() > 10 )
		{
			paths.remove(10);

			ProgramProperties.getInstance().getPreviousFileNames().remove(10);
			ProgramProperties.getInstance().getPreviousFileReaders().remove(10);
			genesisMenu.getFileMenu().remove(FILE_MENU_OFFSET + 10);
		}

		ProgramProperties.getInstance().setPreviousFilePaths(paths);
		// The list is written to default.properties after every change.
		ProgramProperties.getInstance().saveProperties(this, ProgramProperties.getInstance().getUserHomePath() + "/default.properties");
	}

	public void addHistory(String action)
	{
		// History entries are plain information leaves appended in order and scrolled into view.
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new LeafInfo(action, MODE_GENERAL_INFORMATION, 0, 0));
		treeModel.insertNodeInto(newNode, historyFolder, historyFolder.getChildCount() );

		tree.scrollPathToVisible(new TreePath(newNode.getPath() ) );
	}

	/**
	 * Changes the cell sizes and the scaling of the expression image
	 */
	public void changeExpressionImage(int newBigBox, int newSmallBox, boolean newLocalScale)
	{
		// Stores the cell sizes and scaling in ProgramProperties and redraws the current view
		// through update.
		ProgramProperties.getInstance().setBigBox(newBigBox);
		ProgramProperties.getInstance().setSmallBox(newSmallBox);
		ProgramProperties.getInstance().setLocalScale(newLocalScale);

		update();
	}

	/**
	 * Adds a group to the program tree
	 */
	public void addGroup(Group newGroup)
	{
		// Groups added this way are not scrolled into view.
		addGroup(newGroup, false);
	}

	/**
	 * Type 0 makes a gene group under geneGroupFolder, any other type a sample group under
	 * sampleGroupFolder; each gets three view leaves plus an element count leaf and a color leaf.
	 * The group is given its node and the count and color leaves, so it keeps references to them.
	 */
	public void addGroup(Group newGroup, boolean newUserDefined)
	{
		newGroup.setTreeModel(treeModel);

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new LeafInfo(newGroup.getName(), GROUP, 0, 0));
		((LeafInfo)newNode.getUserObject()).getContent().add(newGroup);

		DefaultMutableTreeNode newSubNode;

		if(newGroup.getType() == 0)
		{
			treeModel.insertNodeInto(newNode, geneGroupFolder, geneGroupFolder.getChildCount() );

			newGroup.setNode(newNode);

			 newSubNode = new DefaultMutableTreeNode(new LeafInfo("Expression image", GENE_GROUP_EXPRESSION_IMAGE, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

			newSubNode = new DefaultMutableTreeNode(new LeafInfo("Centroid image", GENE_GROUP_CENTROID_VIEW, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

			newSubNode = new DefaultMutableTreeNode(new LeafInfo("Expression view", GENE_GROUP_EXPRESSION_VIEW, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );
		}
		else
		{
			treeModel.insertNodeInto(newNode, sampleGroupFolder, sampleGroupFolder.getChildCount() );

			newGroup.setNode(newNode);

			newSubNode = new DefaultMutableTreeNode( new LeafInfo("Expression image", SAMPLE_GROUP_EXPRESSION_IMAGE, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

			newSubNode = new DefaultMutableTreeNode( new LeafInfo("Centroid image", SAMPLE_GROUP_CENTROID_VIEW, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

			newSubNode = new DefaultMutableTreeNode( new LeafInfo("Expression view", SAMPLE_GROUP_EXPRESSION_VIEW, 0, 0) );
			treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );
		}

		// Erzeugen eines neuen Baumknotens fuer die Anzahl
		newGroup.setTreeModel(treeModel);

		newSubNode = new DefaultMutableTreeNode( new LeafInfo("Elements: " + String.valueOf(newGroup.getNumberOfElements() ), MODE_GENERAL_INFORMATION, 0, 0) );
		newGroup.setElementsNode(newSubNode);
		treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

		// Knoten fuer die Farbe der Gruppe
		Color	newColor	=	newGroup.getColor();

		// E.g. pure red gives "Color: (255,0,0)".
		newSubNode = new DefaultMutableTreeNode( new LeafInfo("Color: (" + String.valueOf(newColor.getRed() ) + "," +
								String.valueOf(newColor.getGreen() ) + "," + String.valueOf(newColor.getBlue() ) + ")", MODE_GENERAL_INFORMATION, 0, 0) );

		newGroup.setColorNode(newSubNode);
		treeModel.insertNodeInto(newSubNode, newNode, newNode.getChildCount() );

		// Only user-defined groups, such as those made from search results, are scrolled into
		// view.
		if(newUserDefined)
			tree.scrollPathToVisible(new TreePath(newNode.getPath() ) );
	}

	/**
	 * Display the search result window
	 */
	public void displaySearchResult()
	{
		// Opens the search panel 200 pixels high with a visible 8-pixel divider.
		rightSplitPane.setDividerLocation(rightSplitPane.getHeight() - 200);
		rightSplitPane.setDividerSize(8);
		rightSplitPane.getBottomComponent().setVisible(true);
	}

	/**
	 * A negative index means no gene is selected. Of the three buttons, the first maps to
	 * YES_OPTION, a search by accession number, and the second to NO_OPTION, a search by gene
	 * description; Cancel or closing the dialog does nothing.
	 */
	public void searchGeneInExternalDatabase(int selectedGene)
	{
		Object[] options = {"With accession number ", "With gene description", "Cancel"};
		String 	geneDescription  = "not available";

		if (selectedGene < 0)
		{
			messageDialog = new MessageDialog(this,"No gene has been selected!\nSelect a gene by clicking onto it!","External Database Search","Error",10);
			return;
		}

		if (expressionMatrix.hasGeneNames())
			geneDescription = expressionMatrix.getGeneName(selectedGene);

		int option = JOptionPane.showOptionDialog(this,"Accession number: "+ expressionMatrix.getUniqueID(selectedGene) + "\n" +
													"Gene description: " + geneDescription,
													"External Database Search",JOptionPane.YES_NO_OPTION,
												             	JOptionPane.QUESTION_MESSAGE,
												            	new ImageIcon(DrawingArea.class.getResource("/at/ixdavan/genome/genesis/images/Book.gif")),
											            	options,
											            	null);
		try
		{
			if(option == JOptionPane.YES_OPTION)
			{
				String  urlToSubst = ProgramProperties.getInstance().getAccessionUrl();
				// The ID is URL-encoded, e.g. "AB 12/3" becomes "AB+12%2F3"; the encoder turns '$'
				// and '\' into escapes, so replaceAll takes the result literally. The placeholder
				// itself is read as a regular expression.
				String  idToSubst = URLEncoder.encode(expressionMatrix.getUniqueID(selectedGene), "UTF-8");

				String externalURL = urlToSubst.replaceAll (ProgramProperties.getInstance().getAccessionPlaceholder(), idToSubst);

				Desktop.getDesktop().browse(new URI(externalURL));
			}
			if(option == JOptionPane.NO_OPTION)
			{
				if (expressionMatrix.hasGeneNames())
				{
					String descriptionUrlToSubst = ProgramProperties.getInstance().getDescriptionUrl();
					// Gene descriptions are encoded the same way, so spaces and punctuation in
					// names become escapes in the URL.
					String descriptionToSubst = URLEncoder.encode(expressionMatrix.getGeneName(selectedGene), "UTF-8");

					String externalURL = descriptionUrlToSubst.replaceAll (ProgramProperties.getInstance().getDescriptionPlaceholder(), descriptionToSubst);
					Desktop.getDesktop().browse(new URI(externalURL));
				}
				else
					JOptionPane.showMessageDialog(this, "No gene description available!", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(IOException ioe)
		{
			// Browser failures, and an unsupported encoding, which URLEncoder reports as an
			// IOException subclass, end in this error dialog.
			JOptionPane.showMessageDialog(this, "Unable to open the browser. " + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			ioe.printStackTrace();
		}
		catch (URISyntaxException se)
		{
			JOptionPane.showMessageDialog(this, "Unexpected error building the URI. " + se.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			se.printStackTrace();
		}
		catch (UnsupportedCharsetException ce)
		{
			JOptionPane.showMessageDialog(this, "Unexpected error building the URI. " + ce.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			ce.printStackTrace();
		}
	}

	/**
	 * Clears search marks from the matrix, from the GO panel when it is showing (programMode 1)
	 * and from each clustering result under clusterTreeFolder, then hides the search panel and
	 * redraws. Children whose user object is not a LeafInfo, and result types without a case, are
	 * passed over.
	 */
	public void deleteSearch()
	{
		int dividerLocation 			= splitPane.getDividerLocation();

		if(expressionMatrix != null)
		{
			expressionMatrix.clearSearch();
			// -1 means no gene is selected.
			expressionMatrix.setSelectedGene(-1);
		}

		if (programMode == 1)
			goPanel.clearSearch();

		rightSplitPane.setDividerSize(0);
		rightSplitPane.getBottomComponent().setVisible(false);


		searchPanel.reset();

		LeafInfo mySelectedLeaf;

		for(int i = 0; i < clusterTreeFolder.getChildCount(); i++)
		{
			if (!(((DefaultMutableTreeNode)clusterTreeFolder.getChildAt(i)).getUserObject() instanceof LeafInfo))
				continue;
			mySelectedLeaf = (LeafInfo)((DefaultMutableTreeNode)clusterTreeFolder.getChildAt(i)).getUserObject();
			switch (mySelectedLeaf.getType() )
			{
				case MODE_ANOVA:
				{
					((ANOVA)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_HCL:
				{
					((GenesisHCL)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_SOM:
				{
					((SOM)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_SVM:
				{
					((SVM)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_PCA:
				{
					((PCA)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_CA:
				{
					((CA)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
				case MODE_KMC:
				{
					((KMC)mySelectedLeaf.getContent().get(0)).clearSearch();
					break;
				}
			}
		}

		splitPane.setDividerLocation(dividerLocation);

		// The two newer 3D views are not redrawn here.
		if(!(drawingMode == MODE_PCA_3D_NEW || drawingMode == MODE_CA_3D_NEW) )
			update();
	}

	/**
	 * Scans the current contig for the current transcription factor in a background thread
	 * and adds the result to the search result folder
	 */
	public void PWMScan(final int classID)
	{
		// Wraps the current factor alone in a list; currentTranskriptionFactor must be set.
		PWMScan(Collections.singletonList(currentTranskriptionFactor), classID);
	}

	/**
	 * Scans the current contig for the transcription factors in a background thread and adds
	 * their hits, as one result, to the search result folder
	 */
	public void PWMScan(final List<TranscriptionFactor> transcriptionFactors, final int classID)
	{
		// Runs in the background at minimum priority; currentGenBankFile, currentGenBankEntry and
		// currentContig are read when the thread runs, not when PWMScan is called, so changing
		// them in between changes what is scanned.
		Thread thread = new Thread()
		{
			public void run()
			{
								// Calculates information, which is stored in genBankFile
				currentGenBankFile.scanTranscriptionFactors(currentContig, transcriptionFactors, classID);

					 	// Convert a result into a table which can be displayed
				JTable myTable = new JTable(currentGenBankEntry.getSearchResultTableModel() );
				TableColumn myColumn 	  	=  null;

				// The result table must have at least five columns; the first and fifth are capped
				// at 100 pixels.
				for(int i = 0; i < 5; i++)
				{
					myColumn = myTable.getColumnModel().getColumn(i);

					switch (i)
					{
						case 0:
						{
							myColumn.setMaxWidth(100);
							break;
						}
						case 4:
						{
							myColumn.setMaxWidth(100);
							break;
						}
					}
				}

				DefaultMutableTreeNode node 	  =  null;

				// Each GenBank entry keeps at most one node in the search result folder: the old
				// one goes before the new one is inserted. The folder is reloaded afterwards
				// because the removal bypasses the tree model.
				if( currentGenBankEntry.getSearchResultNode() != null)
					searchResultFolder.remove(currentGenBankEntry.getSearchResultNode() );

				LeafInfo newLeaf  = new LeafInfo(currentGenBankEntry.getSearchResultTitle(), MODE_SEARCH_RESULTS, 0, 0);
				newLeaf.getContent().add(myTable);

	    			// Creation of a new leaf in a tree structure, which contains gene information
				node = new DefaultMutableTreeNode(newLeaf);

				currentGenBankEntry.setSearchResultNode(node);
				treeModel.insertNodeInto(node, searchResultFolder, searchResultFolder.getChildCount() );
				treeModel.reload(searchResultFolder);

				tree.scrollPathToVisible(new TreePath(node.getPath() ));
			}
    		};

		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Shows the results of the GIBBS sampler
	 * @param motif the list of found motifs
	 * @param length the lenght of the motifs
	 */
	public void showGibbsResults(int[] motif, int length)
	{
		// Creates an array of motifs for all genes
		motifs = new Vector[expressionMatrix.getNumberOfGenes()];
		// Only the first motif.length genes get a vector, holding one Motif that starts at
		// motif[i]; the remaining entries stay null, and motif.length must not exceed the gene
		// count.
		for(int i = 0; i < motif.length; i++)
		{
			motifs[i] = new Vector();
			motifs[i].add(new Motif(motif[i], length));
		}

		drawingArea.repaint();
	}

	public void mapExpressionData()
	{
		// Links the current GenBank entry with the loaded matrix; both must be set.
		currentGenBankEntry.mapExpressionData(expressionMatrix);
	}

	/**
	 * Finds the promotor sequences defined by order and range
	 */
	public void findPromotors()
	{
		findPromotorsDialog = new FindPromotorsDialog(this, expressionMatrix);
	}


	/**
	 * Finds the search string in the current GenBank contig or in the
	 * sequences of the genes of the expression matrix
	 */
	 public void findSequence()
	 {
		 // In GenBank view the contig is searched and the hits become a search result node, built
		 // as in PWMScan; otherwise every gene's sequence is scanned.
		 if(drawingMode == MODE_GENBANK)
		{
			currentGenBankFile.findSequence(drawingArea, currentContig, searchString);

			// Converts a result into a table which can be displayed
			JTable myTable = new JTable(currentGenBankEntry.getSearchResultTableModel() );
			TableColumn myColumn =  null;
			for(int i = 0; i < 5; i++)
			{
				myColumn = myTable.getColumnModel().getColumn(i);
				switch (i)
				{
					case 0:
						myColumn.setMaxWidth(100);
						break;
					case 4:
						myColumn.setMaxWidth(100);
						break;
				}
			}

			DefaultMutableTreeNode node = null;
			if( currentGenBankEntry.getSearchResultNode() != null)
				searchResultFolder.remove(currentGenBankEntry.getSearchResultNode() );

			LeafInfo newLeaf = new LeafInfo(currentGenBankEntry.getSearchResultTitle(), MODE_SEARCH_RESULTS, 0,0);
			newLeaf.getContent().add(myTable);

			node = new DefaultMutableTreeNode(newLeaf);
			currentGenBankEntry.setSearchResultNode(node);
			treeModel.insertNodeInto(node, searchResultFolder, searchResultFolder.getChildCount() );
			treeModel.reload(searchResultFolder);
			tree.scrollPathToVisible(new TreePath(node.getPath() ));
		}
		else
		{
			String 	sequence;
			 int	overallMatches = 0, overallMotifCount = 0;

			motifs = new Vector[expressionMatrix.getNumberOfGenes()];

			for(int i = 0; i < expressionMatrix.getNumberOfGenes(); i++)
			{
				motifs[i] = new Vector();
				sequence = expressionMatrix.getSequence(i);
				// genes without a sequence have nothing to search
				if (sequence == null)
					continue;
				// Each search restarts one character after the last hit, so overlapping hits all
				// count: "AA" in "AAAA" gives hits at 0, 1 and 2.
				int index = sequence.indexOf(searchString);

				while(index != -1)
				{
					overallMatches++;
					motifs[i].add(new Motif(index, searchString.length() ) );
					index = sequence.indexOf(searchString, index + 1);
				}
			}

			// Reports the total over all genes, then repaints so the drawing area can show the
			// hits recorded in motifs.
			JOptionPane.showMessageDialog(this, Integer.toString(overallMatches) + " found", "Search results", JOptionPane.INFORMATION_MESSAGE);
			drawingArea.repaint();
		}
	}

	public void displayMessage(String message, String title, String type)
	{
		messageDialog = new MessageDialog(this,message,title,type,0);
	}

	/**
	 * A print command which sets up the printing documents
	 */
	public void print()
	{
		Printable toPrint = null;

		PrinterJob pj = PrinterJob.getPrinterJob();
		// currentPanel has to implement Printable; any other component makes this cast throw.
		toPrint = (Printable)currentPanel;

		// if we have not changed the pagesetup, we print in portrait orientation
		if(pageFormat != null)
			pj.setPrintable(toPrint, pageFormat);
		else
			pj.setPrintable(toPrint);


		// Nothing is printed when the dialog is cancelled.
		boolean doPrint = pj.printDialog();

		if (doPrint)
		{
			try
			{
				pj.print();

				JOptionPane.showMessageDialog(this, "Printing completed successfully",
				"Printing", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception pe)
			{
				pe.printStackTrace();
				System.err.println("Printing error: "+pe.toString());
			}
		}
	}


	/**
	 * @param newNode the XML node to start parsing from
	 * @param genome true for a genome, false for a chromosome
	 * @return the created leaf
	 */
	public LeafInfo insertGenomeNode(Node newNode, boolean genome)
	{
		LeafInfo result;

		// The element must have a title attribute; the file attribute is optional.
		String title = newNode.getAttributes().getNamedItem("title").getNodeValue();

		if(genome)
			result = new LeafInfo(title, MODE_GENBANK_GENOME, 0, 0);
		else
			result = new LeafInfo(title, MODE_GENBANK_CHROMOSOME, 0, 0);

		if (newNode.getAttributes().getNamedItem("file") != null)
		{
			String file = newNode.getAttributes().getNamedItem("file").getNodeValue();
			// The path goes into the system info and an opened GenBankFile into the content, so
			// callers find the file at content index 0.
			result.getSystemInfo().add(file);

			GenBankFile tempFile = new GenBankFile(this, file);


			// if there is only one contig in the genbank file we can scan the whole stuff once
			if( newNode.getAttributes().getNamedItem("scan").getNodeValue().compareTo("no") == 0)
				tempFile.setNumberOfContigs(1);

			result.getContent().add(tempFile);
		}

		return result;
	}

	/**
	 * @param newNode the XML node to start parsing from
	 * @return the created leaf
	 */
	public LeafInfo insertJobNode(Node newNode)
	{
		// Builds a job leaf whose content holds, in this order, data path, handle folder, handle
		// file name, status panel and job id; deleteJobFromDisc reads indices 1 to 4, so the order
		// must stay. Each job also gets a row in entirePane, and row and status panel are linked
		// both ways.
		String title = newNode.getAttributes().getNamedItem("title").getNodeValue();

		LeafInfo result;
		// Only "HCL", "SOM" and "KMC" are tested; any other algorithm value is treated as an SVM
		// job.
		if (newNode.getAttributes().getNamedItem("algorithm").getNodeValue().compareTo("HCL") == 0)
		{
			result = new LeafInfo(title, MODE_HCL_JOB, 0, 0);

			String dataPath = newNode.getAttributes().getNamedItem("data_path").getNodeValue();
			result.getContent().add(0, dataPath);
			String handlePath = newNode.getAttributes().getNamedItem("handle_path").getNodeValue();
			result.getContent().add(1, handlePath);
			String handleFileName = newNode.getAttributes().getNamedItem("handle_name").getNodeValue();
			result.getContent().add(2, handleFileName);
			String jobID = newNode.getAttributes().getNamedItem("job_id").getNodeValue();

			JobProgressPanel statusPanel =  entirePane.addJob(title, jobID, "HCL");
			// The HCL and SVM status panels receive currentHCL or currentSVM as they are at this
			// moment.
			HCLStatusPanel tempPanel = new  HCLStatusPanel(this, dataPath, statusPanel, handlePath, handleFileName, currentHCL);
			statusPanel.setAlgorithmStatusPanel(tempPanel);

			result.getContent().add(3, tempPanel);
			result.getContent().add(4, jobID);

			// Every job's panel asks the server for its state from the start; an HCL job asks once
			// more at once while the jobs overview is on screen.
			if(drawingMode == MODE_JOB_INFO)
				tempPanel.showProgress();
		}
		else if (newNode.getAttributes().getNamedItem("algorithm").getNodeValue().compareTo("SOM") == 0)
		{
			result = new LeafInfo(title, MODE_SOM_JOB, 0, 0);

			String dataPath = newNode.getAttributes().getNamedItem("data_path").getNodeValue();
			result.getContent().add(0, dataPath);
			String handlePath = newNode.getAttributes().getNamedItem("handle_path").getNodeValue();
			result.getContent().add(1, handlePath);
			String handleFileName = newNode.getAttributes().getNamedItem("handle_name").getNodeValue();
			result.getContent().add(2, handleFileName);
			String jobID = newNode.getAttributes().getNamedItem("job_id").getNodeValue();

			JobProgressPanel statusPanel =  entirePane.addJob(title, jobID, "SOM");
			SOMStatusPanel tempPanel = new  SOMStatusPanel(this, statusPanel, dataPath, handlePath, handleFileName);
			statusPanel.setAlgorithmStatusPanel(tempPanel);

			result.getContent().add(3, tempPanel);
			result.getContent().add(4, jobID);

		}
		else if (newNode.getAttributes().getNamedItem("algorithm").getNodeValue().compareTo("KMC") == 0)
		{
			result = new LeafInfo(title, MODE_KMC_JOB, 0, 0);

			String dataPath = newNode.getAttributes().getNamedItem("data_path").getNodeValue();
			result.getContent().add(0, dataPath);
			String handlePath = newNode.getAttributes().getNamedItem("handle_path").getNodeValue();
			result.getContent().add(1, handlePath);
			String handleFileName = newNode.getAttributes().getNamedItem("handle_name").getNodeValue();
			result.getContent().add(2, handleFileName);
			String jobID = newNode.getAttributes().getNamedItem("job_id").getNodeValue();

			JobProgressPanel statusPanel =  entirePane.addJob(title, jobID, "KMC");
			KMCStatusPanel tempPanel = new  KMCStatusPanel(this, statusPanel, dataPath, handlePath, handleFileName);
			statusPanel.setAlgorithmStatusPanel(tempPanel);

			result.getContent().add(3, tempPanel);
			result.getContent().add(4, jobID);

		}
		else
		{
			result = new LeafInfo(title, MODE_SVM_JOB, 0, 0);

			String dataPath = newNode.getAttributes().getNamedItem("data_path").getNodeValue();
			result.getContent().add(0, dataPath);
			String handlePath = newNode.getAttributes().getNamedItem("handle_path").getNodeValue();
			result.getContent().add(1, handlePath);
			String handleFileName = newNode.getAttributes().getNamedItem("handle_name").getNodeValue();
			result.getContent().add(2, handleFileName);
			String jobID = newNode.getAttributes().getNamedItem("job_id").getNodeValue();

			JobProgressPanel statusPanel =  entirePane.addJob(title, jobID, "SVM");
			SVMStatusPanel tempPanel = new  SVMStatusPanel(this, statusPanel, dataPath, handlePath, handleFileName, currentSVM);
			statusPanel.setAlgorithmStatusPanel(tempPanel);

			result.getContent().add(3, tempPanel);
			result.getContent().add(4, jobID);

		}

		// Redraws the job overview after the new row was added.
		entirePane.refresh();
		return result;
	}


	/**
	 * Element nodes always qualify; text nodes only when something is left after trimming
	 * whitespace; comments and every other node type are left out.
	 */
	public boolean canDisplayNode(Node someNode)
	{
		boolean result = false;
	
		switch (someNode.getNodeType())
		{
			case Node.ELEMENT_NODE:
			{
				result = true;
				break;
			}
			case Node.TEXT_NODE:
			{
				String nodeValue = someNode.getNodeValue().trim();
	
				// if the node value is not empty we have a text node
				result = !(nodeValue.equals("") ) && !(nodeValue.equals("\n") ) && !(nodeValue.equals("\r\n") );
				
				break;
			}
		}
		
		return result;
	}

	/**
	 * @param newNode the XML node to start parsing from
	 * @return the created tree node
	 */
	public DefaultMutableTreeNode createTreeNode(Node newNode)
	{
		// Converts one DOM node and, recursively, its children into tree nodes, returning null for
		// nodes canDisplayNode rejects. The element name picks the LeafInfo; the tests are
		// separate ifs, but the names are distinct, so at most one applies, and any unlisted
		// element or text node becomes an untitled type-0 leaf. Every leaf keeps its DOM node so
		// later edits can change and save the XML.
		if (!canDisplayNode(newNode) )
			return null;

		String title = "";
		String file = "";
		LeafInfo newLeafInfo  = null;

		// a element node is always an element node
		// the type of this element node is given
		// by the node name
		if (newNode.getNodeName().compareTo("ProgramTree") == 0)
		{
			title = newNode.getAttributes().getNamedItem("title").getNodeValue();

			int leafType = 0;

			if (newNode.getAttributes().getNamedItem("type") != null)
			{
				String type = newNode.getAttributes().getNamedItem("type").getNodeValue();
				// "1", "2" and "3" map to desktop, properties and network trees; other values keep
				// 0.
				if (type != null && type.compareTo("1") == 0)
				{
					leafType = TREE_DESKTOP;
				}
				if (type != null && type.compareTo("2") == 0)
				{
					leafType = TREE_PROPERTIES;
				}
				if (type != null && type.compareTo("3") == 0)
				{
					leafType = TREE_NETWORK;
				}
			}

			newLeafInfo = new LeafInfo(title, leafType, 0, 0);
		}
		else
		{
			newLeafInfo = new LeafInfo(title, 0, 0, 0);
		}

		if (newNode.getNodeName().compareTo("Folder") == 0)
		{
			title = newNode.getAttributes().getNamedItem("title").getNodeValue();
			newLeafInfo = new LeafInfo(title, 0, 0, 0);
		}
		if(newNode.getNodeName().compareTo("Genome") == 0)
		{
			newLeafInfo = insertGenomeNode(newNode, true);
		}
		if(newNode.getNodeName().compareTo("UCSCAlignment") == 0)
		{

			String newTitle = newNode.getAttributes().getNamedItem("title").getNodeValue();
			String databaseName = newNode.getAttributes().getNamedItem("path").getNodeValue();

			UCSCAlignment newAlignment = new UCSCAlignment(newTitle, databaseName);

			newLeafInfo = new LeafInfo(newTitle, MODE_USCS_ALIGNMENT, newAlignment);
		}

		if(newNode.getNodeName().compareTo("UCSCRefSeqMapping") == 0)
		{
			String refSeqFile = newNode.getAttributes().getNamedItem("path").getNodeValue();
			newLeafInfo = new LeafInfo("RefSeq Mapping", MODE_USCS_REFSEQ_MAPPING, refSeqFile);
			}

		if(newNode.getNodeName().compareTo("UCSCChromosome") == 0)
		{
			String chrom = newNode.getAttributes().getNamedItem("title").getNodeValue();
			newLeafInfo = new LeafInfo(chrom, MODE_USCS_ALIGNMENT_CHROMOSOME);
		}

		if(newNode.getNodeName().compareTo("Chromosome") == 0)
		{
			newLeafInfo = insertGenomeNode(newNode, false);
		}

		if (newNode.getNodeName().compareTo("NewServerJOB") == 0)
		{
			newLeafInfo = insertJobNode(newNode);
		}

		if(newNode.getNodeName().compareTo("TranskriptionFactor") == 0)
		{
			String name = newNode.getAttributes().getNamedItem("title").getNodeValue();

			newLeafInfo = new LeafInfo(name, MODE_TRANSCRIPTION_FACTOR, 0, 0);
			// For transcription factors title now holds the file attribute, which goes into the
			// system info.
			title = newNode.getAttributes().getNamedItem("file").getNodeValue();

			newLeafInfo.getSystemInfo().add(title);
		}

		if (newNode.getNodeName().compareTo("PropertyPanel") == 0)
		{
			title = newNode.getAttributes().getNamedItem("title").getNodeValue();
			newLeafInfo = new LeafInfo(title, MODE_INFORMATION_PANEL, 0, 0);

			DefaultMutableTreeNode temp = new DefaultMutableTreeNode(newLeafInfo);

			title = newNode.getAttributes().getNamedItem("type").getNodeValue();

			// Types 1, 2 and 3 choose information panel, directory properties or system log; other
			// numbers keep MODE_INFORMATION_PANEL, and a non-numeric type throws
			// NumberFormatException.
			switch (Integer.valueOf(title).intValue() )
			{
				case 1:
				{
					newLeafInfo.setType(MODE_INFORMATION_PANEL);
					break;
				}
				case 2:
				{
					newLeafInfo.setType(MODE_DIRECTORY_PROPERTIES);
					break;
				}
				case 3:
				{
					newLeafInfo.setType(MODE_SYSTEM_LOG);
					break;
				}
			}
		}
		DefaultMutableTreeNode newMutableTreeNode;

		if (newNode.getNodeName().compareTo("SystemFolder") == 0)
		{
			title = newNode.getAttributes().getNamedItem("title").getNodeValue();
			newLeafInfo = new LeafInfo(title, 0, 0, 0);

			newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);

			title = newNode.getAttributes().getNamedItem("type").getNodeValue();

			// The type code decides which folder field points at this node; codes 30 and 40 also
			// set the folder's type to MODE_GENE_GROUP or MODE_SAMPLE_GROUP. Unknown codes produce
			// a folder no field refers to.
			switch (Integer.valueOf(title).intValue())
			{
				case 1:
					expressionImageFolder = 		newMutableTreeNode;
					break;
				case 5:
					informationFolder 	  = 		newMutableTreeNode;
					break;
				case 6:
					historyFolder 		  = 		newMutableTreeNode;
					break;
				case 7:
					transcriptionFactorFolder = 	newMutableTreeNode;
					break;
				case 8:
					searchResultFolder    = 		newMutableTreeNode;
					break;
				case 9:
					clusterTreeFolder     = 		newMutableTreeNode;
					break;
				case 10:
					motifDiagramFolder    = 		newMutableTreeNode;
					break;
				case 11:
					genBankFolder		  = 		newMutableTreeNode;
					break;
				case 12:
					expressionPlotsFolder = 		newMutableTreeNode;
					break;
				case 13:
					pluginFolder		  = 		newMutableTreeNode;
					break;
				case 14:
					INFOFolder 		      =         newMutableTreeNode;
					break;
				case 15:
					HCLFolder 		      =         newMutableTreeNode;
					break;
				case 16:
					SOMFolder 		      =         newMutableTreeNode;
					break;
				case 17:
					KMCFolder 		      =         newMutableTreeNode;
					break;
				case 18:
					SVMFolder 		      =         newMutableTreeNode;
					break;
				case 19:
					similarityMatrixFolder = 		newMutableTreeNode;
					break;
				case 20:
					sequenceInformationFolder = 	newMutableTreeNode;
					break;
				case 30:
					((LeafInfo)newMutableTreeNode.getUserObject() ).setType(MODE_GENE_GROUP);
					geneGroupFolder = 				newMutableTreeNode;
					break;
				case 40:
					((LeafInfo)newMutableTreeNode.getUserObject() ).setType(MODE_SAMPLE_GROUP);
					sampleGroupFolder = 			newMutableTreeNode;
					break;
			}
		}
		else
		{
			newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);

			// title holds the title attribute for ProgramTree and Folder elements, which is how a
			// Folder titled "Server Jobs" is found.
			if (title.compareTo("Server Jobs") == 0)
				serverJobsRootFolder = newMutableTreeNode;
		}

		if(newNode.getNodeName().compareTo("UCSC") == 0)
		{
			// A UCSC element replaces the node built above with a fresh "UCSC" folder, which is
			// recorded as ucscFolder.
			newLeafInfo = new LeafInfo("UCSC", 0);
			newLeafInfo.setXMLNode(newNode);
			newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);

			ucscFolder = newMutableTreeNode;
		}

		newLeafInfo.setXMLNode(newNode);

		NodeList childNodeList = newNode.getChildNodes();
		Node 	 childNode;
		DefaultMutableTreeNode treeNode;

		// Children are converted depth first in document order; rejected text nodes between
		// elements return null and are skipped.
		for (int i = 0; i< childNodeList.getLength(); i++)
		{
			childNode = childNodeList.item(i);

			treeNode = createTreeNode(childNode);
			if (treeNode != null)
				newMutableTreeNode.add(treeNode);
		}

		return newMutableTreeNode;
	}

	/**
	 * Deletes all server jobs
	 */
	public void deleteAllServerJobs()
	{
		// Each deleteJob call must remove the folder's first leaf, or the loop would not end; the
		// loop stops once the folder has no children.
		while (HCLFolder.getChildCount() > 0)
		{
			GenesisProgramHandler.deleteJob(this, HCLFolder.getFirstLeaf());
		}

		while (SOMFolder.getChildCount() > 0)
		{
			GenesisProgramHandler.deleteJob(this, SOMFolder.getFirstLeaf());
		}

		while (KMCFolder.getChildCount() > 0)
		{
			GenesisProgramHandler.deleteJob(this, KMCFolder.getFirstLeaf());
		}

		while (SVMFolder.getChildCount() > 0)
		{
			GenesisProgramHandler.deleteJob(this, SVMFolder.getFirstLeaf());
		}
	}

	/**
	 * Saves the server job document after a job was deleted
	 */
	public void deleteJob(Document document)
	{
		// Writes the current serverJobDocument to ServerJobs.xml in the settings folder.
		String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/ServerJobs.xml";
		GenesisFileUtils.saveXMLFile(this, selectedFileName, serverJobDocument);
	}

	/**
	 * Deletes the specified job subnode from disc
	 * @param myLeaf the node to be deleted
	 */
	public void deleteJobFromDisc(LeafInfo myLeaf)
	{
		// The status panel is stopped before its handle file is deleted; a failed delete is not
		// reported. Then the job's row leaves the overview.
		File myFile = new File((String)myLeaf.getContent().get(1), (String)myLeaf.getContent().get(2));

		((AlgorithmStatusPanel)myLeaf.getContent().get(3)).stop();
		myFile.delete();
		entirePane.removeJob((String)myLeaf.getContent().get(4));
		entirePane.refresh();
	}


	/**
	 * Renames the selected genome node
	 *
	 */
	public void renameNode()
	{
		// Acts on the current selection, which MyTreeListener set on the right click; the new
		// title goes into the XML element, the leaf name and Genesis.xml, and the tree repaints
		// the node. A cancelled dialog changes nothing.
		if(currentTreePath != null)
		{
			String newGenome = GenesisInputDialog.showInputDialog(this, "Genome name", null, "Rename Genome");

			if (newGenome == null) return;

			DefaultMutableTreeNode 	myNode	= (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			LeafInfo 		mySelectedLeaf = (LeafInfo)myNode.getUserObject();
			Element 		myXMLNode = ((Element)((LeafInfo)myNode.getUserObject() ).getXMLNode() );


			myXMLNode.setAttribute("title", newGenome);

			mySelectedLeaf.setLeafName(newGenome);

			String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml";
			GenesisFileUtils.saveXMLFile(this, selectedFileName, treeDocument);

			treeModel.nodeChanged(myNode);
		}
	}

	/**
	 * Renames the selected result node, whose user object is either a String or a LeafInfo. For a
	 * LeafInfo the clustering result at content index 0 gets the name too; any failure there, as
	 * for a String node, a non-result object or empty content, is ignored so the tree label still
	 * changes.
	 */
	public void renameResultNode()
	{
		DefaultMutableTreeNode 	myNode = null;
		LeafInfo myLeaf = null;
		String myNodeName = new String( "" );

		if(currentTreePath != null)
		{
			myNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			if ( currentTreePath != null )
			{
				if (myNode.getUserObject().getClass().getName().startsWith("java.lang.String"))
				{
					myNodeName = myNode.toString();
				}
				else
				{
					myLeaf = (LeafInfo)myNode.getUserObject();
					myNodeName = myLeaf.getLeafName();
				}

				TextInputDialog myTextInputDialog = new TextInputDialog( this, "Rename clustering node", "Enter the new clusterig result labeling ...", myNodeName );
				// Any return value other than 1 counts as cancel.
				if ( myTextInputDialog.getReturnValue() != 1 )
					return;

				// shows the name of the selected dataset in the mask
				String myClusteringName = myTextInputDialog.getText();
				if ( myClusteringName == null )
					return;

				if (myNode.getUserObject().getClass().getName().startsWith("java.lang.String"))
					myNode.setUserObject(myClusteringName);
				else
				{
					myLeaf = (LeafInfo)myNode.getUserObject();
					myLeaf.setLeafName(myClusteringName);
				}

				try
				{
					((ClusteringResult)(myLeaf.getContent().get(0))).setName(myClusteringName);
				}
				catch (Exception e) { ; }

				treeModel.nodeChanged(myNode);
			}
		}
	}

	/**
	 * Adds a new genome to the program tree
	 */
	public void addGenome()
	{
		// Nothing is added if the name dialog is cancelled. Answering yes to "More than one
		// GenBank File", or closing that dialog, adds the genome without a file as a container for
		// chromosomes; answering no asks for one file and whether it holds several contigs.
		String newGenome = GenesisInputDialog.showInputDialog(this, "Genome name", null, "Add Genome");

		if (newGenome == null) return;

		LeafInfo newLeafInfo;

		Node 		myXMLNode = ((LeafInfo)genBankFolder.getUserObject() ).getXMLNode();
		Element 	fileNode  = treeDocument.createElement("Genome");

		fileNode.setAttribute("title", newGenome);

		// Asks the user for more than one contigs in the GenBank data
		int option = JOptionPane.showConfirmDialog(this, "More than one GenBank File", "Add Genome", JOptionPane.YES_NO_OPTION);

		if(option == JOptionPane.NO_OPTION)
		{
			GenesisFileChooser fileChooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory() );
			fileChooser.setPreferredSize(new Dimension(600, 500));
			fileChooser.setFileView(new ExpressionFileView());


			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			else
			{
				fileNode.setAttribute("file", fileChooser.getSelectedFile().getAbsolutePath() );

				option = JOptionPane.showConfirmDialog(this, "More than one contig in file", "Add Genome", JOptionPane.YES_NO_OPTION);

				if(option == JOptionPane.YES_OPTION)
					fileNode.setAttribute("scan", "yes");
				else
					fileNode.setAttribute("scan", "no");
			}
		}

		// insertGenomeNode reads the element just built, in which scan is set whenever file is.
		newLeafInfo = insertGenomeNode(fileNode, true);
		newLeafInfo.setXMLNode(fileNode);

		DefaultMutableTreeNode newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);
		treeModel.insertNodeInto(newMutableTreeNode, genBankFolder, genBankFolder.getChildCount() );

		tree.scrollPathToVisible(new TreePath(newMutableTreeNode.getPath() ) );

		// The element is appended to the GenBank folder's XML node and Genesis.xml saved only
		// after the tree node exists; cancelling the file dialog returns before either step.
		myXMLNode.appendChild(fileNode);
		String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml";
		GenesisFileUtils.saveXMLFile(this, selectedFileName, treeDocument);
	}

	/**
	 * Adds a new chromosome to the selected genome
	 */
	public void addChromosome()
	{
		// Needs a selected genome node, as the genome popup provides; the chromosome goes under it
		// both in the tree and in the XML.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

		String newChromosomeName = GenesisInputDialog.showInputDialog(this, "Chromosome name", null, "Add Chromosome");

		if (newChromosomeName == null) return;

		Node 	 myXMLNode = ((LeafInfo)selectedNode.getUserObject() ).getXMLNode();
		LeafInfo newLeafInfo;

		Element 	fileNode  = treeDocument.createElement("Chromosome");
		fileNode.setAttribute("title", newChromosomeName);

		GenesisFileChooser fileChooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory() );
		fileChooser.setPreferredSize(new Dimension(600, 500));
		fileChooser.setFileView(new ExpressionFileView());

		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		else
		{
			fileNode.setAttribute("file", fileChooser.getSelectedFile().getAbsolutePath() );

			int option2 = JOptionPane.showConfirmDialog(this, "More than one contig in file", "Add Genome", JOptionPane.YES_NO_OPTION);

			if(option2 == JOptionPane.YES_OPTION)
				fileNode.setAttribute("scan", "yes");
			else
				fileNode.setAttribute("scan", "no");

			newLeafInfo = insertGenomeNode(fileNode, false);
			newLeafInfo.setXMLNode(fileNode);

			DefaultMutableTreeNode newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);
			treeModel.insertNodeInto(newMutableTreeNode, selectedNode, selectedNode.getChildCount() );

			tree.scrollPathToVisible(new TreePath(newMutableTreeNode.getPath() ) );

			myXMLNode.appendChild(fileNode);
			String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml";
			GenesisFileUtils.saveXMLFile(this, selectedFileName, treeDocument);
		}
	}

	/**
	 * Adds a new job to XML tree
	 */
	public void addServerJob(String id,String currentAlgorithm, String expressionFileName, String title)
	{
		// Adds a job to its algorithm's folder and records it in ServerJobs.xml; any name other
		// than "HCL", "SOM" or "KMC" is filed as SVM. The handle file is
		// SavedHandles/<algorithm>/<algorithm><id>.handle in the settings folder, e.g.
		// SavedHandles/HCL/HCL42.handle for HCL job 42.
		DefaultMutableTreeNode selectedNode = null;

		DefaultMutableTreeNode newMutableTreeNode;

		Node 		myXMLNode;
		LeafInfo newLeafInfo;

		Element 	fileNode;

		if (currentAlgorithm.compareTo("HCL") == 0)
		{
			selectedNode = HCLFolder;
			myXMLNode = ((LeafInfo)HCLFolder.getUserObject() ).getXMLNode();
			fileNode  = serverJobDocument.createElement("NewServerJOB");
			fileNode.setAttribute("title", title);
			fileNode.setAttribute("algorithm", currentAlgorithm);
			fileNode.setAttribute("data_path", expressionFileName);
			fileNode.setAttribute("handle_path", ProgramProperties.getInstance().getUserHomePath() + "/SavedHandles/HCL");
			fileNode.setAttribute("handle_name", "HCL"+ id + ".handle");
			fileNode.setAttribute("job_id", id);
		}
		else if (currentAlgorithm.compareTo("SOM") == 0)
		{
			selectedNode = SOMFolder;
			myXMLNode = ((LeafInfo)SOMFolder.getUserObject() ).getXMLNode();
			fileNode  = serverJobDocument.createElement("NewServerJOB");
			fileNode.setAttribute("title", title);
			fileNode.setAttribute("algorithm", currentAlgorithm);
			fileNode.setAttribute("data_path", expressionFileName);
			fileNode.setAttribute("handle_path", ProgramProperties.getInstance().getUserHomePath() + "/SavedHandles/SOM");
			fileNode.setAttribute("handle_name", "SOM"+id+".handle");
			fileNode.setAttribute("job_id", id);

		}
		else if (currentAlgorithm.compareTo("KMC") == 0)
		{
			selectedNode = KMCFolder;
			myXMLNode = ((LeafInfo)KMCFolder.getUserObject() ).getXMLNode();
			fileNode  = serverJobDocument.createElement("NewServerJOB");
			fileNode.setAttribute("title", title);
			fileNode.setAttribute("algorithm", currentAlgorithm);
			fileNode.setAttribute("data_path", expressionFileName);
			fileNode.setAttribute("handle_path", ProgramProperties.getInstance().getUserHomePath() + "/SavedHandles/KMC");
			fileNode.setAttribute("handle_name", "KMC"+id+".handle");
			fileNode.setAttribute("job_id", id);

		}
		else
		{
			selectedNode = SVMFolder;
			myXMLNode = ((LeafInfo)SVMFolder.getUserObject() ).getXMLNode();
			fileNode  = serverJobDocument.createElement("NewServerJOB");
			fileNode.setAttribute("title", title);
			fileNode.setAttribute("algorithm", currentAlgorithm);
			fileNode.setAttribute("data_path", expressionFileName);
			fileNode.setAttribute("handle_path", ProgramProperties.getInstance().getUserHomePath() + "/SavedHandles/SVM");
			fileNode.setAttribute("handle_name", "SVM"+ id + ".handle");
			fileNode.setAttribute("job_id", id);
		}

		// insertJobNode builds the status panel and overview row from the element's attributes, so
		// all of them must be set first.
		newLeafInfo = insertJobNode(fileNode);

		newLeafInfo.setXMLNode(fileNode);
		newMutableTreeNode = new DefaultMutableTreeNode(newLeafInfo);
		treeModel.insertNodeInto(newMutableTreeNode, selectedNode, selectedNode.getChildCount() );

		tree.scrollPathToVisible(new TreePath(newMutableTreeNode.getPath() ) );

		myXMLNode.appendChild(fileNode);
		String selectedFileName = ProgramProperties.getInstance().getUserHomePath() + "/ServerJobs.xml";
		GenesisFileUtils.saveXMLFile(this, selectedFileName, serverJobDocument);
	}

	/**
	 * Transforms the stored ExpressionMatrix into the heatmap representation in a background thread.
	 */
	public void calculateImage()
	{
		// The image is marked not ready and the cache emptied on the calling thread, before the
		// worker starts recomputing.
		expressionMatrix.setImageReady(false);
		drawingArea.cachedImages.removeAllElements();

		Thread thread = new Thread()
		{
			public void run()
			{
				// updateValues runs before any image is built.
				expressionMatrix.updateValues();

				// A gene group takes precedence over a sample group, and an empty group gets no
				// image computed; without either group the image of the whole matrix is built.
				if(drawingArea.getGeneGroup() != null)
				{
					if(ProgramProperties.getInstance().isShowGroupOnly() == true)
					{
						expressionMatrix.markGroup(drawingArea.getGeneGroup());
						drawingArea.getGeneGroup().setDisplayed(1);
					}
					else
						drawingArea.getGeneGroup().setDisplayed(0);
					if(drawingArea.getGeneGroup().getNumberOfElements() > 0)
						expressionMatrix.calculateGeneGroupImage(drawingArea.getGeneGroup().getElements(), false, true);
				}
				else
					if(drawingArea.getSampleGroup() != null)
					{
						drawingArea.getSampleGroup().setDisplayed(0);
						if(drawingArea.getSampleGroup().getNumberOfElements() > 0)
							expressionMatrix.calculateSampleGroupImage(null, drawingArea.getSampleGroup().getElements(), true, false);
					}
					else
						expressionMatrix.calculateImage(true, true);
				
				repaint();

				// Gene 0 and "none" (-1) skip the scroll. The value centres the gene: at position
				// 1200 in a 600-pixel viewport it is 1200 - 300 = 900, and it never drops below 0.
				if(expressionMatrix.getSelectedGene() > 0)
				{
					SwingUtilities.invokeLater
					(
						new Runnable()
						{
							public void run()
							{
								rightScrollPane.getVerticalScrollBar().setValue(Math.max(drawingArea.getSelectedGenePosition() - rightScrollPane.getViewport().getHeight() / 2, 0) );
							}
						}
					);
				}
			}
		};
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Redraws whatever drawingMode shows. The tree divider is saved and restored around the work;
	 * rightSplitPane is put back unless a sequence or BLAST overview occupies the right side, and
	 * the sequence text area is hidden except for the sequence search result and RefSeq mapping.
	 * The result object for the mode, such as currentPCA or currentHCL, must be set.
	 */
	public void update()
	{
		int dividerLocation = 0;

		dividerLocation = splitPane.getDividerLocation();

		if(drawingMode != MODE_SEQUENCE_OVERVIEW && drawingMode != MODE_CG_BLAST_OVERVIEW)
		{
			splitPane.setRightComponent(rightSplitPane);

			// The null test covers calls made before the constructor has built mainSplitPane.
			if(mainSplitPane != null && !(drawingMode == MODE_SEQUENCE_SEARCH_RESULT || drawingMode == MODE_USCS_REFSEQ_MAPPING))
			{
				mainSplitPane.setDividerSize(0);
				mainSplitPane.getBottomComponent().setVisible(false);
			}
		}

		switch (drawingMode)
		{
			case MODE_PCA_PCA_PLOTS:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_PCA_2D:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_PCA_3D:
			{
				// The 3D PCA view is built anew on every update.
				currentPCA.create3DView(new LogPanel() ).createContent(new LogPanel());
				break;
			}
			case MODE_PCA_EIGENVECTORS:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_PCA_EIGENVALUES_PLOT:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_PCA_EIGENVALUES_VALUES:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_PCA_3D_NEW:
			{
				currentPCA.refresh();
				break;
			}
			case MODE_CA_3D:
			case MODE_CA_3D_NEW:
			case MODE_CA_2D:
			case MODE_CA_PC_PLOTS:
			case MODE_CA_INFORMATION:
			case MODE_CA_EIGENVALUES_PLOT:
			case MODE_CA_EIGENVALUES_VALUES:
			{
				currentCA.refresh();
				break;
			}
			case MODE_SVM:
			{
				currentSVM.refresh();
				break;
			}
			case MODE_SVM_EXPRESSION_IMAGE_VIEW:
			{
				drawingArea.repaint();
				break;
			}
			case MODE_KMC_CENTROID_VIEW_ALL:
			{
				currentKMC.refresh();
				break;
			}
			case MODE_KMC_CENTROID_VIEW:
			{
				currentKMC.refresh();
				break;
			}
			case MODE_KMC_EXPRESSION_VIEW:
			{
				currentKMC.refresh();
				break;
			}
			case MODE_EXPRESSION_IMAGE:
			{
				updateDrawingArea();
				break;
			}
			case MODE_HCL:
			{
				currentHCL.refresh();
				break;
			}
			case MODE_HCL_CENTROID_VIEW:
			{
				currentHCL.refresh();
				break;
			}
			case MODE_HCL_CENTROID_VIEW_ALL:
			{
				currentHCL.refresh();
				break;
			}
			case MODE_HCL_EXPRESSION_VIEW:
			{
				currentHCL.refresh();
				break;
			}
			case MODE_GENBANK:
			{
				currentGenBankEntry.refresh();
				break;
			}
			case MODE_TIGR_CLUSTER:
			{
				currentIViewer.onDataChanged(expressionMatrix);
				break;
			}
			case MODE_HCL_SAMPLE_CLUSTER_INFORMATION:
			{
				// Table views get a freshly fetched table; currentPanel is cleared because
				// setPanel sets it only when its queued step runs.
				genesisTable = currentHCL.getSampleClusterTable();
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_HCL_GENE_CLUSTER_INFORMATION:
			{
				genesisTable = currentHCL.getGeneClusterTable();
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_SOM_CENTROID_VIEW:
			{
				currentSOM.refresh();
				break;
			}
			case MODE_SOM_EXPRESSION_VIEW:
			{
				currentSOM.refresh();
				break;
			}
			case MODE_GENE_TABLE:
			{
				genesisTable = new GeneTable(expressionMatrix);
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_KMC_INFORMATION_GENE_TABLE_VIEW:
			{
				genesisTable =  currentKMC.getGeneTable();
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_KMC_INFORMATION_TABLE_VIEW:
			{
				genesisTable =  currentKMC.getInformationTable();
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_SOM_INFORMATION_TABLE_VIEW:
			{
				genesisTable =  currentSOM.getInformationTable();
				currentPanel = null;
				setPanel(genesisTable);
				break;
			}
			case MODE_SOM_EXPRESSION_IMAGE_VIEW:
			{
				updateDrawingArea();
				break;
			}
			case MODE_KMC_EXPRESSION_IMAGE_VIEW:
			{
				updateDrawingArea();
				break;
			}
			case MODE_EXPRESSION_VIEW:
			{
				drawingArea.updateExpressionView();
				break;
			}
			case MODE_INFORMATION_PANEL:
			{
				genesisInformationPanel.repaint();
				break;
			}
			case MODE_SEQUENCE_OVERVIEW:
			{
				sequencePanel.refresh();
				break;
			}

			case MODE_PROMOTER:
			{
				updateDrawingArea();
				break;
			}
			case MODE_GENE_GROUP:
			{
				drawingArea.updateExpressionView();
				break;
			}
			case MODE_GO_TERM:
			{
				goPanel.refresh();
				break;
			}
			default:
			{
				// Any other mode just repaints the current panel, if there is one.
				if( currentPanel != null )
					currentPanel.repaint();

				break;
			}
		}

		// Chains the scripted test run; see test().
		if(testStep > 0)
			test();

		splitPane.setDividerLocation(dividerLocation);
	}

	/**
	 * Transforms the stored expressionMatrix into the heatmap representation.
	 */
	public void updateDrawingArea()
	{
		// Shows the header labels, starts the background image calculation when data is loaded,
		// and resets the drawing area's preferred size before repainting.
		headerPanel.setShowLabels(true);

		if(expressionMatrix != null)
		{
			calculateImage();
		}

		drawingArea.setPreferredSize(new Dimension(0, 0) );
		drawingArea.repaint();
	}

	/**
	 * Saves all UIManager defaults to "UIproperties.csv"
	 *
	 */
	public void listProps()
	{
		// Writes one "key,value" line per UIManager default into UIproperties.csv in the working
		// folder; values containing commas are written unquoted. Any I/O error only prints
		// "IOException".
		try
		{
			PrintStream ps = new PrintStream( new BufferedOutputStream( new FileOutputStream("UIproperties.csv") ) );

			Hashtable b = UIManager.getDefaults();
			for (Enumeration keys = b.keys(); keys.hasMoreElements();)
			{
				Object key = keys.nextElement();
				ps.println(key + "," + b.get(key) );
			}

			ps.close();
		}
		catch(java.io.IOException e)
		{
			System.err.println("IOException");
		}
	}

	///////////////////////////////////////////////////////////////////////
	// Methods declared in 'GenesisDataReadProgressListener' implemented //
	//																	 //
	///////////////////////////////////////////////////////////////////////

	/**
	 * Is called from DataReaders when the import of data is initiated
	 */
	public void dataImportStarted(DataReader dataReader)
	{
		// dataImportProgress scales progress by 2.5, so progress 100 reaches 250, the number
		// passed here.
		progressBar = new ProgressBar(this, "Reading expression file", new Color(0, 0, 128), new Color(0, 128, 255), ProgramProperties.getInstance().getProgressBarBackground(), ProgramProperties.getInstance().getProgressBarForeground(), 250);
	}

	/**
	 * Is called from DataReaders when the process of data import was aborted
	 */
	public void dataImportAbborted(DataReader dataReader)
	{
		// The stop button is turned off only when no earlier data set is loaded; the reader
		// reference and the add-experiment flag are reset either way.
		progressBar.dispose();

		if(expressionMatrix == null)
			genesisToolBar.stopButton.setEnabled(false);

		this.dataReader = null;
		addExperimentMode = false;
	}

	/**
	 * Is called from DataReaders when the last data document was processed
	 */
	public void dataImportComplete(final DataReader dataReader)
	{
		// The copying runs in a background thread at minimum priority; the reader stays in
		// currentDataReader until the matrix and the history entry are done.
		currentDataReader = dataReader;
		Thread thread = new Thread()
		{
			public void run()
			{
				progressBar.dispose();
				genesisToolBar.stopButton.setEnabled(false);

				// Transformation 3 is set further down only for weighted Stanford files, so
				// resetting it here keeps a previous weighted import from carrying over.
				if(ProgramProperties.getInstance().getTransformation() == 3)
					ProgramProperties.getInstance().setTransformation(2);

				ProgramProperties.getInstance().setFileComments(currentDataReader.getComments() );

				try
				{
					currentDataReader.close();
				}
				catch (Exception e) { ; }

				// if we just want to merge a new experiment, we end up here and don't do the rest
				if(addExperimentMode)
				{
					GenesisIO.addExperiment(ProgramProperties.getInstance().getGenesis());
					return;
				}

				// The matrix is sized from the reader in the order genes, value type, experiments;
				// every cell is then copied one by one.
				expressionMatrix = new ExpressionMatrix(currentDataReader.getNumberOfGenes(), currentDataReader.getValueType(), currentDataReader.getNumberOfExperiments() );

				for(int i = 0; i < currentDataReader.getNumberOfExperiments(); i++)
				{
					expressionMatrix.setExperimentName(i, currentDataReader.getExperimentName(i));
				}

				expressionMatrix.setGeneIds(currentDataReader.getGeneIds() );

				for(int i = 0; i < currentDataReader.getNumberOfExperiments(); i++)
				{
					expressionMatrix.setExperimentName(i, currentDataReader.getExperimentName(i));
					if(currentDataReader.hasExperimentDescription(i) )
					{
						expressionMatrix.setExperimentDescription(i, currentDataReader.getExperimentDescription(i) );
						expressionMatrix.setHasExperimentDescriptions(true);
					}
				}
				for(int i = 0; i < expressionMatrix.getNumberOfGenes(); i++)
				{
					for(int j = 0; j < expressionMatrix.getNumberOfExperiments(); j++)
					{
						expressionMatrix.set(i, j, currentDataReader.getValue(i, j) );
					}
				}

				// Background values and gene factors hold one float per gene, experiment factors
				// one per experiment; each is copied only when the reader has it, and its has-flag
				// is set along with it.
				if(currentDataReader.hasBackgroundValues() == true)
				{
					float[] tempBackground = new float[expressionMatrix.getNumberOfGenes()];

					for(int i = 0; i < expressionMatrix.getNumberOfGenes(); i++)
					{
						tempBackground[i] = currentDataReader.getBackgroundValue(i);
					}
					expressionMatrix.setBackgroundValues(tempBackground);
					expressionMatrix.setHasBackgroundValues(true);
				}
				if(currentDataReader.hasGeneFactors() == true)
				{
					float[] tempBackground = new float[expressionMatrix.getNumberOfGenes()];

					for(int i = 0; i < expressionMatrix.getNumberOfGenes(); i++)
					{
						tempBackground[i] = currentDataReader.getGeneFactor(i);
					}
					expressionMatrix.setGeneFactors(tempBackground);
					expressionMatrix.setHasGeneFactors(true);
				}
				if(currentDataReader.hasExperimentFactors() == true)
				{
					float[] tempBackground = new float[expressionMatrix.getNumberOfExperiments()];

					for(int i = 0; i < expressionMatrix.getNumberOfExperiments(); i++)
					{
						tempBackground[i] = currentDataReader.getExperimentFactor(i);
					}
					expressionMatrix.setExperimentFactors(tempBackground);
					expressionMatrix.setHasExperimentFactors(true);
				}

				// 	if we are working with the stanford flatfile reader we get additional return information
				if(currentDataReader instanceof StanfordFlatfileReader)
				{
					Vector weights = ((StanfordFlatfileReader)currentDataReader).getExperimentWeights();
					float[] factors = new float[weights.size()];
					// A missing weight counts as 1, so weights [2, null, 1] give factors [2, 1,
					// 1].
					for(int i = 0; i < weights.size(); i++)
					{
						int weight = 1;
						if(weights.get(i) != null)
							weight = ((Integer)weights.get(i)).intValue();
						factors[i] = weight;
					}

					// Weights are the matrix's experiment factors and switch the program to
					// transformation 3, and updateValues recomputes the matrix with it.
					if(weights.size() > 0)
					{
						ProgramProperties.getInstance().setTransformation(3);
						expressionMatrix.setExperimentFactors(factors);
						expressionMatrix.setHasExperimentFactors(true);
						expressionMatrix.updateValues();
					}
				}

				// The page settings come from genesPerPage whatever the matrix size; the status
				// line below caps the shown count at the gene count.
				expressionMatrix.setNumberOfDisplayedGenes(genesPerPage);
				expressionMatrix.setGenesPerPage(genesPerPage);

				// The project file belonging to the data file is loaded before the statistics are
				// calculated.
				GenesisProjectHandler.loadProjectFile(ProgramProperties.getInstance().getMainFrame(), currentDataReader.getFilePath() );

				expressionMatrix.calculateStatistics();

				if( ProgramProperties.getInstance().isHeaderVisible() == true )
				{
					// With the header on, it is painted once into a scratch 100×500 image before
					// headerPanel receives the matrix.
					BufferedImage bf = new BufferedImage(100, 500, BufferedImage.TYPE_3BYTE_BGR);
					expressionMatrix.paintHeader((Graphics2D)bf.getGraphics(), 0, 0, true);
					headerPanel.setMatrix(expressionMatrix);
				}
				else
					headerPanel.setMatrix(null);

				expressionMatrix.setParentFrame(ProgramProperties.getInstance().getMainFrame() );

				// Help › Report a problem offers to attach this file.
				dataSetPath = currentDataReader.getFilePath();
				if (currentDataReader.getFilePath() != null)
				{
					// The reader's class name plus "Spi" names its service provider, e.g.
					// StanfordFlatfileReader gives StanfordFlatfileReaderSpi, the form
					// getDataReaderSpi(String) compares against.
					addToPreviousFiles(currentDataReader.getName(), currentDataReader.getFilePath(), currentDataReader.getClass().getName() + "Spi");
				}
				if (expressionMatrix == null) return;

				createTree();

				ProgramProperties.getInstance().setStatusText("Building expression image ...");

				expressionMatrix.setFirstDisplayedGene(0);
				expressionMatrix.setNumberOfDisplayedGenes(genesPerPage);

				drawingArea.expressionMatrix = expressionMatrix;
				drawingArea.setGeneGroup(null);

				// The title is taken before currentDataReader is cleared on the next line.
				String title = currentDataReader.getName();

				currentDataReader = null;
				// initial creation of the display cache
				expressionMatrix.createDisplayCache();
				expressionMatrix.calculateImage(true, true);

				genesisInformationPanel.stop();
				drawingMode = MODE_EXPRESSION_IMAGE;

				// Queued; the column header set just below is applied first, and the queued step
				// then keeps or replaces it according to drawingMode.
				setPanel(drawingArea);

				if( ProgramProperties.getInstance().isHeaderVisible() == true )
				{
					rightScrollPane.setColumnHeaderView(headerPanel);
				}

				currentPanel = drawingArea;
					updateControlls();

				// E.g. 2500 genes with 1000 per page give "Gene 1 to 1000 of 2500", and 300 genes
				// give "Gene 1 to 300 of 300".
				ProgramProperties.getInstance().setStatusText("Gene 1 to " + String.valueOf(Math.min(expressionMatrix.getGenesPerPage(), expressionMatrix.getNumberOfGenes()) ) + " of " + String.valueOf(expressionMatrix.getNumberOfGenes() ) );
				setTitle("Genesis - " + title);

				if (calculateOnServer)
				{
					// A server calculation that was waiting for this data starts now, once only.
					currentAlgorithmStatusPanel.startCalculation();
					calculateOnServer = false;
				}

				if (testStep > 0)
					test();
			}
		};
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

// ------------------------------------------------------------------------------------------
// --- methods declared in the interface 'MarsConnectionListener'

	/**
	 * This method is called when data were selected in the MARS search GUI
	 * and the GUI closes
 	 * @param rootNode the selected subexperiment
	 */
	public void onMarsDataImportDone(DefaultMutableTreeNode rootNode)
	{
		// The root's user object holds the subexperiment, its children are classes and their
		// children rawbioassays, each with an attachment. Attachments are written to
		// MarsOutput-<n>.txt in the temp folder, numbered from 1 across all classes: two classes
		// with three and two assays give files 1 to 5. A failing file is printed and the loop goes
		// on; the explorer is closed at the end.
		System.out.println(rootNode.getUserObject().getClass());
		TreeNodeContent experiment = (TreeNodeContent)rootNode.getUserObject();
		SubexperimentDTO sub = (SubexperimentDTO)experiment.getContent();

		System.out.println("Subexperiment: " + sub.getName());

		int counter = 0;

		for (int c = 0; c < rootNode.getChildCount(); c++)
		{
			DefaultMutableTreeNode subexperiment = (DefaultMutableTreeNode)rootNode.getChildAt(c);

			TreeNodeContent c1 = (TreeNodeContent)subexperiment.getUserObject();
			System.out.println("Subexperiment class \"" + c1.name + "\"");

			for (int rc = 0; rc < subexperiment.getChildCount(); rc++)
			{
				counter++;

				DefaultMutableTreeNode marsNode = (DefaultMutableTreeNode)subexperiment.getChildAt(rc);
				TreeNodeContent c2 = (TreeNodeContent)marsNode.getUserObject();
				RawbioassayDTO  rawbioassay = (RawbioassayDTO)c2.getContent();

				System.out.println("Subexperiment class rawbioassay \"" + rawbioassay.getName() + "\"");

				DataHandler dh     = c2.getAttachment();
				try
				{
					File temp2   = new File(System.getProperty("java.io.tmpdir"), "MarsOutput-" + String.valueOf(counter) + ".txt");
					try (FileOutputStream fos = new FileOutputStream(temp2))
					{
						dh.writeTo(fos);
						fos.flush();
					}
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}

			}
		}

		marsExplorer.dispose();
	}

	/**
	 * This method is called when data were exported back to the MARS database
	 * and the GUI closes
	 */
	public void onMarsDataExportDone() { ; }

	/**
	 * This method is called when a transformed experiment is imported from
	 * MARS and the GUI closes; the data are stored in a temporary file and read
	 * with the Stanford flatfile reader
	 * @param dh the transformed rawbioassay
	 */
	public void onMarsTransformedDataImportDone(DataHandler dh)
	{
		// Overwrites mars.txt in the temp folder; the explorer is closed only after the write
		// succeeds, and the file is then read through the Stanford flatfile reader's provider. If
		// that plugin is missing, getDataReaderSpi shows an error and null is passed on. Uses the
		// static log, which main sets.
		String fileSavePath = System.getProperty("java.io.tmpdir") + "/mars.txt";

		log.info("Saving path = " + fileSavePath);

		try
		{
			try (FileOutputStream fos = new FileOutputStream(fileSavePath))
			{
				log.info(" Writing transformed rawbioassay");

				dh.writeTo(fos);
				fos.flush();
			}

			marsExplorer.dispose();

			GenesisIO.readExpressionFile(this, getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), fileSavePath);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

// -----------------------------------------------------------------------------------------
// --- methods declared in the interface 'GenesisDataReadProgressListener'

	public float getProgressIncrementStep(DataReader dataReader)
	{
		// The same step of 2 for every reader.
		return 2f;
	}

	public void dataImportProgress(DataReader dataReader, float progress)
	{
		// Scales by 2.5, so progress 40 sets the bar to 100 and progress 100 to 250.
		progressBar.set((int)(progress * 2.5) );
	}


	/**
	 * Shows one search hit according to its mode; the SearchResult's slots are read by index and
	 * must hold the expected types. For ANOVA and SVM slot 1 is the result node, slot 2 the tree
	 * node to select and slot 3 the gene index; PCA and CA use slots 1 and 2 the same way, SOM and
	 * KMC take the result from slot 1 and select slot 2, and HCL uses slot 1 for both.
	 */
	public void onDisplayResult(SearchResult searchResult)
	{
		switch(searchResult.getMode() )
		{
			case MODE_ANOVA:
			{
				((ANOVA)((LeafInfo)((DefaultMutableTreeNode)searchResult.getContent(1) ).getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);
				DefaultMutableTreeNode result = (DefaultMutableTreeNode) searchResult.getContent(2);
				tree.scrollPathToVisible(new TreePath(result.getPath() ) );
				tree.setSelectionPath(new TreePath(result.getPath() ) );
				int currentID = ((Integer)searchResult.getContent(3) ).intValue();
				expressionMatrix.setSelectedGene(currentID);
				drawingArea.repaint();
				// Queued behind the events already waiting, then centres the selected gene as
				// calculateImage does.
				SwingUtilities.invokeLater
				(
					new Runnable()
				{
					public void run()
					{
						int value 		 = 	Math.max(drawingArea.getSelectedGenePosition() - rightScrollPane.getViewport().getHeight() / 2, 0);
						rightScrollPane.getVerticalScrollBar().setValue(value);
					}
				}
				);
				break;
			}
			case MODE_EXPRESSION_IMAGE:
			{

				// The single content is the gene index; getDisplayPosition gives its row in the
				// current display order.
				int searchResultElementID = ((Integer)(searchResult.getContent()) ).intValue();
				int displayID = expressionMatrix.getDisplayPosition(searchResultElementID);

				// here is the selection if the match is in the matrix
				if(searchResult.getContentSize() == 1)
				{
					// A lone hit in the full matrix selects its page node: display row 2345 with a
					// page size of 1000 gives page index 2, "Genes 2001 to 3000". Otherwise slot 1
					// is a gene group, which becomes the drawing area's group, with a new image,
					// only when it differs from the current one.
					int category = displayID / expressionMatrix.getPageSize();
					tree.scrollPathToVisible(new TreePath(expressionImageFolder.getFirstLeaf().getPath() ) );
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)expressionImageFolder.getChildAt(category) ).getPath() ) );
				}
				else
				{
					setPanel(drawingArea);

					if(drawingArea.getGeneGroup() != (Group)searchResult.getContent(1))
					{
						drawingArea.setGeneGroup((Group)searchResult.getContent(1) );
						calculateImage();
					}
				}

				expressionMatrix.setSelectedGene(searchResultElementID);
				drawingArea.repaint();

				SwingUtilities.invokeLater
				(
					new Runnable()
				{
					public void run()
					{
						int value = Math.max(drawingArea.getSelectedGenePosition() - rightScrollPane.getViewport().getHeight() / 2, 0);
						rightScrollPane.getVerticalScrollBar().setValue(value);
					}
				}
				);
				break;
			}
			case MODE_HCL:
			{

				DefaultMutableTreeNode centroidView 		= (DefaultMutableTreeNode) searchResult.getContent(1);
				tree.scrollPathToVisible(new TreePath(centroidView.getPath() ) );
				tree.setSelectionPath(new TreePath(centroidView.getPath() ) );

				((GenesisHCL)((LeafInfo)centroidView.getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);

				break;
			}
			case MODE_PCA:
			{

				((PCA)((LeafInfo)((DefaultMutableTreeNode)searchResult.getContent(1) ).getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);
				DefaultMutableTreeNode listItem = (DefaultMutableTreeNode)searchResult.getContent(2);
				tree.scrollPathToVisible(new TreePath(listItem.getPath() ) );
				tree.setSelectionPath(new TreePath(listItem.getPath() ) );


				break;
			}
			 case MODE_SOM:
			 {

		   		DefaultMutableTreeNode ResultTree  	= (DefaultMutableTreeNode) searchResult.getContent(1);
				DefaultMutableTreeNode result 		= (DefaultMutableTreeNode) searchResult.getContent(2);

				tree.scrollPathToVisible(new TreePath(result.getPath() ) );
				tree.setSelectionPath(new TreePath(result.getPath() ) );

				((SOM)((LeafInfo)ResultTree.getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);

		   		break;
		   }
		   case MODE_SVM:
		   {
				((SVM)((LeafInfo)((DefaultMutableTreeNode)searchResult.getContent(1) ).getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);
				DefaultMutableTreeNode result = (DefaultMutableTreeNode) searchResult.getContent(2);
				tree.scrollPathToVisible(new TreePath(result.getPath() ) );
				tree.setSelectionPath(new TreePath(result.getPath() ) );
				int currentID = ((Integer)searchResult.getContent(3) ).intValue();
				expressionMatrix.setSelectedGene(currentID);
				drawingArea.repaint();
				SwingUtilities.invokeLater
				(
					new Runnable()
				{
					public void run()
					{
						int value = Math.max(drawingArea.getSelectedGenePosition() - rightScrollPane.getViewport().getHeight() / 2, 0);
						rightScrollPane.getVerticalScrollBar().setValue(value);
					}
				}
				);
				break;
		   }
		   case MODE_KMC:
		   {

		   		DefaultMutableTreeNode processTree 				    = (DefaultMutableTreeNode) searchResult.getContent(1);
		   		DefaultMutableTreeNode currentSelectedSearchTree 	= (DefaultMutableTreeNode) searchResult.getContent(2);


		   		tree.scrollPathToVisible(new TreePath(currentSelectedSearchTree.getPath() ) );
				tree.setSelectionPath(new TreePath(currentSelectedSearchTree.getPath() ) );

				((KMC)((LeafInfo)processTree.getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);

		   		break;
		   }
		   case MODE_CA:
			{

		   		((CA)((LeafInfo)((DefaultMutableTreeNode)searchResult.getContent(1) ).getUserObject() ).getContent().get(0) ).showSearchResult(searchResult);
				DefaultMutableTreeNode listItem = (DefaultMutableTreeNode)searchResult.getContent(2);
				tree.scrollPathToVisible(new TreePath(listItem.getPath() ) );
				tree.setSelectionPath(new TreePath(listItem.getPath() ) );

		   		break;
		   }
		   case MODE_GO_TERM:
		   {
		   	  // For GO hits the content is the node in the GO tree, which is shown, selected and
		   	  // scrolled to.
		   	  final DefaultMutableTreeNode listItem = (DefaultMutableTreeNode)searchResult.getContent();

		   	  goPanel.showTree();
		   	  goPanel.getTree().setScrollsOnExpand(true);

		   	  goPanel.getTree().setSelectionPath(new TreePath(listItem.getPath() ) );
		   	  goPanel.getTree().scrollPathToVisible(new TreePath(listItem.getPath() ) );

		   }
		}
	}

	/**
	 * Every selected search result must hold a gene index; the pressed item is recognised by its
	 * text, compared by reference with the literals used in createPopups.
	 */
	public void onSearchChapterPopupCommand(ActionEvent e)
	{
		AbstractButton itemPressed = (AbstractButton)e.getSource();
		SearchResult[] selectedResultElements = searchPanel.getSelectedSearchResults();

		int selectedGenes[] = new int[selectedResultElements.length];
		for (int i = 0; i < selectedResultElements.length; i++)
		{
			selectedGenes[i] = ((Integer)selectedResultElements[i].getContent()).intValue();
		}

		if ((itemPressed).getText() == "Make gene group...")
		{
			// Cancelling either the color or the name dialog creates no group.
			Color colorNewGroup = JColorChooser.showDialog(this, "Choose color", new Color(128, 128, 128));
			if (colorNewGroup != null)
			{
				String newGroupName = GenesisInputDialog.showInputDialog(this, "Gene Group Name:");

				if (newGroupName != null)
				{
					Group searchGroup = expressionMatrix.createGroup(newGroupName, selectedGenes, colorNewGroup);
					addGroup(searchGroup, true);
				}
			}
		}

		// Both save commands pass the selected genes; only the last argument differs, true for
		// "Save data..." and false for "Save gene list...".
		if ((itemPressed).getText() == "Save data...")
			expressionMatrix.saveGenes(this, null, selectedGenes, null, null, true);

		if ((itemPressed).getText() == "Save gene list...")
			expressionMatrix.saveGenes(this, null, selectedGenes, null, null, false);
	}


	/**
	 * sets an IViewer as new center content viewer
	 * @param newViewer
	 */
	public void setCurrentViewer(IViewer newViewer)
	{
		// A null viewer, or one without a content component, is ignored and the current viewer
		// stays.
		if (newViewer == null || newViewer.getContentComponent() == null)
			return;

		if (currentIViewer != null)
			currentIViewer.onDeselected();

		this.currentIViewer = newViewer;

		// FOM content replaces the whole upper right area at once through setRightComponent; every
		// other viewer goes through the queued setPanel.
		if(this.currentIViewer.getContentComponent() instanceof GenesisFOMContentComponent)
		{
			this.setRightComponent(this.currentIViewer.getContentComponent());
		}
		else
		{
			this.setPanel(this.currentIViewer.getContentComponent());
		}

		// A header set here stays only if drawingMode is one of the modes setPanel's queued step
		// leaves alone, because that step runs afterwards and may put headerPanel back.
		JComponent headerComponent = newViewer.getHeaderComponent();
		if (headerComponent != null)
		{
			this.rightScrollPane.setColumnHeaderView(headerComponent);
		}
		else
			this.rightScrollPane.setColumnHeader(null);


		JComponent rowHeaderComponent = newViewer.getRowHeaderComponent();
		if (rowHeaderComponent != null)
		{
			this.rightScrollPane.setRowHeaderView(rowHeaderComponent);
		}
		else
			this.rightScrollPane.setRowHeader(null);



		// Corner indices 0, 1 and 2 stand for upper left, upper right and lower left; a null
		// corner leaves the previous corner component in place.
		JComponent cornerComponent = newViewer.getCornerComponent(0);
		if (cornerComponent != null)
			this.rightScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, cornerComponent);


		cornerComponent = newViewer.getCornerComponent(1);
		if (cornerComponent != null)
			this.rightScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, cornerComponent);


		cornerComponent = newViewer.getCornerComponent(2);
		if (cornerComponent != null)
			this.rightScrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, cornerComponent);

		// The viewer is told it is selected only after its components are in place.
		this.currentIViewer.onSelected(genesisIFramework);
	}

	/**
	 * Executes a new Genesis instance if invoked from the command line
	 */
	public static void main(String[] newArguments)
	{
		// The static logger is set before anything else.
		log = LogFactory.getLog(Genesis.class);

		log.info("Starting Genesis " + ProgramProperties.getInstance().getVersion() );

		try
		{
			log.info("Java version: " + System.getProperty("java.version"));
			log.info("Java home: " + System.getProperty("java.home"));

			// True only when there is at least one argument and the first is "-c"; the command
			// line program then runs and the JVM exits without building a window.
			if (!((newArguments.length <= 0) || (!newArguments[0].equals("-c"))))
			{
				GenesisCommandLineProgram.run(newArguments);
				System.exit(0);
			}
		}
		catch (Exception e)
		{
			// Any failure in this block, the command line run included, is logged with this same
			// message.
			log.error("Unable to determine JRE version.");
		}

		try
		{
			// Mac OS X uses the system look and feel; elsewhere the Metal theme is installed
			// first, then Windows gets its system look and feel and other systems the
			// cross-platform one. A failure leaves the default look and feel and also skips the
			// locale lines below.
			if (System.getProperty("os.name").startsWith("Mac OS X"))
			{
				log.info("Using system look and feel");

				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName() );
			}
			else
			{
				log.info("Creating Genesis look and feel");

				MetalLookAndFeel.setCurrentTheme(new GenesisTheme() );
				ProgramProperties.getInstance().setGrayColor(GenesisTheme.genesisGray);

				if (System.getProperty("os.name").startsWith("Windows") )
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName() );
				else
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName() );
			}

			systemLocale = Locale.getDefault();
			// From here on default formatting follows English, whatever the user's locale.
			Locale.setDefault(Locale.ENGLISH);
		}
		catch(Exception e) { ; }

		boolean privateMode = false;
		boolean hideSplash = false;

		// "-private" and "-nosplash" are recognised in any position.
		for(int i = 0; i < newArguments.length; i++)
		{
			log.info("Program argument: " + newArguments[i]);
			if(newArguments[i].compareTo("-private") == 0)
				privateMode = true;
			if(newArguments[i].compareTo("-nosplash") == 0)
				hideSplash = true;
		}

		try
		{
			// The glass pane and the uncaught-exception handler are installed only after the
			// constructor returns; exceptions during construction end up in the catch below.
			Genesis genesis = new Genesis(privateMode, hideSplash);
			log = LogFactory.getLog(genesis.getClass());
			GenesisGlassPane glassPane = new GenesisGlassPane();
			genesis.setGlassPane(glassPane);
			Thread.setDefaultUncaughtExceptionHandler(new GenesisUncaughtExceptionHandler(glassPane));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	
	///////////////////////////////////////////////////////////////////
	//
	// Implementation of the GenesisProject interface
	//
	//
	//
	
	public void showError(String errorMessage)
	{
		// Modal error dialog over the main frame.
		JOptionPane.showMessageDialog(this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public BufferedImage getScreenshot()
	{
		// Paints the whole frame into an image of its current size with no alpha channel.
		final BufferedImage result = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		paint(result.getGraphics());
		return result;
	}
	
	/**
	 * Collects the result objects behind the cluster result folder, where types without a case are
	 * left out, and the similarity matrices.
	 */
	public Collection<ClusteringResult> getClusterResults()
	{
		// HCL contributes its clustering result object rather than the GenesisHCL itself; cluster
		// results come first in folder order, followed by the similarity matrices.
		Vector<ClusteringResult> results = new Vector<ClusteringResult>();
			
		for (int i = 0; i < clusterTreeFolder.getChildCount(); i++)
		{
			// String nodes and nodes whose user object comes from the org.tigr viewer classes are
			// skipped.
			if ((((DefaultMutableTreeNode) clusterTreeFolder.getChildAt(i)).getUserObject() instanceof String) || ((DefaultMutableTreeNode) clusterTreeFolder.getChildAt(i)).getUserObject().getClass().getName().startsWith("org.tigr"))
				continue;
				
			LeafInfo userObject = (LeafInfo) ((DefaultMutableTreeNode) clusterTreeFolder.getChildAt(i)).getUserObject();
			switch (userObject.getType())
			{
				case MODE_SVM: {
					results.add((SVM) userObject.getContent().get(0));
					break;
					}
				case MODE_ANOVA: {
					results.add((ANOVA) userObject.getContent().get(0));
					break;
					}
				case MODE_CA: {
					results.add((CA) userObject.getContent().get(0));
					break;
					}
				case MODE_HCL: {
					results.add(((GenesisHCL) userObject.getContent().get(0)).getClusteringResult());
					break;
					}
				case MODE_PCA: {
					results.add((PCA) userObject.getContent().get(0));
					break;
					}
				case MODE_SOM: {
					results.add((SOM) userObject.getContent().get(0));
					break;
					}
				case MODE_FOM: {
					results.add((FOMGUI) userObject.getContent().get(0));
					break;
					}
				case MODE_KMC: {
					results.add((KMC) userObject.getContent().get(0));
					break;
					}
				case MODE_TRN: {
					results.add((TerrainGUI) userObject.getContent().get(0));
					break;
					}
			}
		}

		// Homes made before the similarity matrices folder have none.
		for (int i = 0; similarityMatrixFolder != null && i < similarityMatrixFolder.getChildCount(); i++)
			results.add((ClusteringResult)((LeafInfo)((DefaultMutableTreeNode)similarityMatrixFolder.getChildAt(i)).getUserObject()).getContent().get(0));
		return results;
	}
}

/*
 * Carries out the user's commands on the Genesis main window and its expression matrix.
 * handleAction switches on the visible text of the clicked button, so two items differ by nothing
 * but a leading blank, and text that matches no case is tried as an import plug-in's format name
 * and then as a recent file. handleTreeSelection turns the type of the selected tree leaf into a
 * drawing mode, stores the leaf's result object in the matching current field of Genesis and shows
 * it through showPanel or showView. Network and file work runs on new threads, which report back
 * through report and showResultFile; both queue their work on the event thread.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.GenBank.GenBankFile;
import at.ixdavan.genome.genesis.UCSC.UCSCAlignment;
import at.ixdavan.genome.genesis.cluster.ANOVA.ANOVA;
import at.ixdavan.genome.genesis.cluster.CA.CA;
import at.ixdavan.genome.genesis.cluster.FOM.FOMGUI;
import at.ixdavan.genome.genesis.cluster.FRC.FRC;
import at.ixdavan.genome.genesis.cluster.HCL.GenesisHCL;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.genesis.cluster.SimilarityMatrix;
import at.ixdavan.genome.genesis.cluster.TRN.TerrainGUI;
import at.ixdavan.genome.genesis.clusterclient.GenesisClusterConnection;
import at.ixdavan.genome.genesis.clusterclient.RepeatMaskerProcessor;
import at.ixdavan.genome.genesis.ensembl.EnsemblDatabaseConnection;
import at.ixdavan.genome.genesis.ensembl.EnsemblProcessor;
import at.ixdavan.genome.genesis.motif.MotifDiagram;
import at.ixdavan.genome.genesis.motif.PWMScanDialog;
import at.ixdavan.genome.genesis.motif.SequenceHandlerOld;
import at.ixdavan.genome.genesis.motif.TranscriptionFactor;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.promoser.PromoserPromoter;
import at.ixdavan.genome.genesis.promoser.PromoserRequestProcessor;
import at.ixdavan.genome.genesis.promoser.PromoserResultHandler;
import at.ixdavan.genome.genesis.promoser.PromoserWarning;
import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.GOMapping;
import at.ixdavan.genome.go.GoTermSearchDialog;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.GenesisTheme;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.WaitingDialog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jogamp.java3d.VirtualUniverse;
import org.tigr.microarray.mev.cluster.gui.IViewer;
import org.w3c.dom.Element;

/**
 * Carries out the commands of the menu, the toolbar, the recent-file items and the program tree.
 * Menu items and toolbar buttons are told apart by their text, leading blank included.
 */
public class GenesisActionHandler
{
	/**
	 * Used to warn about commands no case matches and to record look and feel that cannot be
	 * loaded.
	 */
	private static Log log = LogFactory.getLog(GenesisActionHandler.class);

	/**
	 * Opened in the system browser by Visit Genesis Home.
	 */
	private static final String HOME_URL = "http://genesis.example/";
	/** the Window menu item of the look and feel in use, once one was chosen */
	private static AbstractButton lookAndFeelItem;

	/**
	 * Carries out the command of a menu item, toolbar button or recent-file item.
	 */
	public static void handleAction(Genesis genesis, ActionEvent event)
	{
		// The cast expects every source to be a button; the command is its text, so renaming a
		// menu item without renaming its case here sends it to the default branch.
		AbstractButton source = (AbstractButton)event.getSource();
		String command = source.getText();
		// The new state of a check box item, passed on to the property setters of the toggle
		// commands.
		boolean selected = source.isSelected();
		ProgramProperties properties = ProgramProperties.getInstance();

		// Matching is exact and case-sensitive, so " Open..." with its leading blank and "Open..."
		// would be different commands.
		switch (command)
		{
			// File
			case " Open...":
				// The path argument is null here, while a recent-file item passes its stored path
				// (see openImportOrRecentFile).
				GenesisIO.readExpressionFile(genesis, genesis.currentDataReaderSpi, null);
				break;
			case " Close":
				genesis.close();
				break;
			case " Open sequence file...":
			{
				// false shows the Open dialog; the Save dialog is used for files the command
				// writes.
				final File file = chooseFile(genesis, false);
				if (file == null)
					break;

				// The waiting dialog goes up before the thread starts, so it is visible while the
				// file is read away from the event thread.
				genesis.waitingDialog = new WaitingDialog();
				genesis.waitingDialog.setVisible(true);

				new Thread()
				{
					public void run()
					{
						try
						{
							// The file is read on this worker thread; only the panel building
							// below moves to the event thread.
							genesis.sequenceHandler = new SequenceHandlerOld(file.getPath());
						}
						catch (IOException e)
						{
							// On a read error the waiting dialog is closed, the message shown and
							// the return skips the mode switch, leaving the current view as it
							// was.
							genesis.waitingDialog.dispose();
							JOptionPane.showMessageDialog(genesis, e.getMessage(), "Open sequence file", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// Swing components are built on the event thread, so the mode switch and
						// the new sequence panel are queued there once the reader is done.
						SwingUtilities.invokeLater(() ->
						{
							genesis.drawingMode = Genesis.MODE_SEQUENCE_OVERVIEW;
							genesis.createSequencePanel();
							genesis.setHeadLine();
							genesis.updateControlls();
						});
					}
				}.start();
				break;
			}
			case " Open transcription factor...":
			{
				File file = chooseFile(genesis, false);
				if (file == null)
					break;

				// The factor is kept as an element of the program tree document, with the file
				// name as title and the absolute path as file, so it can be rebuilt from
				// Genesis.xml; the tree node mirrors the element.
				Element element = genesis.treeDocument.createElement("TranskriptionFactor");
				element.setAttribute("title", file.getName());
				element.setAttribute("file", file.getAbsolutePath());
				((LeafInfo)genesis.transcriptionFactorFolder.getUserObject()).getXMLNode().appendChild(element);
				insertNode(genesis, genesis.createTreeNode(element), genesis.transcriptionFactorFolder);
				// The whole tree document is written again, so the added factor is still listed at
				// the next start.
				saveProgramTree(genesis);
				break;
			}
			case " Open motif sequences...":
				// the motif classes read the sequences of the data set's genes
				if (hasDataSet(genesis, command))
					genesis.expressionMatrix.loadSequences(genesis, null);
				break;
			case " Open motif diagram...":
			{
				File file = chooseFile(genesis, false);
				if (file == null)
					break;

				try
				{
					// If reading fails the assignment never happens and the previously current
					// diagram stays.
					genesis.currentMotifDiagram = new MotifDiagram(file.getPath());
				}
				catch (IOException e)
				{
					JOptionPane.showMessageDialog(genesis, e.getMessage(), "Open motif diagram", JOptionPane.ERROR_MESSAGE);
					break;
				}
				// Unlike a transcription factor, a motif diagram is only added to the tree in
				// memory, not to the tree document.
				LeafInfo leaf = new LeafInfo(file.getName(), Genesis.MODE_MOTIF_DIAGRAM, genesis.currentMotifDiagram);
				insertNode(genesis, new DefaultMutableTreeNode(leaf), genesis.motifDiagramFolder);
				break;
			}
			case " Add sequences...":
				genesis.expressionMatrix.loadSequences(genesis, null);
				break;
			case " Add color information...":
				for (Group group : genesis.expressionMatrix.loadGroups(genesis, null))
					genesis.addGroup(group, true);
				break;
			case " Add experiments ...":
				genesis.addExperimentMode = true;
				GenesisIO.readExpressionFile(genesis, genesis.currentDataReaderSpi, null);
				break;
			case " Save Project...":
				GenesisProjectHandler.saveProject(genesis, genesis.expressionMatrix, null, true, true, true, true);
				break;
			case " Save data...":
				// allGenes lists every row index from 0 to n-1, so the whole matrix is saved.
				genesis.expressionMatrix.saveGenes(genesis, null, allGenes(genesis), null, null, true);
				break;
			case " Make subset...":
			{
				// A null file opens nothing; otherwise the chosen gene set is opened as a matrix
				// with the given flags.
				File file = genesis.expressionMatrix.selectGeneSetFile(genesis, null, null);
				if (file != null)
					GenesisProjectHandler.openMatrix(genesis, genesis.expressionMatrix, file, false, true, false, false);
				break;
			}
			case " Save color information...":
				genesis.expressionMatrix.saveGroups(genesis, null);
				break;
			case " Save expression image...":
				GenesisIO.saveImage(genesis, genesis.expressionMatrix.getImage());
				break;
			case " Save image...":
			{
				JComponent panel = genesis.currentPanel;
				// Math.max keeps both sides at least 1, since BufferedImage rejects a zero size,
				// as a panel that was never laid out would give.
				BufferedImage image = new BufferedImage(Math.max(panel.getWidth(), 1), Math.max(panel.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
				// Painting the panel into the image's graphics captures it as drawn now, at its
				// current on-screen size.
				panel.paint(image.getGraphics());
				GenesisIO.saveImage(genesis, image);
				break;
			}
			case " License...":
				genesis.openLicenseDialog();
				break;
			case " Exit":
				genesis.shutDown();
				break;

			// View
			case "Normal (20x5)":
				// The two numbers of the item text are passed in order, e.g. "Normal (20x5)" gives
				// 20 and 5; the local-scale setting is kept as it is.
				genesis.changeExpressionImage(20, 5, properties.isLocalScale());
				break;
			case "Detail Wide (20x10)":
				genesis.changeExpressionImage(20, 10, properties.isLocalScale());
				break;
			case "Detail (10x10)":
				genesis.changeExpressionImage(10, 10, properties.isLocalScale());
				break;
			case "Small (20x2)":
				genesis.changeExpressionImage(20, 2, properties.isLocalScale());
				break;
			case "Middle (35x8)":
				genesis.changeExpressionImage(35, 8, properties.isLocalScale());
				break;
			case "Large (50x10)":
				genesis.changeExpressionImage(50, 10, properties.isLocalScale());
				break;
			case "Compact (20x1)":
				genesis.changeExpressionImage(20, 1, properties.isLocalScale());
				break;
			case "User defined...":
			{
				Integer width = askNumber(genesis, "Width of a cell");
				// The second question is asked only after the first gave a number; a cancel or a
				// non-number in either leaves the image unchanged.
				Integer height = width == null ? null : askNumber(genesis, "Height of a cell");
				if (height != null)
					genesis.changeExpressionImage(width.intValue(), height.intValue(), properties.isLocalScale());
				break;
			}
			case "Expression image: traditional":
				// The three image kinds are types 1, 2 and 3; calculateImage redraws with the type
				// just stored.
				properties.setExpressionImageType(1);
				genesis.calculateImage();
				break;
			case "Expression image: rank based":
				properties.setExpressionImageType(2);
				genesis.calculateImage();
				break;
			case "Expression image: difference":
				properties.setExpressionImageType(3);
				genesis.calculateImage();
				break;
			case "Adjust to Maximum":
				genesis.expressionMatrix.adjustToMaximum();
				genesis.calculateImage();
				break;
			case "Adjust to Integer":
				genesis.expressionMatrix.setMaximum(255f);
				genesis.calculateImage();
				break;
			case "Reset Maximum to 3.0":
				genesis.expressionMatrix.setMaximum(3f);
				genesis.calculateImage();
				break;
			case "Set Maximum...":
			{
				Float maximum = askDecimal(genesis, "Maximum");
				if (maximum == null)
					break;
				genesis.expressionMatrix.setMaximum(maximum.floatValue());
				genesis.calculateImage();
				break;
			}
			case "Gap before selected gene...":
				genesis.expressionMatrix.addGeneGap(genesis.expressionMatrix.getSelectedGene());
				genesis.calculateImage();
				break;
			case "Clear all gaps between genes":
				genesis.expressionMatrix.clearGeneGaps();
				genesis.calculateImage();
				break;
			case "Gap before selected sample...":
				genesis.expressionMatrix.addSampleGap(genesis.expressionMatrix.getSelectedSample());
				genesis.calculateImage();
				break;
			case "Clear all gaps between samples":
				genesis.expressionMatrix.clearSampleGaps();
				genesis.calculateImage();
				break;
			case "Adjust Colors...":
				genesis.colorConfigDialog = new ColorConfigDialog(genesis);
				break;
			case "Show borders":
				properties.setShowBorders(selected);
				genesis.update();
				break;
			case "View Genenames":
				properties.setViewGenenames(selected);
				genesis.update();
				break;
			case "Flip colors":
				// A factor of -1 flips the colors and 1 restores them; the image is recalculated
				// rather than only repainted.
				properties.setColorFlipFactor(selected ? -1 : 1);
				genesis.calculateImage();
				break;
			case "Use Group Color":
				properties.setUseGroupColor(selected);
				genesis.update();
				break;
			case "Use Fixed Header":
				properties.setHeaderVisible(selected);
				// The header panel is attached as the fixed column header of the right scroll pane
				// when selected and removed otherwise; storing the property alone would not move
				// it.
				genesis.rightScrollPane.setColumnHeaderView(selected ? genesis.headerPanel : null);
				genesis.update();
				break;
			case "Gradient Painting":
				properties.setGradientPainting(selected);
				genesis.update();
				break;
			case "Set fixed header width...":
			{
				Integer width = askNumber(genesis, "Header width");
				if (width == null)
					break;
				properties.setHeaderOffset(width.intValue());
				genesis.headerPanel.repaint();
				break;
			}
			case "Display Average Bar":
				properties.setDisplayAverageBar(selected);
				genesis.update();
				break;
			case "Display Standard Deviation Bar":
				properties.setDisplayStandardDeviationBar(selected);
				genesis.update();
				break;
			case "Indicate Absolute Maximum":
				properties.setIndicateAbsoluteMaximum(selected);
				genesis.update();
				break;
			case "Use Diagonalization":
				properties.setUseDiagonalization(selected);
				genesis.update();
				break;
			case "Set Average Bar Heights...":
			{
				Integer height = askNumber(genesis, "Height of the average bars");
				if (height == null)
					break;
				properties.setAverageBarHeight(height.intValue());
				genesis.update();
				break;
			}
			case "Reset view to default":
				properties.resetView();
				// After the reset the fixed header is attached again, whatever Use Fixed Header
				// had set before.
				genesis.rightScrollPane.setColumnHeaderView(genesis.headerPanel);
				genesis.update();
				break;
			case "Highlight Genes in Image":
				properties.setHighlightGenes(selected);
				genesis.update();
				break;
			case "Set genes per page...":
				genesis.setGenesPerPage();
				break;

			// Search and Sort
			case " Find genes...":
				genesis.searchDialog = new SearchDialog(genesis);
				break;
			case " Delete search result":
			// The button text with its leading blank and the menu text without it both delete the
			// search.
			case "Delete search result...":
				genesis.deleteSearch();
				break;
			case " Find selected gene in extern database...":
				genesis.searchGeneInExternalDatabase(genesis.expressionMatrix.getSelectedGene());
				break;
			case "Genes by expression value...":
				// The image is recalculated only when the sort dialog was confirmed; a cancelled
				// dialog leaves the drawing alone.
				if (new SortDialogList(genesis, genesis.expressionMatrix, genesis.expressionMatrix.getColumnNames()).confirmed)
					genesis.calculateImage();
				break;
			case "Genes by experiment expression...":
				genesis.expressionMatrix.sortByExperimentExpression(genesis);
				genesis.calculateImage();
				break;
			case "Genes by similarity to selected gene":
				genesis.expressionMatrix.sortBySimilarity(genesis.expressionMatrix.getSelectedGene());
				genesis.calculateImage();
				break;
			case "Genes by unique ID":
				genesis.expressionMatrix.sortByUniqueId();
				genesis.calculateImage();
				break;
			case "Genes by gene description":
				genesis.expressionMatrix.sortByGeneName();
				genesis.calculateImage();
				break;
			case "Genes by gene group affiliation":
				genesis.expressionMatrix.sortByGroups();
				genesis.calculateImage();
				break;
			case "Restore original gene order":
				genesis.expressionMatrix.restoreOriginalOrder();
				genesis.calculateImage();
				break;

			// Filter
			case "Missing values":
				genesis.filterMissingValues();
				break;
			case "Standard deviation":
				genesis.filterStandardDeviation();
				break;
			case "Coefficient of variation":
				genesis.filterCoefficientOfVariation();
				break;
			case "Range (Min/Max)":
				genesis.filterRange();
				break;
			case "Save top n genes...":
			case "Save bottom n genes...":
			case "Save top and bottom n genes...":
			{
				// The two flags come from the item text: the first is true unless it starts with
				// "Save bottom", the second true unless it starts with "Save top n". Top n gives
				// true, false; bottom n gives false, true; top and bottom n gives true, true.
				Integer count = askNumber(genesis, "Number of genes");
				if (count != null)
					genesis.expressionMatrix.saveExtremeGenes(genesis, count.intValue(), !command.startsWith("Save bottom"), !command.startsWith("Save top n"));
				break;
			}

			// Adjust
			case "Log2 Transform Ratios":
				genesis.expressionMatrix.log2Transform();
				// adjusted records the command text in the history, recomputes the statistics and
				// redraws; every transform of this menu ends with it.
				adjusted(genesis, command);
				break;
			case "Log10 to Log2":
				genesis.expressionMatrix.log10ToLog2();
				adjusted(genesis, command);
				break;
			case "Log10 Transform p-values":
				genesis.expressionMatrix.log10TransformPValues();
				adjusted(genesis, command);
				break;
			case "Normalize Genes":
				genesis.expressionMatrix.normalizeGenes();
				adjusted(genesis, command);
				break;
			case "Divide Genes by RMS":
				genesis.expressionMatrix.divideGenesByRMS();
				adjusted(genesis, command);
				break;
			case "Divide Genes by SD":
				genesis.expressionMatrix.divideGenesBySD();
				adjusted(genesis, command);
				break;
			case "Divide Genes by Variance":
				genesis.expressionMatrix.divideGenesByVariance();
				adjusted(genesis, command);
				break;
			case "Mean Center Genes":
				genesis.expressionMatrix.meanCenterGenes();
				adjusted(genesis, command);
				break;
			case "Median Center Genes":
				genesis.expressionMatrix.medianCenterGenes();
				adjusted(genesis, command);
				break;
			case "Make digital genes":
				genesis.expressionMatrix.makeDigitalGenes();
				adjusted(genesis, command);
				break;
			case "Normalize Experiments":
				genesis.expressionMatrix.normalizeExperiments();
				adjusted(genesis, command);
				break;
			case "Divide Experiments by RMS":
				genesis.expressionMatrix.divideExperimentsByRMS();
				adjusted(genesis, command);
				break;
			case "Divide Experiments by SD":
				genesis.expressionMatrix.divideExperimentsBySD();
				adjusted(genesis, command);
				break;
			case "Divide Experiments by Variance":
				genesis.expressionMatrix.divideExperimentsByVariance();
				adjusted(genesis, command);
				break;
			case "Mean Center Experiments":
				genesis.expressionMatrix.meanCenterExperiments();
				adjusted(genesis, command);
				break;
			case "Median Center Experiments":
				genesis.expressionMatrix.medianCenterExperiments();
				adjusted(genesis, command);
				break;
			case "Make Digital Experiments":
				genesis.expressionMatrix.makeDigitalExperiments();
				adjusted(genesis, command);
				break;
			case "Transpose matrix":
				// transpose gives a new matrix, so the drawing area and the header panel are
				// pointed at it and the tree is rebuilt before the redraw.
				genesis.expressionMatrix = genesis.expressionMatrix.transpose();
				genesis.drawingArea.expressionMatrix = genesis.expressionMatrix;
				genesis.headerPanel.setMatrix(genesis.expressionMatrix);
				genesis.createTree();
				adjusted(genesis, command);
				break;

			// Distance
			case "Default distance":
				// The items map to codes 0 to 14 in menu order; a new distance needs its own case
				// and code here.
				genesis.expressionMatrix.setDistanceFunction(0);
				break;
			case "Pearson correlation":
				genesis.expressionMatrix.setDistanceFunction(1);
				break;
			case "Cosine correlation":
				genesis.expressionMatrix.setDistanceFunction(2);
				break;
			case "Covariance value":
				genesis.expressionMatrix.setDistanceFunction(3);
				break;
			case "Euclidean distance":
				genesis.expressionMatrix.setDistanceFunction(4);
				break;
			case "Average dot product":
				genesis.expressionMatrix.setDistanceFunction(5);
				break;
			case "Pearson uncentered":
				genesis.expressionMatrix.setDistanceFunction(6);
				break;
			case "Pearson squared":
				genesis.expressionMatrix.setDistanceFunction(7);
				break;
			case "Manhattan distance":
				genesis.expressionMatrix.setDistanceFunction(8);
				break;
			case "Spearman rank correlation":
				genesis.expressionMatrix.setDistanceFunction(9);
				break;
			case "Kendall's Tau":
				genesis.expressionMatrix.setDistanceFunction(10);
				break;
			case "Mutual information":
				genesis.expressionMatrix.setDistanceFunction(11);
				break;
			case "Chebychev distance":
				genesis.expressionMatrix.setDistanceFunction(12);
				break;
			case "Mismatch Distance":
				genesis.expressionMatrix.setDistanceFunction(13);
				break;
			case "Mahalanobis distance":
				genesis.expressionMatrix.setDistanceFunction(14);
				break;
			case "Absolute distance":
				// Toggled by its check box, independent of which distance function is chosen.
				genesis.expressionMatrix.setAbsoluteDistance(selected);
				break;

			// Analysis: each result adds its own node under the cluster result folder
			case "Calculate Hierarchical Clustering":
				// The result sets genesis.currentHCL once it is calculated.
				new GenesisHCL(genesis, genesis.expressionMatrix);
				break;
			case "Calculate k-means Clustering":
				// Selecting the result's first view sets genesis.currentKMC once it is calculated.
				new KMC(genesis, genesis.expressionMatrix);
				break;
			case "Calculate SOM genes":
				new SOM(genesis, genesis.expressionMatrix);
				break;
			case "Calculate PCA genes":
				// The two flags are false, false for genes, true, false for experiments and true,
				// true for the exact variant of experiments.
				genesis.currentPCA = new PCA(genesis, genesis.expressionMatrix, false, false);
				break;
			case "Calculate PCA experiments":
				genesis.currentPCA = new PCA(genesis, genesis.expressionMatrix, true, false);
				break;
			case "Calculate PCA experiments exactly":
				genesis.currentPCA = new PCA(genesis, genesis.expressionMatrix, true, true);
				break;
			case "Correspondence Analysis":
				genesis.currentCA = new CA(genesis, genesis.expressionMatrix);
				break;
			case "Gene Expression Terrain Map":
				genesis.currentTRN = new TerrainGUI(genesis, genesis.expressionMatrix);
				break;
			case "One-way ANOVA":
				genesis.currentANOVA = new ANOVA(genesis, genesis.expressionMatrix);
				break;
			case "Figure Of Merit":
				genesis.currentFOM = new FOMGUI(genesis, genesis.expressionMatrix);
				break;
			case "Calculate SVM":
				genesis.currentSVM = new SVM(genesis, genesis.expressionMatrix, false);
				break;
			case "Classify SVM":
				genesis.currentSVM = new SVM(genesis, genesis.expressionMatrix, true);
				break;
			case "Calculate Similarity Matrix of Genes":
			case "Calculate Similarity Matrix of Samples":
				// One case serves both items; only the one ending in "Samples" passes true.
				new SimilarityMatrix(genesis, genesis.expressionMatrix, command.endsWith("Samples"));
				break;

			// Sequence
			case "Find sequences in FASTA file...":
				FastaFileHandler.findSequences(genesis);
				break;
			case "Filter sequences in FASTA file...":
				FastaFileHandler.filterSequences(genesis);
				break;
			case "Find known transcription factors":
				findKnownTranscriptionFactors(genesis);
				break;
			case "SRS - Find sequences in GenBank":
			{
				// true shows the Save dialog, as the chosen file receives the fetched sequences.
				final File file = chooseFile(genesis, true);
				if (file == null)
					break;

				final List<String> ids = new ArrayList<String>();
				// Each id of the matrix is prefixed with "genbank:" before it is fetched.
				for (Object id : genesis.expressionMatrix.getIds())
					ids.add("genbank:" + id);
				// The fetch runs on a new thread, so the requests do not block the window; the
				// results come back through report and showResultFile.
				new Thread(() -> fetchSequences(genesis, properties.getSrsUrl(), ids, file)).start();
				break;
			}
			case "SRS - Find sequences":
			case "NCBI - Find sequences...":
			{
				boolean srs = command.startsWith("SRS");
				String input = GenesisInputDialog.showInputDialog(genesis, srs ? "Entries (library:id, ...)" : "Ids (comma separated)");
				// The file is asked for only after a non-blank input; a cancel or an empty input
				// ends the command there.
				final File file = input == null || input.trim().isEmpty() ? null : chooseFile(genesis, true);
				if (file == null)
					break;

				// Ids are split at commas and white space, any run of them counting as one
				// separator: "A1, B2 C3" gives A1, B2 and C3.
				final List<String> ids = Arrays.asList(input.trim().split("[,\\s]+"));
				final String url = srs ? properties.getSrsUrl() : properties.getNcbiUrl();
				new Thread(() -> fetchSequences(genesis, url, ids, file)).start();
				break;
			}
			case "Promoser - Find sequences...":
			{
				// hasDataSet comes first, so without a matrix the user gets a message and no file
				// dialog opens.
				final File file = hasDataSet(genesis, command) ? chooseFile(genesis, true) : null;
				if (file == null)
					break;

				// The ids are taken here on the event thread and only that vector is handed to the
				// worker.
				final Vector<?> ids = genesis.expressionMatrix.getIds();
				new Thread(() -> findPromoters(genesis, ids, file)).start();
				break;
			}
			case "Annotate dataset with Ensembl...":
			{
				final File file = hasDataSet(genesis, command) ? chooseDirectory(genesis) : null;
				if (file == null)
					break;

				final Vector<String> ids = genesis.expressionMatrix.getIds();
				new Thread()
				{
					public void run()
					{
						EnsemblProcessor processor = new EnsemblProcessor(new GenesisLog(EnsemblProcessor.class, genesis.logPanel), false);
						// Without a connection nothing is fetched and the user is pointed to the
						// Ensembl connection settings.
						if (processor.connect())
						{
							processor.fetchAnnotations(ids, file.getPath());
							// The file ensemble.txt in the chosen folder is added to the tree and
							// selected.
							showResultFile(genesis, file.getPath() + "/ensemble.txt");
							report(genesis, "Ensembl annotations saved in " + file.getPath() + "/ensemble.txt\nThe System Log lists the ids without annotation.");
						}
						else
							report(genesis, "Could not connect to the Ensembl database (Server > Ensembl Connection Properties...).");
					}
				}.start();
				break;
			}
			case "UCSC - Add alignment...":
				new UCSCAlignment().importAlignment();
				break;
			case "Mask sequence with RepeatMasker...":
			{
				// Each question is asked only after the one before was answered, so a cancel at
				// any step leaves partLength null and stops the command.
				final File file = chooseFile(genesis, false);
				final String species = file == null ? null : GenesisInputDialog.showInputDialog(genesis, "Species");
				final Integer partLength = species == null ? null : askNumber(genesis, "Sequences per part");
				if (partLength == null)
					break;

				new Thread()
				{
					public void run()
					{
						// The folder of the input file is passed as the second argument, with the
						// species and the number of sequences per part.
						new RepeatMaskerProcessor().processSequences(file.getPath(), file.getParent(), species, partLength.intValue(), genesis.logPanel);
					}
				}.start();
				break;
			}
			case "Find sequence":
				// The dialog is kept on genesis; its constructor shows it.
				genesis.findSequenceDialog = new FindSequenceDialog(genesis);
				break;
			case "Scan with PWM":
				genesis.PWMScanDialog = new PWMScanDialog(genesis);
				break;
			case "Map expression data":
				genesis.mapExpressionData();
				break;

			// Server
			case " Cluster Account properties...":
				GenesisClusterConnection.getInstance().showAccountDialog(genesis);
				break;
			case " Cluster Connection Properties...":
				GenesisClusterConnection.getInstance().showConnectionDialog(genesis);
				break;
			case " Get Cluster Job Definitions":
				GenesisClusterConnection.getInstance().loadJobDefinitions();
				break;
			case " Ensembl Connection Properties...":
				EnsemblDatabaseConnection.getInstance().showConnectionDialog(genesis);
				break;
			case " Genesis Server Account properties...":
				GenesisServerConnection.getInstance().showAccountDialog(genesis);
				break;
			case " Genesis Server Connection Properties...":
				GenesisServerConnection.getInstance().showConnectionDialog(genesis);
				break;
			case " Delete all Genesis Server Jobs":
				genesis.deleteAllServerJobs();
				break;
			case "Enable server calculation":
				properties.setServerCalculationEnabled(selected);
				break;

			// GO
			case "Database properties...":
				GODatabaseConnection.getInstance().showPropertiesDialog(genesis);
				break;
			case "Import GO mapping...":
				GOMapping.getInstance().importMapping(genesis);
				GenesisProgramHandler.switchTree(genesis, 1);
				break;
			case "Find GO term...":
				genesis.goPanel.findTerms(new GoTermSearchDialog(genesis));
				break;
			case "Find gene product...":
				genesis.goPanel.findGeneProduct();
				break;
			case "Refresh GO data":
				genesis.goPanel.refresh();
				break;
			case "Get GO release information...":
				GODatabaseConnection.getInstance().showReleaseInformation(genesis);
				break;
			case "Get gene product sequences...":
				genesis.goPanel.saveGeneProductSequences();
				break;
			case "Import GO gene products":
				GODatabaseConnection.getInstance().setUseGoGeneProducts(selected);
				break;
			case "Hide terms with no mapping":
				GODatabaseConnection.getInstance().setHideTermsWithNoMapping(selected);
				break;

			// Settings
			case "Use Antialiasing":
				properties.setAntialiasing(selected);
				genesis.repaint();
				break;
			case "Use Antialiasing for Text":
				properties.setTextAntialiasing(selected);
				genesis.repaint();
				break;
			case "Show Mouse Roll-Over":
				properties.setMouseTracking(selected);
				break;
			case "Program properties...":
				properties.showPropertiesDialog(genesis);
				break;

			// Window
			case "Screen width":
			{
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				setWindowSize(genesis, screenSize.width, screenSize.height);
				break;
			}
			case "Screen width (windows)":
			{
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				setWindowSize(genesis, screenSize.width, screenSize.height - 25);
				break;
			}
			case "640 x 480 pixels":
			case "800 x 600 pixels":
			case "1024 x 768 pixels":
			case "1152 x 864 pixels":
			case "1280 x 1024 pixels":
			case "1400 x 1050 pixels":
			case "1600 x 1400 pixels":
			{
				// Splitting "1024 x 768 pixels" at blanks gives 1024, x, 768 and pixels, so fields
				// 0 and 2 are width and height.
				String[] size = command.split(" ");
				setWindowSize(genesis, Integer.parseInt(size[0]), Integer.parseInt(size[2]));
				break;
			}
			case "Genesis Look & Feel":
				// The Metal theme is set before the switch, so installing the look and feel picks
				// it up.
				MetalLookAndFeel.setCurrentTheme(new GenesisTheme());
				setLookAndFeel(genesis, source, MetalLookAndFeel.class.getName(), Genesis.THEME_GENESIS);
				break;
			case "Default Java Look & Feel":
				MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
				setLookAndFeel(genesis, source, MetalLookAndFeel.class.getName(), 0);
				break;
			case "Ocean Java Look & Feel":
				MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				setLookAndFeel(genesis, source, MetalLookAndFeel.class.getName(), 0);
				break;
			case "Current platform":
				setLookAndFeel(genesis, source, UIManager.getSystemLookAndFeelClassName(), 0);
				break;
			case "Windows Look & Feel":
				// Class names are given as strings; setLookAndFeel reports one that cannot be
				// loaded, such as a Windows look on another platform.
				setLookAndFeel(genesis, source, "com.sun.java.swing.plaf.windows.WindowsLookAndFeel", 0);
				break;
			case "Windows Classic Look & Feel":
				setLookAndFeel(genesis, source, "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel", 0);
				break;
			case "CDE/Motif Look & Feel":
				setLookAndFeel(genesis, source, "com.sun.java.swing.plaf.motif.MotifLookAndFeel", 0);
				break;
			case "Kunststoff Look & Feel":
				setLookAndFeel(genesis, source, "com.incors.plaf.kunststoff.KunststoffLookAndFeel", 0);
				break;
			case "GTK+ Look & Feel":
				setLookAndFeel(genesis, source, "com.sun.java.swing.plaf.gtk.GTKLookAndFeel", 0);
				break;

			// Help
			case " System Information":
				// The panel is shown first and then started, the same as when its tree leaf is
				// selected.
				showPanel(genesis, Genesis.MODE_INFORMATION_PANEL, genesis.genesisInformationPanel);
				genesis.genesisInformationPanel.start();
				break;
			case " Report a problem":
				new SubmitFeedbackDialog(genesis);
				break;
			case " Java 3D Information":
				showJava3DInformation(genesis);
				break;
			case " Visit Genesis Home":
				try
				{
					// getDesktop throws where desktop browsing is not supported; any failure is
					// shown as a message.
					Desktop.getDesktop().browse(new URI(HOME_URL));
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(genesis, "Unable to open the browser for " + HOME_URL + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
				}
				break;
			case " About Genesis":
			{
				AboutBox aboutBox = new AboutBox(genesis);
				// Modal, so setVisible returns only once the box is closed.
				aboutBox.setModal(true);
				aboutBox.setLocationRelativeTo(genesis);
				aboutBox.setVisible(true);
				break;
			}

			// Toolbar
			case "Show missing values":
				genesis.setMissingValue();
				genesis.drawingArea.repaint();
				break;
			case "Stop":
				// Aborts a data read that is running; with no reader nothing happens.
				if (genesis.dataReader != null)
					genesis.dataReader.abort();
				break;

			default:
				// Text no case matches is tried as an import format and then as a recent file
				// before the warning is logged.
				if (!openImportOrRecentFile(genesis, command))
					log.warn("Unknown command: " + command);
		}
	}

	/**
	 * Opens a file with the import plug-in of the given format name, or the recent file of the
	 * given name.
	 */
	private static boolean openImportOrRecentFile(Genesis genesis, String command)
	{
		// Each child of the plugin folder has one reader plug-in, fetched by index; only the first
		// format name of each is compared with the command.
		for (int i = 0; i < genesis.pluginFolder.getChildCount(); i++)
		{
			DataReaderSpi spi = genesis.getDataReaderSpi(i);
			if (spi.getFormatNames()[0].equals(command))
			{
				// The matched plug-in becomes the current one, which Open... and Add experiments
				// also read with.
				genesis.currentDataReaderSpi = spi;
				GenesisIO.readExpressionFile(genesis, spi, null);
				return true;
			}
		}

		// The three recent-file lists are parallel: one index gives the name, the reader's name
		// and the path.
		int index = ProgramProperties.getInstance().getPreviousFileNames().indexOf(command);
		if (index < 0)
			return false;

		DataReaderSpi spi = genesis.getDataReaderSpi((String)ProgramProperties.getInstance().getPreviousFileReaders().get(index));
		// When the recent file's reader is not found nothing is opened, but true is still
		// returned, so no unknown-command warning follows.
		if (spi != null)
			GenesisIO.readExpressionFile(genesis, spi, (String)ProgramProperties.getInstance().getPreviousFilePaths().get(index));
		return true;
	}

	/**
	 * Shows the view of the selected node of the program tree.
	 */
	public static void handleTreeSelection(Genesis genesis, DefaultMutableTreeNode node)
	{
		if (node == null)
			return;

		Object userObject = node.getUserObject();

		// Leaves of the MeV viewers use their own LeafInfo class and are shown through their
		// viewer.
		if (userObject instanceof org.tigr.microarray.mev.cluster.gui.LeafInfo)
		{
			genesis.drawingMode = Genesis.MODE_TIGR_LEAF;
			genesis.setCurrentViewer(((org.tigr.microarray.mev.cluster.gui.LeafInfo)userObject).getViewer());
			genesis.setHeadLine();
			genesis.updateControlls();
			return;
		}

		// Any other kind of user object is ignored.
		if (!(userObject instanceof LeafInfo))
			return;

		LeafInfo leaf = (LeafInfo)userObject;
		int type = leaf.getType();
		// content is the leaf's first object, or null for a leaf without one; most branches below
		// test or cast it.
		Object content = leaf.getContent().size() > 0 ? leaf.getContent().get(0) : null;

		// The job info folder is checked before the type switch, so its leaf type plays no part.
		if (node == genesis.INFOFolder)
		{
			showPanel(genesis, Genesis.MODE_JOB_INFO, genesis.entirePane);
			genesis.entirePane.refresh();
			return;
		}

		switch (type)
		{
			case Genesis.MODE_EXPRESSION_IMAGE:
			{
				// The first gene of the page is stored 0-based.
				genesis.expressionMatrix.setFirstDisplayedGene(leaf.getFirstElement());
				// Both groups are cleared here, because the group cases below set them and the
				// full image would otherwise stay limited to a group.
				genesis.drawingArea.setGeneGroup(null);
				genesis.drawingArea.setSampleGroup(null);
				// The page ends at its first gene plus the genes per page, capped at the gene
				// count: first 400, 200 per page and 500 genes give "Gene 401 to 500 of 500".
				int last = Math.min(leaf.getFirstElement() + genesis.expressionMatrix.getGenesPerPage(), genesis.expressionMatrix.getNumberOfGenes());
				ProgramProperties.getInstance().setStatusText("Gene " + (leaf.getFirstElement() + 1) + " to " + last + " of " + genesis.expressionMatrix.getNumberOfGenes());
				showView(genesis, type, genesis.drawingArea);
				break;
			}
			case Genesis.MODE_CENTROID_VIEW:
			case Genesis.MODE_EXPRESSION_VIEW:
				genesis.drawingArea.setGeneGroup(null);
				genesis.drawingArea.setSampleGroup(null);
				showView(genesis, type, genesis.drawingArea);
				break;
			case Genesis.MODE_GENE_TABLE:
				// No panel is passed; update builds the table for this mode.
				showView(genesis, type, null);
				break;
			case Genesis.MODE_GENE_GROUP:
			case Genesis.MODE_SAMPLE_GROUP:
			{
				Vector groups = new Vector();
				// The first content object of each child leaf is taken as one group of the table.
				for (int i = 0; i < node.getChildCount(); i++)
					groups.add(((LeafInfo)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject()).getContent().get(0));
				showPanel(genesis, type, new GroupsTable(groups, null));
				break;
			}
			case Genesis.MODE_INFORMATION_PANEL:
				showPanel(genesis, type, genesis.genesisInformationPanel);
				genesis.genesisInformationPanel.start();
				break;
			case Genesis.MODE_DIRECTORY_PROPERTIES:
			{
				ProgramProperties properties = ProgramProperties.getInstance();
				showPanel(genesis, type, textPanel(
						"Program directory:\t" + properties.getProgramDirectory() + "\n" +
						"Working directory:\t" + System.getProperty("user.dir") + "\n" +
						"User home directory:\t" + properties.getUserHomePath() + "\n" +
						"Data directory:\t" + properties.getDataDirectory() + "\n" +
						"Last directory:\t" + properties.getLastDirectory() + "\n" +
						"Java home:\t" + System.getProperty("java.home") + "\n"));
				break;
			}
			case Genesis.MODE_SYSTEM_LOG:
				showPanel(genesis, type, genesis.logPanel);
				break;
			case Genesis.MODE_PLUGIN_PANEL:
				// A new plugin panel is made at each selection, for the leaf's reader plug-in.
				genesis.pluginPanel = new PluginPanel((DataReaderSpi)content);
				showPanel(genesis, type, genesis.pluginPanel);
				break;
			case Genesis.GROUP:
			case Genesis.GENE_GROUP_EXPRESSION_IMAGE:
			case Genesis.SAMPLE_GROUP_EXPRESSION_IMAGE:
			case Genesis.GENE_GROUP_CENTROID_VIEW:
			case Genesis.SAMPLE_GROUP_CENTROID_VIEW:
			case Genesis.GENE_GROUP_EXPRESSION_VIEW:
			case Genesis.SAMPLE_GROUP_EXPRESSION_VIEW:
			{
				// A GROUP leaf holds its group itself; the view leaves below it find the group in
				// their parent.
				DefaultMutableTreeNode groupNode = type == Genesis.GROUP ? node : (DefaultMutableTreeNode)node.getParent();
				Group group = (Group)((LeafInfo)groupNode.getUserObject()).getContent().get(0);

				// A group of type 0 is set as gene group and any other type as sample group; the
				// other kind is cleared.
				genesis.drawingArea.setGeneGroup(group.getType() == 0 ? group : null);
				genesis.drawingArea.setSampleGroup(group.getType() == 0 ? null : group);

				// The image views go through showView in the plain expression image mode, while
				// the centroid and expression views keep their own mode and have the drawing area
				// rebuild its expression view.
				if (type == Genesis.GROUP || type == Genesis.GENE_GROUP_EXPRESSION_IMAGE || type == Genesis.SAMPLE_GROUP_EXPRESSION_IMAGE)
				{
					showView(genesis, Genesis.MODE_EXPRESSION_IMAGE, genesis.drawingArea);
				}
				else
				{
					genesis.drawingMode = type;
					genesis.setPanel(genesis.drawingArea);
					genesis.drawingArea.updateExpressionView();
					genesis.setHeadLine();
					genesis.updateControlls();
				}
				break;
			}
			case Genesis.MODE_HCL:
			case Genesis.MODE_HCL_CENTROID_VIEW:
			case Genesis.MODE_HCL_EXPRESSION_VIEW:
			case Genesis.MODE_HCL_CENTROID_VIEW_ALL:
			case Genesis.MODE_HCL_EXPRESSION_VIEW_ALL:
			case Genesis.MODE_HCL_GENE_CLUSTER_INFORMATION:
			case Genesis.MODE_HCL_SAMPLE_CLUSTER_INFORMATION:
				// A leaf that holds the result makes it the current one; a view leaf without it
				// keeps the HCL that was current before.
				if (content instanceof GenesisHCL)
					genesis.currentHCL = (GenesisHCL)content;
				showView(genesis, type, null);
				break;
			case Genesis.MODE_SOM:
			case Genesis.MODE_SOM_EXPRESSION_IMAGE_VIEW:
			case Genesis.MODE_SOM_INFORMATION_TABLE_VIEW:
			case Genesis.MODE_SOM_CENTROID_VIEW:
			case Genesis.MODE_SOM_EXPRESSION_VIEW:
			case Genesis.MODE_SOM_U_MATRIX_COLOR:
			case Genesis.MODE_SOM_U_MATRIX_DISTANCE:
				if (content instanceof SOM)
					genesis.currentSOM = (SOM)content;
				// Only the image view passes a panel, taken from the current SOM; update builds
				// the others.
				showView(genesis, type, type == Genesis.MODE_SOM_EXPRESSION_IMAGE_VIEW ? genesis.currentSOM.getImagePanel() : null);
				break;
			case Genesis.MODE_SVM:
			case Genesis.MODE_SVM_EXPRESSION_IMAGE_VIEW:
			case Genesis.MODE_SVM_INFORMATION_VIEW:
			case Genesis.MODE_SVM_CENTROID_VIEW:
			case Genesis.MODE_SVM_EXPRESSION_VIEW:
				if (content instanceof SVM)
					genesis.currentSVM = (SVM)content;
				// The SVM builds the view for the leaf's type and first element.
				showPanel(genesis, type, genesis.currentSVM.getView(type, leaf.getFirstElement()));
				break;
			case Genesis.MODE_PCA:
			case Genesis.MODE_PCA_3D:
			case Genesis.MODE_PCA_PCA_PLOTS:
			case Genesis.MODE_PCA_EIGENVECTORS:
			case Genesis.MODE_PCA_EIGENVALUES_PLOT:
			case Genesis.MODE_PCA_EIGENVALUES_VALUES:
			case Genesis.MODE_PCA_3D_NEW:
			case Genesis.MODE_PCA_2D:
				if (content instanceof PCA)
					genesis.currentPCA = (PCA)content;
				else if (type == Genesis.MODE_PCA_3D)
					// the 3-D leaf holds the popup of its view; the result is its parent's
					genesis.currentPCA = (PCA)((LeafInfo)((DefaultMutableTreeNode)node.getParent()).getUserObject()).getContent().get(0);
				showView(genesis, type, null);
				break;
			case Genesis.MODE_KMC:
			case Genesis.MODE_KMC_EXPRESSION_IMAGE_VIEW:
			case Genesis.MODE_KMC_INFORMATION_TABLE_VIEW:
			case Genesis.MODE_KMC_INFORMATION_GENE_TABLE_VIEW:
			case Genesis.MODE_KMC_CENTROID_VIEW:
			case Genesis.MODE_KMC_CENTROID_VIEW_ALL:
			case Genesis.MODE_KMC_EXPRESSION_VIEW:
			case Genesis.MODE_KMC_EXPRESSION_VIEW_ALL:
				if (content instanceof KMC)
					genesis.currentKMC = (KMC)content;
				showView(genesis, type, type == Genesis.MODE_KMC_EXPRESSION_IMAGE_VIEW ? genesis.currentKMC.getImagePanel() : null);
				break;
			case Genesis.MODE_CA:
			case Genesis.MODE_CA_3D:
			case Genesis.MODE_CA_PC_PLOTS:
			case Genesis.MODE_CA_INFORMATION:
			case Genesis.MODE_CA_EIGENVALUES_PLOT:
			case Genesis.MODE_CA_EIGENVALUES_VALUES:
			case Genesis.MODE_CA_3D_NEW:
			case Genesis.MODE_CA_2D:
				// As for PCA, the 3-D leaf takes its result from the parent node.
				if (content instanceof CA)
					genesis.currentCA = (CA)content;
				else if (type == Genesis.MODE_CA_3D)
					genesis.currentCA = (CA)((LeafInfo)((DefaultMutableTreeNode)node.getParent()).getUserObject()).getContent().get(0);
				showView(genesis, type, null);
				break;
			case Genesis.MODE_FOM:
			case Genesis.MODE_FOM_GRAPH:
				if (content instanceof FOMGUI)
					genesis.currentFOM = (FOMGUI)content;
				if (type == Genesis.MODE_FOM)
				{
					showPanel(genesis, type, genesis.currentFOM.getInformationTable());
					break;
				}
				// the graph is the result's viewer
				genesis.drawingMode = type;
				genesis.setCurrentViewer(genesis.currentFOM);
				genesis.setHeadLine();
				genesis.updateControlls();
				break;
			case Genesis.MODE_FGC:
			case Genesis.MODE_FGC_GRAPH:
				if (content instanceof FRC)
					genesis.currentFRC = (FRC)content;
				showView(genesis, type, null);
				break;
			case Genesis.MODE_ANOVA:
			case Genesis.MODE_ANOVA_TABLE:
			case Genesis.MODE_ANOVA_EXPRESSION_IMAGE_VIEW:
			case Genesis.MODE_ANOVA_CENTROID_VIEW:
			case Genesis.MODE_ANOVA_EXPRESSION_VIEW:
			case Genesis.MODE_ANOVA_GROUP_ASSIGNMENT:
				if (content instanceof ANOVA)
					genesis.currentANOVA = (ANOVA)content;
				showPanel(genesis, type, genesis.currentANOVA.getView(type));
				break;
			case Genesis.MODE_TRN:
				if (content instanceof TerrainGUI)
					genesis.currentTRN = (TerrainGUI)content;
				// the terrain map, like a similarity matrix, is shown as a viewer
			case Genesis.MODE_SIMILARITY_MATRIX:
			case Genesis.MODE_TIGR_CLUSTER:
			case Genesis.MODE_TIGR_INFORMATION:
			case Genesis.MODE_TIGR_LEAF:
				// MODE_TRN falls through to here; content is cast to IViewer, so these leaves have
				// to hold a viewer or nothing.
				genesis.drawingMode = type;
				genesis.setCurrentViewer((IViewer)content);
				genesis.setHeadLine();
				genesis.updateControlls();
				break;
			case Genesis.MODE_SEARCH_RESULTS:
				showPanel(genesis, type, (JComponent)content);
				break;
			case Genesis.MODE_GENBANK:
			case Genesis.MODE_GENBANK_GENOME:
			case Genesis.MODE_GENBANK_CHROMOSOME:
			case Genesis.MODE_GENBANK_CONTIG:
				if (content instanceof GenBankFile)
				{
					// A leaf without a GenBankFile does nothing.
					GenBankFile file = (GenBankFile)content;
					genesis.currentGenBankFile = file;
					// The leaf's first element is the contig index; the contig leaves inserted
					// below are built with their index i.
					genesis.currentContig = leaf.getFirstElement();
					// the contigs of a file that has several are listed below its node
					if (type != Genesis.MODE_GENBANK_CONTIG && node.getChildCount() == 0 && file.getContigCount() > 1)
						for (int i = 0; i < file.getContigCount(); i++)
						{
							// Each contig leaf holds the same file object and has the contig type,
							// so selecting it does not list the contigs again.
							LeafInfo contig = new LeafInfo(file.getEntry(i).getEntryName(), Genesis.MODE_GENBANK_CONTIG, i, 0);
							contig.getContent().add(file);
							insertNode(genesis, new DefaultMutableTreeNode(contig), node);
						}
					genesis.currentGenBankEntry = file.getEntry(genesis.currentContig);
					// getEntry gives null for a file without contigs, as after a failed read, and
					// then nothing is shown; every GenBank kind is shown in the one GenBank mode.
					if (genesis.currentGenBankEntry != null)
						showView(genesis, Genesis.MODE_GENBANK, genesis.currentGenBankEntry);
				}
				break;
			case Genesis.MODE_MOTIF_DIAGRAM:
				genesis.currentMotifDiagram = (MotifDiagram)content;
				showView(genesis, type, genesis.currentMotifDiagram);
				break;
			case Genesis.MODE_TRANSCRIPTION_FACTOR:
				try
				{
					// The factor is read from its node at each selection; a read error is shown
					// and the current view stays.
					genesis.currentTranskriptionFactor = TranscriptionFactor.of(node);
					showView(genesis, type, genesis.currentTranskriptionFactor.getMatrixPanel());
				}
				catch (IOException e)
				{
					JOptionPane.showMessageDialog(genesis, e.getMessage(), "Transcription factor", JOptionPane.ERROR_MESSAGE);
				}
				break;
			case Genesis.MODE_CG_PROJECT:
			case Genesis.MODE_CG_BLAST_OVERVIEW:
			case Genesis.MODE_CG_TABLE:
			case Genesis.MODE_PROMOTER:
			case Genesis.MODE_PROMOTER_WISE:
			case Genesis.MODE_GO_TERM:
				if (content instanceof JComponent)
					showPanel(genesis, type, (JComponent)content);
				break;
			case Genesis.MODE_SEQUENCE_OVERVIEW:
			case Genesis.MODE_SEQUENCE_ROOT:
			case Genesis.MODE_SEQUENCE_SEARCH_RESULT:
				genesis.drawingMode = type;
				genesis.update();
				// The sequence panel takes the right side only when a sequence file was opened.
				if (genesis.sequencePanel != null)
					genesis.splitPane.setRightComponent(genesis.sequencePanel);
				genesis.setHeadLine();
				genesis.updateControlls();
				break;
			case Genesis.MODE_USCS_ALIGNMENT:
				genesis.currentUCSCAlignment = (UCSCAlignment)content;
				showPanel(genesis, type, genesis.currentUCSCAlignment.getAlignmentPanel());
				break;
			case Genesis.MODE_USCS_REFSEQ_MAPPING:
				// The RefSeq mapping needs an alignment chosen before; otherwise the selection
				// does nothing.
				if (genesis.currentUCSCAlignment != null)
					showPanel(genesis, type, genesis.currentUCSCAlignment.getRefSeqPanel((String)content));
				break;
			case Genesis.MODE_RESULT_TEXT_FILE:
			case Genesis.MODE_LOG_FILE:
				try
				{
					// The file is read whole and decoded with the platform's default charset.
					showPanel(genesis, type, textPanel(new String(Files.readAllBytes(new File((String)content).toPath()))));
				}
				catch (Exception e)
				{
					genesis.showError("Could not read " + content + "\n" + e);
				}
				break;
			case Genesis.MODE_HCL_JOB:
			case Genesis.MODE_SOM_JOB:
			case Genesis.MODE_KMC_JOB:
			case Genesis.MODE_SVM_JOB:
				// A job leaf keeps its panel as its fourth content object.
				showPanel(genesis, type, (JComponent)leaf.getContent().get(3));
				break;
		}
	}

	/**
	 * Sets the drawing mode and shows the panel.
	 */
	private static void showPanel(Genesis genesis, int mode, JComponent panel)
	{
		genesis.drawingMode = mode;
		genesis.setPanel(panel);
		genesis.setHeadLine();
		genesis.updateControlls();
	}

	/**
	 * Sets the drawing mode and lets update build the view; the panel, if given, is shown first.
	 */
	private static void showView(Genesis genesis, int mode, JComponent panel)
	{
		genesis.drawingMode = mode;
		if (panel != null)
			genesis.setPanel(panel);
		genesis.update();
		genesis.setHeadLine();
		genesis.updateControlls();
	}

	private static JComponent textPanel(String text)
	{
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// A tab width of 24 lines up the values of the "label tab value" lines, such as the
		// directory list and the Java 3D properties.
		textArea.setTabSize(24);
		return textArea;
	}

	/**
	 * Records an adjustment of the matrix in the history and redraws the image.
	 */
	private static void adjusted(Genesis genesis, String action)
	{
		// The command text becomes the history entry; the statistics are recomputed before the
		// image is recalculated.
		genesis.addHistory(action);
		genesis.expressionMatrix.calculateStatistics();
		genesis.calculateImage();
	}

	private static int[] allGenes(Genesis genesis)
	{
		// Indices 0 to n-1 in row order; a matrix without genes gives an empty array.
		int[] genes = new int[genesis.expressionMatrix.getNumberOfGenes()];
		for (int i = 0; i < genes.length; i++)
			genes[i] = i;
		return genes;
	}

	private static void insertNode(Genesis genesis, DefaultMutableTreeNode node, DefaultMutableTreeNode folder)
	{
		// Inserting through the tree model notifies the tree; the node goes last in its folder and
		// is scrolled into view.
		genesis.treeModel.insertNodeInto(node, folder, folder.getChildCount());
		genesis.tree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	private static void saveProgramTree(Genesis genesis)
	{
		// The tree document is kept as Genesis.xml in the user's home path.
		at.ixdavan.genome.util.GenesisFileUtils.saveXMLFile(genesis, ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml", genesis.treeDocument);
	}

	/**
	 * @return the chosen file, or null when the dialog was cancelled
	 */
	private static File chooseFile(Genesis genesis, boolean save)
	{
		// The dialog starts in the last directory used.
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getLastDirectory());
		if ((save ? chooser.showSaveDialog(genesis) : chooser.showOpenDialog(genesis)) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * @return the chosen folder, or null when the dialog was cancelled
	 */
	private static File chooseDirectory(Genesis genesis)
	{
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getLastDirectory());
		// Only folders can be chosen.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showSaveDialog(genesis) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * Adds the text file to the Sequence Information folder and shows it.
	 */
	private static void showResultFile(Genesis genesis, String path)
	{
		// Queued on the event thread, as the callers run on worker threads; selecting the new node
		// lets the tree show the file as a result text leaf.
		SwingUtilities.invokeLater(() ->
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new LeafInfo(new File(path).getName(), Genesis.MODE_RESULT_TEXT_FILE, path));
			insertNode(genesis, node, genesis.sequenceInformationFolder);
			genesis.tree.setSelectionPath(new TreePath(node.getPath()));
		});
	}

	/**
	 * Scans the sequences of the current view, the GenBank contig or the sequence viewer's, with
	 * every factor of the transcription factor folder at its threshold (relative score), and shows
	 * the hits as a scan with one factor does.
	 */
	private static void findKnownTranscriptionFactors(Genesis genesis)
	{
		// The sequence viewer counts as current only when it exists and is the right component of
		// the split pane.
		boolean viewer = genesis.sequencePanel != null && genesis.splitPane.getRightComponent() == genesis.sequencePanel;
		if (!viewer && genesis.drawingMode != Genesis.MODE_GENBANK)
		{
			report(genesis, "Please show a GenBank contig or open a sequence file first.");
			return;
		}

		List<TranscriptionFactor> factors = new ArrayList<TranscriptionFactor>();
		try
		{
			// Each child of the factor folder is read as a factor; a failure on any one stops the
			// whole command with its message.
			for (int i = 0; i < genesis.transcriptionFactorFolder.getChildCount(); i++)
				factors.add(TranscriptionFactor.of((DefaultMutableTreeNode)genesis.transcriptionFactorFolder.getChildAt(i)));
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(genesis, e.getMessage(), "Transcription factor", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// With no factor the user is told; the viewer search runs on its own thread, while a
		// GenBank contig is scanned here through PWMScan.
		if (factors.isEmpty())
			report(genesis, "Please open a transcription factor first (File, Open transcription factor).");
		else if (viewer)
			new Thread(() -> genesis.sequencePanel.searchFactors(factors)).start();
		else
			genesis.PWMScan(factors, 1);
	}

	/**
	 * @return whether a data set is open; if not, the user is told that the command needs one
	 */
	private static boolean hasDataSet(Genesis genesis, String command)
	{
		// trim drops the leading blank of the menu text for the message and the title.
		if (genesis.expressionMatrix == null)
			JOptionPane.showMessageDialog(genesis, command.trim() + " needs a data set: please open the data first.", command.trim(), JOptionPane.INFORMATION_MESSAGE);
		return genesis.expressionMatrix != null;
	}

	/**
	 * Shows the message from any thread.
	 */
	private static void report(Genesis genesis, String message)
	{
		// Queued on the event thread, so the worker threads can call it.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(genesis, message, "Genesis", JOptionPane.INFORMATION_MESSAGE));
	}

	/**
	 * Fetches the FASTA entry of each id from the sequence service (%ID% in the address stands for
	 * the id), saves them in the file and shows it; the ids the service does not know are reported.
	 */
	private static void fetchSequences(Genesis genesis, String url, List<String> ids, File file)
	{
		StringBuilder fasta = new StringBuilder();
		List<String> unknown = new ArrayList<String>();
		try
		{
			for (String id : ids)
			{
				// %ID% is replaced by the URL-encoded id, so "genbank:X1" becomes "genbank%3AX1".
				HttpURLConnection connection = (HttpURLConnection)new URL(url.replace("%ID%", URLEncoder.encode(id, "UTF-8"))).openConnection();
				// Each id gets 10 seconds to connect and 60 seconds to read.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(60000);
				// Any status other than 200 counts the id as unknown and skips its entry.
				if (connection.getResponseCode() != 200)
				{
					unknown.add(id);
					continue;
				}
				try (InputStream in = connection.getInputStream())
				{
					// The responses are appended in the order of the ids.
					fasta.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			// The file is written once, after all ids; an IOException in any fetch or in the write
			// ends the command with one message and shows no result file.
			Files.write(file.toPath(), fasta.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			report(genesis, "The sequence service " + url + " cannot be reached:\n" + e);
			return;
		}
		showResultFile(genesis, file.getPath());
		// 3 ids with 1 unknown give "2 of 3 sequences saved in ..." followed by the id not found.
		report(genesis, (ids.size() - unknown.size()) + " of " + ids.size() + " sequences saved in " + file.getName() + (unknown.isEmpty() ? "" : "\nNot found: " + String.join(", ", unknown)));
	}

	/**
	 * Requests the promoters of the ids from Promoser, reads each part's XML report, logs the
	 * promoters and shows the FASTA files; the ids without a promoter are reported.
	 */
	private static void findPromoters(Genesis genesis, Vector<?> ids, File file)
	{
		GenesisLog log = new GenesisLog(PromoserRequestProcessor.class, genesis.logPanel);
		StringBuilder accessions = new StringBuilder();
		// The ids are joined with commas into one request string.
		for (Object id : ids)
			accessions.append(accessions.length() > 0 ? "," : "").append(id);

		// The number of parts is the ceiling of ids / 1000: 1000 ids give 1 part, 1001 give 2,
		// read as .part01, .part02 and so on.
		int parts = (ids.size() + 999) / 1000;
		// The part files of these names are deleted first, so nothing left from an earlier run
		// with the same name is read below.
		for (int part = 1; part <= parts; part++)
			for (String type : new String[] { ".xml", ".fasta" })
				new File(file.getPath() + ".part" + String.format("%02d", part) + type).delete();

		// The request gets the joined accessions, the folder of the chosen file and its name.
		new PromoserRequestProcessor(log).executeRequests(accessions.toString(), file.getParent(), file.getName());

		int promoters = 0;
		List<String> unknown = new ArrayList<String>();
		for (int part = 1; part <= parts; part++)
		{
			String name = file.getPath() + ".part" + String.format("%02d", part);
			try
			{
				PromoserResultHandler handler = new PromoserResultHandler();
				// Each part's XML report is parsed by a new result handler.
				SAXParserFactory.newInstance().newSAXParser().parse(new File(name + ".xml"), handler);
				for (Object warning : handler.getResult().getWarnings())
				{
					log.warn(((PromoserWarning)warning).getText() + ": " + ((PromoserWarning)warning).getAccessions());
					// The accessions named in a warning are collected as ids without a promoter.
					unknown.addAll(((PromoserWarning)warning).getAccessions());
				}
				for (Object promoter : handler.getResult().getPromoters())
				{
					PromoserPromoter region = (PromoserPromoter)promoter;
					// Each promoter is logged with its chromosome, strand, TSS and length and
					// counted.
					log.info(region.getAccession() + ": " + region.getChrom() + " " + region.getStrand() + " TSS " + region.getTss() + ", " + region.getLength() + " bases");
					promoters++;
				}
			}
			catch (Exception e)
			{
				// Any failure on a part, e.g. a missing report file, stops with a message; the
				// parts already shown stay in the tree.
				report(genesis, "Promoser gave no result for part " + part + " (" + ProgramProperties.getInstance().getPromoserUrl() + "):\n" + e);
				return;
			}
			// The FASTA file of a part is shown only after its report was read.
			showResultFile(genesis, name + ".fasta");
		}
		report(genesis, promoters + " promoters of " + ids.size() + " ids saved in " + file.getName() + ".part*.fasta" + (unknown.isEmpty() ? "" : "\nNo promoter found: " + String.join(", ", unknown)));
	}

	/**
	 * @return the number entered, or null when the input was cancelled or is no number
	 */
	private static Integer askNumber(Genesis genesis, String label)
	{
		String input = GenesisInputDialog.showInputDialog(genesis, label);
		// A cancelled input gives null without any message.
		if (input == null)
			return null;

		try
		{
			// Blanks around the number are allowed; "12.5" or an empty input is rejected with a
			// message and gives null.
			return Integer.valueOf(input.trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(genesis, "Input is not a number!", "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * @return the decimal number entered, or null when the input was cancelled or is no number
	 */
	private static Float askDecimal(Genesis genesis, String label)
	{
		String input = GenesisInputDialog.showInputDialog(genesis, label);
		if (input == null)
			return null;

		try
		{
			// Float.valueOf also accepts forms such as "3" or "1e2".
			return Float.valueOf(input.trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(genesis, "Input is not a number!", "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	private static void setWindowSize(Genesis genesis, int width, int height)
	{
		// A maximized window is restored to normal first; then the size is set and the layout
		// redone.
		genesis.setExtendedState(JFrame.NORMAL);
		genesis.setSize(width, height);
		genesis.validate();
	}

	/**
	 * Switches the look and feel; one that is not available is reported, and the menu's mark goes
	 * back to the item of the look and feel in use (before any switch the one the menu marks at
	 * the start).
	 */
	private static void setLookAndFeel(Genesis genesis, AbstractButton item, String className, int theme)
	{
		try
		{
			UIManager.setLookAndFeel(className);
			// Only a successful switch moves the remembered item and the theme.
			lookAndFeelItem = item;
			genesis.currentTheme = theme;
			SwingUtilities.updateComponentTreeUI(genesis);
			// Popup menus that are not showing are outside the window's component tree, so each is
			// updated on its own.
			for (JPopupMenu popup : new JPopupMenu[] { genesis.genBankPopup, genesis.genomePopup, genesis.chromosomePopup, genesis.ucscPopup, genesis.searchPopup, genesis.jobPopup })
				SwingUtilities.updateComponentTreeUI(popup);
			genesis.setBorders();
		}
		catch (Exception e)
		{
			log.error("Look and feel " + className + " is not available: " + e);
			JOptionPane.showMessageDialog(genesis, "This look and feel is not available:\n" + e, "Look & Feel", JOptionPane.ERROR_MESSAGE);
			// The item to mark again is the remembered one; before any switch it is looked up by
			// text in the failed item's button group: the Windows item on Windows, otherwise the
			// Genesis item.
			for (AbstractButton b : Collections.list(((DefaultButtonModel)item.getModel()).getGroup().getElements()))
				if (lookAndFeelItem == null && b.getText().equals(Genesis.isWindows() ? "Windows Look & Feel" : "Genesis Look & Feel"))
					lookAndFeelItem = b;
			// Selecting it moves the group's mark off the item that failed.
			lookAndFeelItem.setSelected(true);
		}
	}

	private static void showJava3DInformation(Genesis genesis)
	{
		StringBuilder text = new StringBuilder();
		try
		{
			// Throwable is caught, as a missing Java 3D library shows up as a linkage error rather
			// than an exception; the message then says it is not available.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>)VirtualUniverse.getProperties()).entrySet())
				text.append(entry.getKey()).append(":\t").append(entry.getValue()).append("\n");
		}
		catch (Throwable e)
		{
			text.append("Java 3D is not available: ").append(e);
		}
		JScrollPane pane = new JScrollPane(textPanel(text.toString()));
		// A fixed 500 by 300 scroll pane keeps a long property list from growing the message
		// dialog.
		pane.setPreferredSize(new Dimension(500, 300));
		JOptionPane.showMessageDialog(genesis, pane, "Java 3D Information", JOptionPane.INFORMATION_MESSAGE);
	}
}

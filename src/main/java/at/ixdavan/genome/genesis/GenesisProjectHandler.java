package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.CA.CA;
import at.ixdavan.genome.genesis.cluster.ANOVA.ANOVA;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.FOM.FOMGUI;
import at.ixdavan.genome.genesis.cluster.HCL.GenesisHCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.genesis.cluster.SimilarityMatrix;
import at.ixdavan.genome.genesis.cluster.TRN.TerrainGUI;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.ExpressionFileFilter;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads and saves Genesis projects. A project is the data file (tab-delimited, read again with
 * the Stanford reader) and beside it "&lt;data file&gt;.groups" (the groups as a colour
 * information file), "&lt;data file&gt;.project.xml" (the clustering results) and optionally
 * "&lt;data file&gt;.png", a screenshot. Opening the data file loads the rest with it.
 */
public class GenesisProjectHandler
{
	private static Log log = LogFactory.getLog(GenesisProjectHandler.class);

	public static final String PROJECT_SUFFIX = ".project.xml";

	public static final String GROUPS_SUFFIX = ".groups";

	/**
	 * Loads the project file belonging to a data file (called while the data are imported). The
	 * groups and clustering results of the data before are dropped first.
	 */
	public static void loadProjectFile(Genesis genesis, String dataPath)
	{
		genesis.geneGroupFolder.removeAllChildren();
		genesis.sampleGroupFolder.removeAllChildren();
		genesis.clusterTreeFolder.removeAllChildren();
		if (genesis.similarityMatrixFolder != null)
			genesis.similarityMatrixFolder.removeAllChildren();

		if (dataPath != null && new File(dataPath + GROUPS_SUFFIX).isFile())
			for (Group group : genesis.expressionMatrix.loadGroups(genesis, dataPath + GROUPS_SUFFIX))
				genesis.addGroup(group);

		File file = new File(dataPath + PROJECT_SUFFIX);
		if (dataPath == null || !file.isFile())
			return;

		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			NodeList results = root.getElementsByTagName("ClusteringResults");
			for (Node node = results.getLength() == 0 ? null : results.item(0).getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node instanceof Element)
					addClusteringResult(genesis, (Element)node);
			}
		}
		catch (Exception e)
		{
			log.error("Could not read " + file, e);
			genesis.showError("Can not read project file " + file.getPath() + "!\n" + e);
		}
	}

	/**
	 * Adds a clustering result of the matrix, as its toXml wrote it, under the clustering results
	 * folder (a similarity matrix under its own). The element name is the one
	 * ClusteringResult.toXml writes; each result adds its own node.
	 */
	public static void addClusteringResult(Genesis genesis, Element node)
	{
		switch (node.getNodeName())
		{
			case "HCL":
				HCL hcl = new HCL(genesis.expressionMatrix);
				hcl.initFromNode(node);
				new GenesisHCL(genesis, hcl);
				break;
			case "KMC":
				new KMC(genesis, genesis.expressionMatrix, node);
				break;
			case "SOM":
				new SOM(genesis, genesis.expressionMatrix, node);
				break;
			case "PCA":
				new PCA(genesis, genesis.expressionMatrix, node);
				break;
			case "CA":
				new CA(genesis, genesis.expressionMatrix, node);
				break;
			case "SVM":
				new SVM(genesis, genesis.expressionMatrix, node);
				break;
			case "ANOVA":
				new ANOVA(genesis, genesis.expressionMatrix, node);
				break;
			case "FOMGUI":
				new FOMGUI(genesis, genesis.expressionMatrix, node);
				break;
			case "TerrainGUI":
				new TerrainGUI(genesis, genesis.expressionMatrix, node);
				break;
			case "SimilarityMatrix":
				new SimilarityMatrix(genesis, genesis.expressionMatrix, node);
				break;
			default:
				log.warn("No loader for the clustering result " + node.getNodeName());
		}
	}

	/**
	 * Saves the project (see saveProject) and opens its data file.
	 */
	public static void openMatrix(Genesis genesis, ExpressionMatrix expressionMatrix, File file, boolean writeMatrix, boolean writeGroups, boolean writeResults, boolean writeScreenshot)
	{
		file = saveProject(genesis, genesis, expressionMatrix, file, writeMatrix, writeGroups, writeResults, writeScreenshot);
		if (file != null)
			GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), file.getPath());
	}

	public static void saveProject(Genesis genesis, ExpressionMatrix expressionMatrix, File file, boolean writeMatrix, boolean writeGroups, boolean writeResults, boolean writeScreenshot)
	{
		saveProject(genesis, genesis, expressionMatrix, file, writeMatrix, writeGroups, writeResults, writeScreenshot);
	}

	/**
	 * Saves a project.
	 * @param genesis the main window, parent of the dialogs; null on the command line
	 * @param project gives the clustering results, the screenshot and shows errors
	 * @param file the data file of the project; null to ask for it
	 * @param writeMatrix writes the matrix to the file (else the file holds it already)
	 * @param writeGroups writes the gene and sample groups
	 * @param writeResults writes the clustering results
	 * @param writeScreenshot writes a screenshot
	 * @return the data file, or null if nothing was saved
	 */
	public static File saveProject(Genesis genesis, GenesisProject project, ExpressionMatrix expressionMatrix, File file, boolean writeMatrix, boolean writeGroups, boolean writeResults, boolean writeScreenshot)
	{
		if (file == null && (file = chooseFile(genesis, true)) == null)
			return null;

		try
		{
			if (writeMatrix)
			{
				int[] genes = new int[expressionMatrix.getNumberOfGenes()];
				for (int i = 0; i < genes.length; i++)
					genes[i] = i;
				expressionMatrix.saveGenes(genesis, file.getPath(), genes, null, null, true);
			}
			if (writeGroups)
				expressionMatrix.saveGroups(genesis, file.getPath() + GROUPS_SUFFIX);

			if (writeResults)
			{
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element results = document.createElement("ClusteringResults");
				for (ClusteringResult result : project.getClusterResults())
					results.appendChild(result.toXml(document));
				document.appendChild(document.createElement("GenesisProject")).appendChild(results);
				GenesisFileUtils.saveXMLFile(genesis, file.getPath() + PROJECT_SUFFIX, document);
			}
			if (writeScreenshot)
				ImageIO.write(project.getScreenshot(), "png", new File(file.getPath() + ".png"));
			return file;
		}
		catch (Exception e)
		{
			log.error("Could not save the project " + file, e);
			project.showError("Can not save project " + file.getPath() + "!\n" + e);
			return null;
		}
	}

	/**
	 * @return the chosen file, null if the dialog was cancelled
	 */
	private static File chooseFile(Genesis genesis, boolean save)
	{
		GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setFileFilter(new ExpressionFileFilter());
		if ((save ? chooser.showSaveDialog(genesis) : chooser.showOpenDialog(genesis)) != JFileChooser.APPROVE_OPTION)
			return null;
		ProgramProperties.getInstance().setSaveDirectory(chooser.getSelectedFile().getParent());
		return chooser.getSelectedFile();
	}
}

package at.ixdavan.genome.genesis.cluster.FOM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.tigr.microarray.mev.cluster.gui.IData;
import org.tigr.microarray.mev.cluster.gui.IFramework;
import org.tigr.microarray.mev.cluster.gui.IViewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The figure of merit of k-means clustering for 1 to a largest number of clusters: each sample in
 * turn is left out, the genes are clustered on the other samples, and the spread of the left-out
 * sample's values around their cluster means, sqrt(sum((value - cluster mean)^2) / genes), is
 * added up over the samples. A good clustering predicts the left-out values, so the figure falls
 * steeply up to the number of clusters the data hold and little after it. The result node shows
 * the values; its graph node is a viewer shown through Genesis.setCurrentViewer.
 */
public class FOMGUI implements ClusteringResult, IViewer
{
	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	protected int maxClusters = 10;
	protected int runs = 5;
	protected int distanceFunction;
	protected long calculationTime;
	// the figure of merit of 1 to maxClusters clusters
	protected float[] values;

	private GenesisFOMContentComponent contentComponent;

	protected FOMGUI(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	/**
	 * Asks for the largest number of clusters and the k-means runs, calculates the figure of merit
	 * and adds it to the program tree.
	 */
	public FOMGUI(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this(genesis, expressionMatrix, "FOM");

		try
		{
			String count = GenesisInputDialog.showInputDialog(genesis, "Largest number of clusters:", "10", "Figure Of Merit");
			if (count == null)
				return;
			maxClusters = Integer.parseInt(count.trim());
			String runCount = GenesisInputDialog.showInputDialog(genesis, "k-means runs for each number of clusters:", "5", "Figure Of Merit");
			if (runCount == null)
				return;
			runs = Integer.parseInt(runCount.trim());
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(genesis, "Enter the largest number of clusters and the runs as whole numbers.", "Figure Of Merit", JOptionPane.ERROR_MESSAGE);
			return;
		}

		String problem = maxClusters < 1 || maxClusters > expressionMatrix.getNumberOfGenes() ? "The number of clusters must lie between 1 and the number of genes, " + expressionMatrix.getNumberOfGenes() + "."
				: runs < 1 ? "At least one k-means run is needed." : expressionMatrix.getNumberOfExperiments() < 2 ? "The figure of merit leaves out one sample at a time: the data need two samples or more." : null;
		if (problem != null)
		{
			JOptionPane.showMessageDialog(genesis, problem, "Figure Of Merit", JOptionPane.ERROR_MESSAGE);
			return;
		}

		title = "FOM (k-means, 1 to " + maxClusters + " clusters)";
		calculate();
		addToTree();
	}

	/**
	 * Restores a result saved with the project by toXml and adds it to the program tree.
	 */
	public FOMGUI(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			String text = child.getTextContent();
			switch (child.getNodeName())
			{
				case "MaxClusters": maxClusters = Integer.parseInt(text); break;
				case "Runs": runs = Integer.parseInt(text); break;
				case "DistanceFunction": distanceFunction = Integer.parseInt(text); break;
				case "CalculationTime": calculationTime = Long.parseLong(text); break;
				case "Values": values = (float[])XMLHandler.decodeArrayFloat(text); break;
			}
		}
		addToTree();
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "MaxClusters", maxClusters);
		XMLHandler.appendNode(doc, node, "Runs", runs);
		XMLHandler.appendNode(doc, node, "DistanceFunction", distanceFunction);
		XMLHandler.appendNode(doc, node, "CalculationTime", calculationTime);
		XMLHandler.appendNode(doc, node, "Values", values);
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * k-means on the rows given, with the distance of the matrix.
	 */
	private static class Clusterer extends KMC
	{
		Clusterer(ExpressionMatrix expressionMatrix, int clusters, int runs)
		{
			super(null, expressionMatrix, "FOM");
			clusterCount = clusters;
			this.runs = runs;
		}

		int[] assign(float[][] rows)
		{
			bestOfRuns(rows);
			return clusters;
		}
	}

	public void calculate()
	{
		long start = System.currentTimeMillis();
		distanceFunction = expressionMatrix.getDistanceFunction();
		int genes = expressionMatrix.getNumberOfGenes();
		int experiments = expressionMatrix.getNumberOfExperiments();

		values = new float[maxClusters];
		for (int k = 1; k <= maxClusters; k++)
		{
			Clusterer clusterer = new Clusterer(expressionMatrix, k, runs);
			for (int left = 0; left < experiments; left++)
			{
				float[][] rows = new float[genes][experiments - 1];
				for (int g = 0; g < genes; g++)
					for (int e = 0, column = 0; e < experiments; e++)
						if (e != left)
							rows[g][column++] = expressionMatrix.get(g, e);
				values[k - 1] += figureOfMerit(expressionMatrix, clusterer.assign(rows), k, left);
			}
		}
		calculationTime = System.currentTimeMillis() - start;
	}

	/**
	 * @return the root mean square deviation of the present values of the sample from the means of
	 *         their clusters
	 */
	public static float figureOfMerit(ExpressionMatrix matrix, int[] clusters, int clusterCount, int experiment)
	{
		double[] sums = new double[clusterCount];
		int[] counts = new int[clusterCount];
		for (int g = 0; g < clusters.length; g++)
			if (!Float.isNaN(matrix.get(g, experiment)))
			{
				sums[clusters[g]] += matrix.get(g, experiment);
				counts[clusters[g]]++;
			}

		double squares = 0;
		int present = 0;
		for (int g = 0; g < clusters.length; g++)
			if (!Float.isNaN(matrix.get(g, experiment)))
			{
				squares += Math.pow(matrix.get(g, experiment) - sums[clusters[g]] / counts[clusters[g]], 2);
				present++;
			}
		return (float)Math.sqrt(squares / present);
	}

	protected void addToTree()
	{
		DefaultMutableTreeNode resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_FOM, this));
		DefaultMutableTreeNode graphNode = new DefaultMutableTreeNode(new LeafInfo("FOM Graph", Genesis.MODE_FOM_GRAPH, this));
		resultNode.add(graphNode);

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(graphNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(graphNode.getPath()));
	}

	/**
	 * @return the figure of merit of each number of clusters
	 */
	public GenesisTable getInformationTable()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Clusters", "Figure of merit" }, 0);
		for (int k = 1; k <= values.length; k++)
			model.addRow(new Object[] { Integer.valueOf(k), Float.valueOf(values[k - 1]) });
		model.addRow(new Object[] { "k-means runs", Integer.valueOf(runs) });
		model.addRow(new Object[] { "Calculation time", calculationTime + " ms" });
		return new GenesisTable(model);
	}

	// ------------------------------------------------------------ IViewer: the graph

	public JComponent getContentComponent()
	{
		if (contentComponent == null)
			contentComponent = new GenesisFOMContentComponent(values);
		return contentComponent;
	}

	public JComponent getHeaderComponent()
	{
		return null;
	}

	public JComponent getRowHeaderComponent()
	{
		return null;
	}

	public JComponent getCornerComponent(int cornerIndex)
	{
		return null;
	}

	public void onSelected(IFramework framework)
	{
	}

	public void onDataChanged(IData data)
	{
	}

	public void onDeselected()
	{
	}
}

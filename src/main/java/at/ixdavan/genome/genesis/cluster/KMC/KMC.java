package at.ixdavan.genome.genesis.cluster.KMC;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisServerConnection;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.HCL.ClusterProfilePanel;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The result of a k-means clustering of the genes, with its nodes under the clustering results
 * folder: centroid and expression views of all clusters and of each cluster, the expression
 * image, the information table and the gene table. Distances are those of the matrix's distance
 * function.
 */
public class KMC implements ClusteringResult
{
	private static Log log = LogFactory.getLog(KMC.class);

	public int clusterCount = 10;
	public int maxIterations = 50;
	public int runs = 1;

	// 0 when no randomization test was asked for
	protected int randomizations;
	// share of the randomized matrices clustered at least as tightly as the data
	protected float pValue;

	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	protected int distanceFunction;
	protected long calculationTime;
	protected int iterations;
	// the cluster of each gene, and the distance of each gene to its centroid
	protected int[] clusters;
	protected float[] distances;
	protected float[][] centroids;
	// average distance of the genes to their centroids; the run with the lowest one is kept
	protected float variance;
	protected Random random = new Random();

	protected DefaultMutableTreeNode resultNode;
	// the gene marked by the last search result, -1 for none
	protected int searchedGene = -1;

	protected KMC(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	/**
	 * Asks for the parameters, clusters the genes and adds the result to the program tree.
	 */
	public KMC(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this(genesis, expressionMatrix, "k-means Clustering");

		KMCInitDialog dialog = new KMCInitDialog(genesis, this);
		if (dialog.getResult() != KMCInitDialog.RESULT_APPROVE)
			return;

		clusterCount = dialog.getClusterCount();
		maxIterations = dialog.getMaxIterations();
		runs = dialog.getRuns();
		randomizations = dialog.isRandomizationTest() ? dialog.getRandomizations() : 0;
		title = "k-means (" + clusterCount + " clusters)";

		if (dialog.isServerCalculation())
		{
			sendToServer();
			return;
		}

		calculate();
		addToTree();
	}

	/**
	 * A clustering with the parameters of a job of the Genesis server, which calculates it with
	 * calculate() and sends back toXml.
	 */
	public KMC(ExpressionMatrix expressionMatrix, Element job)
	{
		this(null, expressionMatrix, job.getAttribute("title"));
		readParameters(job);
	}

	/**
	 * Sends the clustering with its parameters to the Genesis server instead of calculating it
	 * here; the result comes back under Server Jobs.
	 */
	protected void sendToServer()
	{
		Element job = GenesisServerConnection.getInstance().createJob(getClass().getSimpleName(), title, expressionMatrix);
		writeParameters(job);
		GenesisServerConnection.getInstance().sendJob(genesis, job);
	}

	/**
	 * Writes the parameters as attributes of a server job.
	 */
	protected void writeParameters(Element job)
	{
		job.setAttribute("clusters", String.valueOf(clusterCount));
		job.setAttribute("maxIterations", String.valueOf(maxIterations));
		job.setAttribute("runs", String.valueOf(runs));
		job.setAttribute("randomizations", String.valueOf(randomizations));
	}

	protected void readParameters(Element job)
	{
		clusterCount = Integer.parseInt(job.getAttribute("clusters"));
		maxIterations = Integer.parseInt(job.getAttribute("maxIterations"));
		runs = Integer.parseInt(job.getAttribute("runs"));
		randomizations = Integer.parseInt(job.getAttribute("randomizations"));
	}

	/**
	 * Restores a result saved with the project by toXml and adds it to the program tree.
	 */
	public KMC(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));

		float[] centroidValues = null;
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			String text = child.getTextContent();
			switch (child.getNodeName())
			{
				case "Clusters": clusterCount = Integer.parseInt(text); break;
				case "MaxIterations": maxIterations = Integer.parseInt(text); break;
				case "Runs": runs = Integer.parseInt(text); break;
				case "Iterations": iterations = Integer.parseInt(text); break;
				case "Randomizations": randomizations = Integer.parseInt(text); break;
				case "PValue": pValue = Float.parseFloat(text); break;
				case "DistanceFunction": distanceFunction = Integer.parseInt(text); break;
				case "CalculationTime": calculationTime = Long.parseLong(text); break;
				case "Variance": variance = Float.parseFloat(text); break;
				case "Assignment": clusters = (int[])XMLHandler.decodeArrayInt(text); break;
				case "Distances": distances = (float[])XMLHandler.decodeArrayFloat(text); break;
				case "Centroids": centroidValues = (float[])XMLHandler.decodeArrayFloat(text); break;
				default: readXml(child.getNodeName(), text);
			}
		}

		int experiments = centroidValues.length / clusterCount;
		centroids = new float[clusterCount][experiments];
		for (int c = 0; c < clusterCount; c++)
			System.arraycopy(centroidValues, c * experiments, centroids[c], 0, experiments);

		addToTree();
	}

	/**
	 * Reads an element of the subclass's own parameters.
	 */
	protected void readXml(String name, String text)
	{
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "Clusters", clusterCount);
		XMLHandler.appendNode(doc, node, "MaxIterations", maxIterations);
		XMLHandler.appendNode(doc, node, "Runs", runs);
		XMLHandler.appendNode(doc, node, "Iterations", iterations);
		XMLHandler.appendNode(doc, node, "Randomizations", randomizations);
		XMLHandler.appendNode(doc, node, "PValue", pValue);
		XMLHandler.appendNode(doc, node, "DistanceFunction", distanceFunction);
		XMLHandler.appendNode(doc, node, "CalculationTime", calculationTime);
		XMLHandler.appendNode(doc, node, "Variance", variance);
		XMLHandler.appendNode(doc, node, "Assignment", clusters);
		XMLHandler.appendNode(doc, node, "Distances", distances);

		float[] centroidValues = new float[clusterCount * centroids[0].length];
		for (int c = 0; c < clusterCount; c++)
			System.arraycopy(centroids[c], 0, centroidValues, c * centroids[c].length, centroids[c].length);
		XMLHandler.appendNode(doc, node, "Centroids", centroidValues);
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * Runs k-means the given number of times and keeps the tightest clustering. With a
	 * randomization test, the genes' values are then shuffled within each experiment, which keeps
	 * each experiment's values but breaks their dependence, and the shuffled matrices are
	 * clustered in the same way.
	 */
	public void calculate()
	{
		long start = System.currentTimeMillis();
		distanceFunction = expressionMatrix.getDistanceFunction();

		float[][] values = new float[expressionMatrix.getNumberOfGenes()][expressionMatrix.getNumberOfExperiments()];
		for (int g = 0; g < values.length; g++)
			for (int e = 0; e < values[g].length; e++)
				values[g][e] = expressionMatrix.get(g, e);

		variance = bestOfRuns(values);
		float dataVariance = variance;
		int[] dataClusters = clusters;
		float[] dataDistances = distances;
		float[][] dataCentroids = centroids;
		int dataIterations = iterations;

		int tighter = 0;
		for (int r = 0; r < randomizations; r++)
		{
			float[][] shuffled = new float[values.length][];
			for (int g = 0; g < values.length; g++)
				shuffled[g] = values[g].clone();
			for (int e = 0; e < values[0].length; e++)
				for (int g = values.length - 1; g > 0; g--)
				{
					int other = random.nextInt(g + 1);
					float value = shuffled[g][e];
					shuffled[g][e] = shuffled[other][e];
					shuffled[other][e] = value;
				}

			if (bestOfRuns(shuffled) <= dataVariance)
				tighter++;
		}
		pValue = randomizations > 0 ? (float)tighter / randomizations : 0f;

		variance = dataVariance;
		clusters = dataClusters;
		distances = dataDistances;
		centroids = dataCentroids;
		iterations = dataIterations;
		calculationTime = System.currentTimeMillis() - start;
		log.info(title + ": " + iterations + " iterations, average distance " + variance + ", " + calculationTime + " ms");
	}

	/**
	 * Clusters the rows runs times from random assignments and leaves the tightest result in the
	 * fields.
	 *
	 * @return its average distance of the rows to their centroids
	 */
	protected float bestOfRuns(float[][] values)
	{
		float best = Float.POSITIVE_INFINITY;
		int[] bestClusters = null;
		float[] bestDistances = null;
		float[][] bestCentroids = null;
		int bestIterations = 0;

		for (int run = 0; run < Math.max(runs, 1); run++)
		{
			float runVariance = cluster(values);
			if (bestClusters == null || runVariance < best)
			{
				best = runVariance;
				bestClusters = clusters;
				bestDistances = distances;
				bestCentroids = centroids;
				bestIterations = iterations;
			}
		}

		clusters = bestClusters;
		distances = bestDistances;
		centroids = bestCentroids;
		iterations = bestIterations;
		return best;
	}

	/**
	 * One k-means run: each row starts in a random cluster; then the centroids are computed and
	 * each row moves to its nearest centroid, until no row moves or maxIterations is reached.
	 */
	protected float cluster(float[][] values)
	{
		clusters = new int[values.length];
		distances = new float[values.length];
		for (int g = 0; g < values.length; g++)
			clusters[g] = random.nextInt(clusterCount);

		boolean moved = true;
		for (iterations = 0; moved && iterations < maxIterations; iterations++)
		{
			centroids = computeCentroids(values, clusters, clusterCount);
			moved = false;
			for (int g = 0; g < values.length; g++)
			{
				int nearest = nearest(values[g], centroids);
				moved |= nearest != clusters[g];
				clusters[g] = nearest;
			}
		}
		centroids = computeCentroids(values, clusters, clusterCount);

		float sum = 0f;
		for (int g = 0; g < values.length; g++)
		{
			distances[g] = distance(values[g], centroids[clusters[g]]);
			if (!Float.isNaN(distances[g]))
				sum += distances[g];
		}
		return sum / values.length;
	}

	/**
	 * @return the mean of the present values of each cluster's rows per column; NaN for an empty
	 *         cluster
	 */
	protected static float[][] computeCentroids(float[][] values, int[] clusters, int count)
	{
		float[][] sums = new float[count][values[0].length];
		int[][] present = new int[count][values[0].length];
		for (int g = 0; g < values.length; g++)
			for (int e = 0; e < values[g].length; e++)
				if (!Float.isNaN(values[g][e]))
				{
					sums[clusters[g]][e] += values[g][e];
					present[clusters[g]][e]++;
				}

		for (int c = 0; c < count; c++)
			for (int e = 0; e < sums[c].length; e++)
				sums[c][e] = present[c][e] > 0 ? sums[c][e] / present[c][e] : Float.NaN;
		return sums;
	}

	/**
	 * @return the index of the centroid nearest to the row; the centroids of empty clusters (no
	 *         value present) are passed over
	 */
	protected int nearest(float[] row, float[][] centroids)
	{
		int nearest = 0;
		float nearestDistance = Float.POSITIVE_INFINITY;
		for (int c = 0; c < centroids.length; c++)
		{
			if (isEmpty(centroids[c]))
				continue;
			float d = distance(row, centroids[c]);
			if (d < nearestDistance)
			{
				nearestDistance = d;
				nearest = c;
			}
		}
		return nearest;
	}

	private static boolean isEmpty(float[] centroid)
	{
		for (float value : centroid)
			if (!Float.isNaN(value))
				return false;
		return true;
	}

	protected float distance(float[] a, float[] b)
	{
		return expressionMatrix.getDistance(a, b);
	}

	/**
	 * @return the genes of the cluster
	 */
	public int[] getGenes(int cluster)
	{
		int count = 0;
		for (int c : clusters)
			if (c == cluster)
				count++;

		int[] genes = new int[count];
		count = 0;
		for (int g = 0; g < clusters.length; g++)
			if (clusters[g] == cluster)
				genes[count++] = g;
		return genes;
	}

	/**
	 * @return all genes, cluster by cluster
	 */
	protected int[] getOrderedGenes()
	{
		int[] genes = new int[clusters.length];
		int count = 0;
		for (int c = 0; c < clusterCount; c++)
			for (int g : getGenes(c))
				genes[count++] = g;
		return genes;
	}

	protected Color getClusterColor(int cluster)
	{
		return Color.getHSBColor((float)cluster / clusterCount, 0.8f, 0.7f);
	}

	/**
	 * @return the heat map of the genes cluster by cluster, laid out like the matrix's expression
	 *         image, with a bar in each cluster's colour before the gene names; the searched gene
	 *         is framed
	 */
	public JPanel getImagePanel()
	{
		final int[] genes = getOrderedGenes();
		final ProgramProperties properties = ProgramProperties.getInstance();
		JPanel panel = new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D)g;
				int left = properties.getHeaderOffset();
				int width = expressionMatrix.getNumberOfExperiments() * expressionMatrix.getColumnWidth();
				int height = expressionMatrix.getRowHeight();
				expressionMatrix.paint(g2, left, 0, genes, null, false, false);

				for (int row = 0; row < genes.length; row++)
				{
					g2.setColor(getClusterColor(clusters[genes[row]]));
					g2.fillRect(left + width + 5, row * height, 10, height);
					if (genes[row] == searchedGene)
					{
						g2.setColor(Color.white);
						g2.drawRect(left, row * height, width - 1, height - 1);
					}
				}
				g2.setColor(properties.getTextColor());
				g2.setFont(new Font("Dialog", Font.PLAIN, Math.max(Math.min(height, 12), 1)));
				if (height >= 5)
					expressionMatrix.paintLabels(g2, left + width + 20, 0, genes, false, false);
			}
		};
		panel.setBackground(properties.getBackgroundColor());
		panel.setPreferredSize(new Dimension(properties.getHeaderOffset() + expressionMatrix.getNumberOfExperiments() * expressionMatrix.getColumnWidth() + 300, genes.length * expressionMatrix.getRowHeight()));
		return panel;
	}

	/**
	 * Adds the result node and its views under the clustering results folder and shows the
	 * centroids.
	 */
	protected void addToTree()
	{
		resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_KMC, this));
		DefaultMutableTreeNode centroidNode = addNode(resultNode, "Centroid View", Genesis.MODE_KMC_CENTROID_VIEW_ALL, 0);
		addNode(resultNode, "Expression Image", Genesis.MODE_KMC_EXPRESSION_IMAGE_VIEW, 0);
		addNode(resultNode, "Information", Genesis.MODE_KMC_INFORMATION_TABLE_VIEW, 0);
		addNode(resultNode, "Gene Table", Genesis.MODE_KMC_INFORMATION_GENE_TABLE_VIEW, 0);
		for (int c = 0; c < clusterCount; c++)
		{
			DefaultMutableTreeNode clusterNode = addNode(resultNode, getClusterName(c) + " (" + getGenes(c).length + " genes)", 0, c);
			addNode(clusterNode, "Centroid View", Genesis.MODE_KMC_CENTROID_VIEW, c);
			addNode(clusterNode, "Expression View", Genesis.MODE_KMC_EXPRESSION_VIEW, c);
		}

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(centroidNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(centroidNode.getPath()));
	}

	protected DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, String name, int mode, int cluster)
	{
		LeafInfo leaf = new LeafInfo(name, mode, cluster, 0);
		leaf.getContent().add(this);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(leaf);
		parent.add(node);
		return node;
	}

	/**
	 * Shows the view of the selected node of this result: the centroids or gene profiles of all
	 * clusters, or of the cluster of the node.
	 */
	public void refresh()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();
		int cluster = node != null && node.getUserObject() instanceof LeafInfo ? ((LeafInfo)node.getUserObject()).getFirstElement() : 0;
		boolean all = genesis.drawingMode == Genesis.MODE_KMC_CENTROID_VIEW_ALL || genesis.drawingMode == Genesis.MODE_SOM_CENTROID_VIEW || genesis.drawingMode == Genesis.MODE_SOM_EXPRESSION_VIEW;

		Vector<String> titles = new Vector<String>();
		Vector<int[]> members = new Vector<int[]>();
		Vector<Color> colors = new Vector<Color>();
		for (int c = 0; c < clusterCount; c++)
			if (all || c == cluster)
			{
				titles.add(getClusterName(c));
				members.add(getGenes(c));
				colors.add(getClusterColor(c));
			}
		genesis.setPanel(new ClusterProfilePanel(expressionMatrix, titles, members, colors, genesis.drawingMode != Genesis.MODE_KMC_EXPRESSION_VIEW && genesis.drawingMode != Genesis.MODE_SOM_EXPRESSION_VIEW));
	}

	public String getClusterName(int cluster)
	{
		return "Cluster " + (cluster + 1);
	}

	public GenesisTable getInformationTable()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
		addInformation(model);
		model.addRow(new Object[] { "Distance function", String.valueOf(distanceFunction) });
		model.addRow(new Object[] { "Iterations", String.valueOf(iterations) });
		model.addRow(new Object[] { "Average distance to centroid", String.valueOf(variance) });
		if (randomizations > 0)
			model.addRow(new Object[] { "Randomization test p-value", pValue > 0 ? String.valueOf(pValue) : "\u2264 " + (1f / randomizations) });
		model.addRow(new Object[] { "Calculation time", calculationTime + " ms" });
		for (int c = 0; c < clusterCount; c++)
			model.addRow(new Object[] { getClusterName(c), getGenes(c).length + " genes" });
		return new GenesisTable(model);
	}

	protected void addInformation(DefaultTableModel model)
	{
		model.addRow(new Object[] { "Clusters", String.valueOf(clusterCount) });
		model.addRow(new Object[] { "Maximum iterations", String.valueOf(maxIterations) });
		model.addRow(new Object[] { "Runs", String.valueOf(runs) });
	}

	/**
	 * @return one row per gene, cluster by cluster; the searched gene is selected
	 */
	public GenesisTable getGeneTable()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Cluster", "UID", "Name", "Distance to centroid" }, 0);
		int selected = -1;
		for (int c = 0; c < clusterCount; c++)
			for (int g : getGenes(c))
			{
				if (g == searchedGene)
					selected = model.getRowCount();
				model.addRow(new Object[] { Integer.valueOf(c + 1), expressionMatrix.getUniqueID(g),
						expressionMatrix.hasGeneNames() ? expressionMatrix.getGeneName(g) : "", Float.valueOf(distances[g]) });
			}

		final GenesisTable geneTable = new GenesisTable(model);
		if (selected >= 0)
		{
			geneTable.setRowSelectionInterval(selected, selected);
			final Rectangle row = geneTable.getCellRect(selected, 0, true);
			// queued behind the setPanel that shows the table
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					geneTable.scrollRectToVisible(row);
				}
			});
		}
		return geneTable;
	}

	/**
	 * @return a search result for the gene that shows it in the gene table
	 */
	public SearchResult createSearchResult(int gene)
	{
		SearchResult result = new SearchResult(title + ": " + expressionMatrix.getUniqueID(gene) + " in " + getClusterName(clusters[gene]), Integer.valueOf(gene), Genesis.MODE_KMC);
		result.addContent(resultNode);
		result.addContent(resultNode.getChildAt(3));
		return result;
	}

	/**
	 * Selects the gene of the search result in the gene table and in the expression images.
	 */
	public void showSearchResult(SearchResult searchResult)
	{
		searchedGene = ((Integer)searchResult.getContent()).intValue();
		expressionMatrix.setSelectedGene(searchedGene);
		genesis.update();
		genesis.rightScrollPane.repaint();
	}

	public void clearSearch()
	{
		searchedGene = -1;
	}
}

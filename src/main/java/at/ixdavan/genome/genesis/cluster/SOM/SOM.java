package at.ixdavan.genome.genesis.cluster.SOM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A self-organizing map of the genes: a grid of nodes whose vectors are trained towards the genes,
 * so that close genes end in the same or in neighbouring nodes. Each gene belongs to the node
 * nearest to it; the nodes are the clusters of the k-means result views.
 */
public class SOM extends KMC
{
	// not initialized here: the project constructor reads them before field initializers would run
	private int gridWidth;
	private int gridHeight;

	/**
	 * Asks for the grid size and the iterations, trains the map and adds it to the program tree.
	 */
	public SOM(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis, expressionMatrix, "SOM");

		try
		{
			String size = GenesisInputDialog.showInputDialog(genesis, "Grid size (columns x rows):", "3x3", "SOM Clustering");
			if (size == null)
				return;
			String[] dimensions = size.trim().split("\\s*[xX*,]\\s*");
			gridWidth = Integer.parseInt(dimensions[0]);
			gridHeight = Integer.parseInt(dimensions[1]);

			String count = GenesisInputDialog.showInputDialog(genesis, "Iterations:", "2000", "SOM Clustering");
			if (count == null)
				return;
			maxIterations = Integer.parseInt(count.trim());
		}
		catch (RuntimeException e)
		{
			JOptionPane.showMessageDialog(genesis, "Enter the grid size as two numbers, e.g. 3x3, and the iterations as a number.", "SOM Clustering", JOptionPane.ERROR_MESSAGE);
			return;
		}

		clusterCount = gridWidth * gridHeight;
		title = "SOM (" + gridWidth + "x" + gridHeight + ")";
		if (ProgramProperties.getInstance().isServerAvailable())
		{
			sendToServer();
			return;
		}
		calculate();
		addToTree();
	}

	/**
	 * A map with the parameters of a job of the Genesis server.
	 */
	public SOM(ExpressionMatrix expressionMatrix, Element job)
	{
		super(expressionMatrix, job);
	}

	protected void writeParameters(Element job)
	{
		super.writeParameters(job);
		job.setAttribute("gridWidth", String.valueOf(gridWidth));
		job.setAttribute("gridHeight", String.valueOf(gridHeight));
	}

	protected void readParameters(Element job)
	{
		super.readParameters(job);
		gridWidth = Integer.parseInt(job.getAttribute("gridWidth"));
		gridHeight = Integer.parseInt(job.getAttribute("gridHeight"));
	}

	/**
	 * Restores a map saved with the project and adds it to the program tree.
	 */
	public SOM(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		super(genesis, expressionMatrix, xmlNode);
	}

	protected void readXml(String name, String text)
	{
		if (name.equals("GridWidth"))
			gridWidth = Integer.parseInt(text);
		if (name.equals("GridHeight"))
			gridHeight = Integer.parseInt(text);
	}

	public Node toXml(Document doc)
	{
		Element node = (Element)super.toXml(doc);
		XMLHandler.appendNode(doc, node, "GridWidth", gridWidth);
		XMLHandler.appendNode(doc, node, "GridHeight", gridHeight);
		return node;
	}

	/**
	 * Trains the map: the node vectors start at random genes; in each iteration a random gene
	 * pulls the node nearest to it and that node's grid neighbours towards itself. The pull and
	 * the neighbourhood radius shrink linearly over the iterations.
	 */
	protected float cluster(float[][] values)
	{
		int experiments = values[0].length;
		centroids = new float[clusterCount][];
		for (int n = 0; n < clusterCount; n++)
		{
			centroids[n] = values[random.nextInt(values.length)].clone();
			for (int e = 0; e < experiments; e++)
				if (Float.isNaN(centroids[n][e]))
					centroids[n][e] = 0f;
		}

		float startRadius = Math.max(gridWidth, gridHeight) / 2f;
		for (iterations = 0; iterations < maxIterations; iterations++)
		{
			float left = 1f - (float)iterations / maxIterations;
			float rate = 0.05f * left;
			float radius = Math.max(startRadius * left, 0.5f);
			float[] gene = values[random.nextInt(values.length)];
			int winner = nearest(gene, centroids);

			for (int n = 0; n < clusterCount; n++)
			{
				float dx = n % gridWidth - winner % gridWidth;
				float dy = n / gridWidth - winner / gridWidth;
				float pull = rate * (float)Math.exp(-(dx * dx + dy * dy) / (2f * radius * radius));
				for (int e = 0; e < experiments; e++)
					if (!Float.isNaN(gene[e]))
						centroids[n][e] += pull * (gene[e] - centroids[n][e]);
			}
		}

		clusters = new int[values.length];
		distances = new float[values.length];
		float sum = 0f;
		for (int g = 0; g < values.length; g++)
		{
			clusters[g] = nearest(values[g], centroids);
			distances[g] = distance(values[g], centroids[clusters[g]]);
			if (!Float.isNaN(distances[g]))
				sum += distances[g];
		}
		return sum / values.length;
	}

	public String getClusterName(int cluster)
	{
		return "Node (" + (cluster % gridWidth + 1) + "," + (cluster / gridWidth + 1) + ")";
	}

	protected void addToTree()
	{
		resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_SOM, this));
		DefaultMutableTreeNode centroidNode = addNode(resultNode, "Centroid View", Genesis.MODE_SOM_CENTROID_VIEW, 0);
		addNode(resultNode, "Expression View", Genesis.MODE_SOM_EXPRESSION_VIEW, 0);
		addNode(resultNode, "Expression Image", Genesis.MODE_SOM_EXPRESSION_IMAGE_VIEW, 0);
		addNode(resultNode, "Information", Genesis.MODE_SOM_INFORMATION_TABLE_VIEW, 0);

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(centroidNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(centroidNode.getPath()));
	}

	protected void addInformation(DefaultTableModel model)
	{
		model.addRow(new Object[] { "Grid", gridWidth + " x " + gridHeight });
	}

	/**
	 * @return a search result for the gene that shows it in the expression image
	 */
	public SearchResult createSearchResult(int gene)
	{
		SearchResult result = new SearchResult(title + ": " + expressionMatrix.getUniqueID(gene) + " in " + getClusterName(clusters[gene]), Integer.valueOf(gene), Genesis.MODE_SOM);
		result.addContent(resultNode);
		result.addContent(resultNode.getChildAt(2));
		return result;
	}

	/**
	 * Marks the gene of the search result in the expression image and scrolls to it.
	 */
	public void showSearchResult(SearchResult searchResult)
	{
		super.showSearchResult(searchResult);
		int[] genes = getOrderedGenes();
		int row = 0;
		while (genes[row] != searchedGene)
			row++;
		final int y = row * expressionMatrix.getRowHeight();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				genesis.rightScrollPane.getVerticalScrollBar().setValue(Math.max(y - genesis.rightScrollPane.getViewport().getHeight() / 2, 0));
			}
		});
	}
}

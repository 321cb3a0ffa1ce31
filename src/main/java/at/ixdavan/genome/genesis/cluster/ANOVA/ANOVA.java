package at.ixdavan.genome.genesis.cluster.ANOVA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.HCL.ClusterProfilePanel;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.math3.special.Beta;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A one-way analysis of variance of each gene over groups of samples that the user assigns. For
 * each gene, F is the variance between the group means over the variance within the groups, and p
 * the chance of an F at least as large when all groups have the same mean; the genes with p below
 * the significance level are the result. Missing values are left out, and with them a group
 * that has no value of the gene.
 */
public class ANOVA implements ClusteringResult
{
	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	// the group of each sample, from 1; 0 leaves the sample out
	protected int[] assignment;
	protected float alpha = 0.01f;
	protected long calculationTime;
	protected float[] f;
	protected float[] p;

	protected DefaultMutableTreeNode resultNode;
	protected DefaultMutableTreeNode imageNode;
	// the gene marked by the last search result, -1 for none
	protected int searchedGene = -1;

	protected ANOVA(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	/**
	 * Asks for the groups of the samples and the significance level, tests the genes and adds the
	 * result to the program tree.
	 */
	public ANOVA(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this(genesis, expressionMatrix, "ANOVA");

		ANOVAInitDialog dialog = new ANOVAInitDialog(genesis, expressionMatrix);
		if (dialog.showDialog() != ANOVAInitDialog.RESULT_APPROVE)
			return;

		try
		{
			assignment = dialog.getAssignment();
			alpha = Float.parseFloat(dialog.alphaField.getText().trim());
			if (!(alpha > 0f && alpha <= 1f))
				throw new NumberFormatException();
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(genesis, "The significance level must be a number above 0 and at most 1.", "One-way ANOVA", JOptionPane.ERROR_MESSAGE);
			return;
		}

		String problem = checkAssignment(assignment);
		if (problem != null)
		{
			JOptionPane.showMessageDialog(genesis, problem, "One-way ANOVA", JOptionPane.ERROR_MESSAGE);
			return;
		}

		title = "ANOVA (" + Arrays.stream(assignment).filter(a -> a > 0).distinct().count() + " groups, p < " + alpha + ")";
		calculate();
		addToTree();
	}

	/**
	 * Restores a result saved with the project by toXml and adds it to the program tree.
	 */
	public ANOVA(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeName().equals("Assignment"))
				assignment = (int[])XMLHandler.decodeArrayInt(child.getTextContent());
			if (child.getNodeName().equals("Alpha"))
				alpha = Float.parseFloat(child.getTextContent());
		}
		calculate();
		addToTree();
	}

	/**
	 * @return why the samples cannot be tested in these groups, or null when they can
	 */
	public static String checkAssignment(int[] assignment)
	{
		TreeSet<Integer> groups = new TreeSet<Integer>();
		int samples = 0;
		for (int group : assignment)
			if (group > 0)
			{
				groups.add(Integer.valueOf(group));
				samples++;
			}

		if (groups.size() < 2)
			return "Assign the samples to at least two groups.";
		if (samples <= groups.size())
			return "At least one group needs two or more samples.";
		return null;
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "Assignment", assignment);
		XMLHandler.appendNode(doc, node, "Alpha", alpha);
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * Computes F and p of each gene; both are NaN for a gene with too few values in the groups.
	 */
	public void calculate()
	{
		long start = System.currentTimeMillis();
		int groups = 0;
		for (int group : assignment)
			groups = Math.max(groups, group);

		f = new float[expressionMatrix.getNumberOfGenes()];
		p = new float[f.length];
		for (int g = 0; g < f.length; g++)
		{
			double[] sums = new double[groups + 1];
			int[] counts = new int[groups + 1];
			double total = 0;
			int n = 0;
			for (int e = 0; e < assignment.length; e++)
			{
				float value = expressionMatrix.get(g, e);
				if (assignment[e] > 0 && !Float.isNaN(value))
				{
					sums[assignment[e]] += value;
					counts[assignment[e]]++;
					total += value;
					n++;
				}
			}

			int k = 0;
			double between = 0;
			for (int c = 1; c <= groups; c++)
				if (counts[c] > 0)
				{
					k++;
					between += counts[c] * Math.pow(sums[c] / counts[c] - total / n, 2);
				}
			double within = 0;
			for (int e = 0; e < assignment.length; e++)
			{
				float value = expressionMatrix.get(g, e);
				if (assignment[e] > 0 && !Float.isNaN(value))
					within += Math.pow(value - sums[assignment[e]] / counts[assignment[e]], 2);
			}

			int df1 = k - 1;
			int df2 = n - k;
			f[g] = df1 < 1 || df2 < 1 ? Float.NaN : (float)((between / df1) / (within / df2));
			if (Float.isNaN(f[g]))
				p[g] = Float.NaN;
			else if (Float.isInfinite(f[g]))
				p[g] = 0f;
			else
				p[g] = (float)Beta.regularizedBeta(df2 / (df2 + df1 * (double)f[g]), df2 / 2.0, df1 / 2.0);
		}
		calculationTime = System.currentTimeMillis() - start;
	}

	/**
	 * @return the genes with p below the significance level, by rising p
	 */
	public int[] getSignificantGenes()
	{
		return IntStream.range(0, p.length).filter(g -> p[g] < alpha).boxed().sorted((a, b) -> Float.compare(p[a], p[b])).mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Adds the result node and its views under the clustering results folder and shows the table of
	 * the significant genes.
	 */
	protected void addToTree()
	{
		resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_ANOVA, this));
		addNode("Group Assignment", Genesis.MODE_ANOVA_GROUP_ASSIGNMENT);
		DefaultMutableTreeNode tableNode = addNode("Significant Genes (" + getSignificantGenes().length + ")", Genesis.MODE_ANOVA_TABLE);
		imageNode = addNode("Expression Image", Genesis.MODE_ANOVA_EXPRESSION_IMAGE_VIEW);
		addNode("Centroid View", Genesis.MODE_ANOVA_CENTROID_VIEW);
		addNode("Expression View", Genesis.MODE_ANOVA_EXPRESSION_VIEW);

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(tableNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(tableNode.getPath()));
	}

	private DefaultMutableTreeNode addNode(String name, int mode)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new LeafInfo(name, mode, this));
		resultNode.add(node);
		return node;
	}

	/**
	 * @return the view of the mode: information, group assignment, the table of the significant
	 *         genes, or their expression image, centroid or expression view
	 */
	public JComponent getView(int mode)
	{
		int[] genes = getSignificantGenes();
		switch (mode)
		{
			case Genesis.MODE_ANOVA_GROUP_ASSIGNMENT:
			{
				DefaultTableModel model = new DefaultTableModel(new Object[] { "Sample", "Group" }, 0);
				for (int e = 0; e < assignment.length; e++)
					model.addRow(new Object[] { expressionMatrix.getExperimentName(e), assignment[e] > 0 ? "Group " + assignment[e] : "not used" });
				return new GenesisTable(model);
			}
			case Genesis.MODE_ANOVA_TABLE:
				return getGeneTable();
			case Genesis.MODE_ANOVA_EXPRESSION_IMAGE_VIEW:
				// the drawing area shows the significant genes as it shows a gene group
				genesis.drawingArea.setGeneGroup(new Group("Significant genes", 0, genes, Color.red));
				genesis.drawingArea.setSampleGroup(null);
				genesis.calculateImage();
				return genesis.drawingArea;
			case Genesis.MODE_ANOVA_CENTROID_VIEW:
			case Genesis.MODE_ANOVA_EXPRESSION_VIEW:
				return new ClusterProfilePanel(expressionMatrix, Collections.singletonList("Significant genes (p < " + alpha + ")"), Collections.singletonList(genes),
						Collections.singletonList(Color.red), mode == Genesis.MODE_ANOVA_CENTROID_VIEW);
			default:
			{
				DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
				model.addRow(new Object[] { "Groups", String.valueOf(Arrays.stream(assignment).filter(a -> a > 0).distinct().count()) });
				model.addRow(new Object[] { "Samples tested", String.valueOf(Arrays.stream(assignment).filter(a -> a > 0).count()) });
				model.addRow(new Object[] { "Significance level", String.valueOf(alpha) });
				model.addRow(new Object[] { "Significant genes", genes.length + " of " + p.length });
				model.addRow(new Object[] { "Calculation time", calculationTime + " ms" });
				return new GenesisTable(model);
			}
		}
	}

	/**
	 * @return the significant genes with F, p and the mean of each group; the searched gene is
	 *         selected
	 */
	public GenesisTable getGeneTable()
	{
		int groups = Arrays.stream(assignment).max().getAsInt();
		Object[] columns = new Object[4 + groups];
		columns[0] = "UID";
		columns[1] = "Name";
		columns[2] = "F";
		columns[3] = "p";
		for (int c = 1; c <= groups; c++)
			columns[3 + c] = "Mean of group " + c;

		DefaultTableModel model = new DefaultTableModel(columns, 0);
		int selected = -1;
		for (int g : getSignificantGenes())
		{
			if (g == searchedGene)
				selected = model.getRowCount();
			Object[] row = new Object[columns.length];
			row[0] = expressionMatrix.getUniqueID(g);
			row[1] = expressionMatrix.hasGeneNames() ? expressionMatrix.getGeneName(g) : "";
			row[2] = Float.valueOf(f[g]);
			row[3] = Float.valueOf(p[g]);
			for (int c = 1; c <= groups; c++)
			{
				double sum = 0;
				int count = 0;
				for (int e = 0; e < assignment.length; e++)
					if (assignment[e] == c && !Float.isNaN(expressionMatrix.get(g, e)))
					{
						sum += expressionMatrix.get(g, e);
						count++;
					}
				row[3 + c] = count > 0 ? Float.valueOf((float)(sum / count)) : null;
			}
			model.addRow(row);
		}

		GenesisTable table = new GenesisTable(model);
		if (selected >= 0)
			table.setRowSelectionInterval(selected, selected);
		return table;
	}

	/**
	 * @return a search result for a significant gene that shows it in the expression image, null
	 *         for any other gene
	 */
	public SearchResult createSearchResult(int gene)
	{
		if (!(p[gene] < alpha))
			return null;
		SearchResult result = new SearchResult(title + ": " + expressionMatrix.getUniqueID(gene) + " (p = " + p[gene] + ")", Integer.valueOf(gene), Genesis.MODE_ANOVA);
		result.addContent(resultNode);
		result.addContent(imageNode);
		result.addContent(Integer.valueOf(gene));
		return result;
	}

	/**
	 * Marks the gene of the search result; the table of the significant genes selects it.
	 */
	public void showSearchResult(SearchResult searchResult)
	{
		searchedGene = ((Integer)searchResult.getContent()).intValue();
	}

	public void clearSearch()
	{
		searchedGene = -1;
	}
}

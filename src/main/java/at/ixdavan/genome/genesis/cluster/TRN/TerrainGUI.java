package at.ixdavan.genome.genesis.cluster.TRN;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.tigr.microarray.mev.cluster.gui.IData;
import org.tigr.microarray.mev.cluster.gui.IFramework;
import org.tigr.microarray.mev.cluster.gui.IViewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The gene expression terrain map: the genes are laid out in the plane so that the distances on
 * the map follow their distances in the Distance menu (metric multidimensional scaling by
 * repeated Guttman transforms from a fixed random start), and the map's height is the density of
 * the genes, a hill of the same shape around each gene. Groups of similar genes become mountains.
 * The map is a viewer shown through Genesis.setCurrentViewer.
 */
public class TerrainGUI implements ClusteringResult, IViewer
{
	private static final int ITERATIONS = 200;
	/** cells of the height grid along each side */
	private static final int GRID = 100;
	/** width of the hill around a gene, as a share of the map */
	private static final float SPREAD = 0.04f;
	private static final int SIZE = 700;

	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	protected int distanceFunction;
	protected long calculationTime;
	// x and y of each gene, within 0..1
	protected float[][] positions;
	protected float[][] heights;

	private JPanel contentComponent;

	protected TerrainGUI(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	/**
	 * Lays out the genes with the distance of the Distance menu and adds the map to the program
	 * tree.
	 */
	public TerrainGUI(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this(genesis, expressionMatrix, "Terrain Map");
		calculate();
		addToTree();
	}

	/**
	 * Restores a map saved with the project by toXml and adds it to the program tree.
	 */
	public TerrainGUI(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));
		float[] values = null;
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			String text = child.getTextContent();
			switch (child.getNodeName())
			{
				case "DistanceFunction": distanceFunction = Integer.parseInt(text); break;
				case "CalculationTime": calculationTime = Long.parseLong(text); break;
				case "Positions": values = (float[])XMLHandler.decodeArrayFloat(text); break;
			}
		}
		positions = new float[values.length / 2][];
		for (int g = 0; g < positions.length; g++)
			positions[g] = new float[] { values[2 * g], values[2 * g + 1] };
		calculateHeights();
		addToTree();
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "DistanceFunction", distanceFunction);
		XMLHandler.appendNode(doc, node, "CalculationTime", calculationTime);
		float[] values = new float[2 * positions.length];
		for (int g = 0; g < positions.length; g++)
		{
			values[2 * g] = positions[g][0];
			values[2 * g + 1] = positions[g][1];
		}
		XMLHandler.appendNode(doc, node, "Positions", values);
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * Lays out the genes and computes the heights. Distances are shifted to start at 0 where the
	 * distance function gives negative values; a distance that cannot be computed counts as the
	 * largest one.
	 */
	public void calculate()
	{
		long start = System.currentTimeMillis();
		distanceFunction = expressionMatrix.getDistanceFunction();
		int n = expressionMatrix.getNumberOfGenes();

		// the lower triangle of the distance matrix
		float[][] distances = new float[n][];
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < n; i++)
		{
			distances[i] = new float[i];
			for (int j = 0; j < i; j++)
			{
				distances[i][j] = expressionMatrix.getGeneDistance(i, j, null);
				if (!Float.isNaN(distances[i][j]))
				{
					min = Math.min(min, distances[i][j]);
					max = Math.max(max, distances[i][j]);
				}
			}
		}
		for (int i = 0; i < n; i++)
			for (int j = 0; j < i; j++)
				distances[i][j] = Float.isNaN(distances[i][j]) ? max - Math.min(min, 0f) : distances[i][j] - Math.min(min, 0f);

		positions = layout(distances);
		calculationTime = System.currentTimeMillis() - start;
		calculateHeights();
	}

	/**
	 * Places the points so that their distances in the plane approach the given ones: each
	 * Guttman transform moves every point i to the sum over j of d_ij / |x_i - x_j| (x_i - x_j) / n,
	 * which never raises the sum of the squared differences of the distances.
	 *
	 * @param distances the lower triangle of the distance matrix
	 * @return the positions, scaled into 0.05..0.95
	 */
	public static float[][] layout(float[][] distances)
	{
		int n = distances.length;
		Random random = new Random(0);
		double[][] x = new double[n][2];
		for (double[] point : x)
		{
			point[0] = random.nextDouble();
			point[1] = random.nextDouble();
		}

		for (int iteration = 0; iteration < ITERATIONS; iteration++)
		{
			double[][] next = new double[n][2];
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
				{
					if (i == j)
						continue;
					double dx = x[i][0] - x[j][0];
					double dy = x[i][1] - x[j][1];
					double d = Math.sqrt(dx * dx + dy * dy);
					double ratio = d > 0 ? distances[Math.max(i, j)][Math.min(i, j)] / d : 0;
					next[i][0] += ratio * dx / n;
					next[i][1] += ratio * dy / n;
				}
			x = next;
		}

		double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
		double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (double[] point : x)
			for (int a = 0; a < 2; a++)
			{
				min[a] = Math.min(min[a], point[a]);
				max[a] = Math.max(max[a], point[a]);
			}
		double range = Math.max(max[0] - min[0], max[1] - min[1]);
		float[][] positions = new float[n][2];
		for (int i = 0; i < n; i++)
			for (int a = 0; a < 2; a++)
				positions[i][a] = (float)(range > 0 ? 0.05 + 0.9 * (x[i][a] - min[a] + (range - (max[a] - min[a])) / 2) / range : 0.5);
		return positions;
	}

	/**
	 * The height of each grid cell: the sum over the genes of exp(-distance^2 / (2 SPREAD^2)),
	 * taken within three times SPREAD.
	 */
	private void calculateHeights()
	{
		heights = new float[GRID][GRID];
		int reach = (int)Math.ceil(3 * SPREAD * GRID);
		for (float[] position : positions)
		{
			int cx = (int)(position[0] * GRID);
			int cy = (int)(position[1] * GRID);
			for (int x = Math.max(0, cx - reach); x <= Math.min(GRID - 1, cx + reach); x++)
				for (int y = Math.max(0, cy - reach); y <= Math.min(GRID - 1, cy + reach); y++)
				{
					float dx = (x + 0.5f) / GRID - position[0];
					float dy = (y + 0.5f) / GRID - position[1];
					heights[x][y] += (float)Math.exp(-(dx * dx + dy * dy) / (2 * SPREAD * SPREAD));
				}
		}
	}

	/**
	 * @return the colour of a height relative to the highest: water, lowland green, mountain
	 *         brown, snow
	 */
	private static Color terrainColor(float height)
	{
		Color[] colors = { new Color(20, 40, 110), new Color(40, 140, 60), new Color(150, 110, 60), Color.white };
		float position = Math.min(height, 1f) * (colors.length - 1);
		int i = Math.min((int)position, colors.length - 2);
		float f = position - i;
		return new Color((int)(colors[i].getRed() + f * (colors[i + 1].getRed() - colors[i].getRed())),
				(int)(colors[i].getGreen() + f * (colors[i + 1].getGreen() - colors[i].getGreen())),
				(int)(colors[i].getBlue() + f * (colors[i + 1].getBlue() - colors[i].getBlue())));
	}

	protected void addToTree()
	{
		DefaultMutableTreeNode resultNode = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_TRN, this));
		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(resultNode.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(resultNode.getPath()));
	}

	// ------------------------------------------------------------ IViewer: the map

	public JComponent getContentComponent()
	{
		if (contentComponent != null)
			return contentComponent;

		float highest = 0f;
		for (float[] column : heights)
			for (float height : column)
				highest = Math.max(highest, height);
		final float top = highest > 0f ? highest : 1f;

		contentComponent = new JPanel()
		{
			protected void paintComponent(Graphics graphics)
			{
				super.paintComponent(graphics);
				Graphics2D g = (Graphics2D)graphics;
				float cell = (float)SIZE / GRID;
				for (int x = 0; x < GRID; x++)
					for (int y = 0; y < GRID; y++)
					{
						g.setColor(terrainColor(heights[x][y] / top));
						g.fillRect(Math.round(x * cell), Math.round(y * cell), Math.round((x + 1) * cell) - Math.round(x * cell), Math.round((y + 1) * cell) - Math.round(y * cell));
					}

				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setFont(new Font("Dialog", Font.PLAIN, 9));
				for (int gene = 0; gene < positions.length; gene++)
				{
					int px = Math.round(positions[gene][0] * SIZE);
					int py = Math.round(positions[gene][1] * SIZE);
					g.setColor(gene == expressionMatrix.getSelectedGene() ? Color.red : Color.black);
					g.fillOval(px - 2, py - 2, 5, 5);
					// names only while they can be told apart
					if (positions.length <= 200)
						g.drawString(expressionMatrix.getUniqueID(gene), px + 4, py - 2);
				}
			}
		};
		contentComponent.setPreferredSize(new Dimension(SIZE, SIZE));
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

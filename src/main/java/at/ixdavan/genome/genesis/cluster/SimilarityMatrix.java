package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.HCL.GenesisHCL;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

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
 * The distances of all pairs of genes, or of samples, with a function of the Distance menu, shown
 * as a coloured matrix under the similarity matrices folder: the closest pairs in the positive
 * colour of the colour schema, the farthest in the negative one. Saved with the project by its
 * parameters and calculated again when the project is opened. The matrix is a viewer shown
 * through Genesis.setCurrentViewer.
 */
public class SimilarityMatrix implements ClusteringResult, IViewer
{
	private static final int SIZE = 700;
	private static final int LABELS = 120;

	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	protected boolean samples;
	protected int distanceFunction;
	protected boolean absoluteDistance;
	protected float[][] distances;

	private JPanel contentComponent;

	/**
	 * Calculates the matrix of the genes or samples with the distance of the Distance menu and adds
	 * it to the program tree.
	 */
	public SimilarityMatrix(Genesis genesis, ExpressionMatrix expressionMatrix, boolean samples)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.samples = samples;
		distanceFunction = expressionMatrix.getDistanceFunction();
		absoluteDistance = expressionMatrix.isAbsoluteDistance();
		title = (samples ? "Samples (" : "Genes (") + GenesisHCL.getDistanceName(genesis) + ")";
		calculate();
		addToTree();
	}

	/**
	 * Restores a matrix saved with the project by toXml and adds it to the program tree.
	 */
	public SimilarityMatrix(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		title = xmlNode.getAttribute("title");
		samples = Boolean.parseBoolean(xmlNode.getAttribute("samples"));
		distanceFunction = Integer.parseInt(xmlNode.getAttribute("distance"));
		absoluteDistance = Boolean.parseBoolean(xmlNode.getAttribute("absolute"));
		calculate();
		addToTree();
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		node.setAttribute("samples", String.valueOf(samples));
		node.setAttribute("distance", String.valueOf(distanceFunction));
		node.setAttribute("absolute", String.valueOf(absoluteDistance));
		return node;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * Fills the matrix with the distance function of this matrix; the Distance menu's setting of
	 * the data is kept.
	 */
	public void calculate()
	{
		int menuFunction = expressionMatrix.getDistanceFunction();
		boolean menuAbsolute = expressionMatrix.isAbsoluteDistance();
		expressionMatrix.setDistanceFunction(distanceFunction);
		expressionMatrix.setAbsoluteDistance(absoluteDistance);

		int n = getSize();
		distances = new float[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j <= i; j++)
			{
				distances[i][j] = samples ? expressionMatrix.getSampleDistance(i, j) : expressionMatrix.getGeneDistance(i, j, null);
				distances[j][i] = distances[i][j];
			}

		expressionMatrix.setDistanceFunction(menuFunction);
		expressionMatrix.setAbsoluteDistance(menuAbsolute);
	}

	private int getSize()
	{
		return samples ? expressionMatrix.getNumberOfExperiments() : expressionMatrix.getNumberOfGenes();
	}

	private String getElementName(int element)
	{
		return samples ? expressionMatrix.getExperimentName(element) : expressionMatrix.getUniqueID(element);
	}

	protected void addToTree()
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new LeafInfo(title, Genesis.MODE_SIMILARITY_MATRIX, this));
		genesis.treeModel.insertNodeInto(node, genesis.similarityMatrixFolder, genesis.similarityMatrixFolder.getChildCount());
		genesis.tree.setSelectionPath(new TreePath(node.getPath()));
		genesis.tree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	// ------------------------------------------------------------ IViewer: the matrix

	public JComponent getContentComponent()
	{
		if (contentComponent != null)
			return contentComponent;

		final int n = getSize();
		final int cell = Math.max(1, Math.min(20, SIZE / Math.max(n, 1)));
		final int top = cell >= 7 ? LABELS : 0;
		float low = Float.POSITIVE_INFINITY;
		float high = Float.NEGATIVE_INFINITY;
		for (float[] row : distances)
			for (float distance : row)
				if (!Float.isNaN(distance))
				{
					low = Math.min(low, distance);
					high = Math.max(high, distance);
				}
		float middle = (low + high) / 2;
		float half = high > low ? (high - low) / 2 : 1f;

		// one pixel a pair, scaled to the cells when painted
		final BufferedImage image = new BufferedImage(Math.max(n, 1), Math.max(n, 1), BufferedImage.TYPE_INT_RGB);
		Color[] colors = ProgramProperties.getInstance().getColorSchema().getColors();
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
			{
				float f = (middle - distances[i][j]) / half;
				Color end = f >= 0 ? colors[0] : colors[2];
				f = Math.min(Math.abs(f), 1f);
				image.setRGB(j, i, Float.isNaN(f) ? colors[3].getRGB() : new Color((int)(colors[1].getRed() + f * (end.getRed() - colors[1].getRed())),
						(int)(colors[1].getGreen() + f * (end.getGreen() - colors[1].getGreen())), (int)(colors[1].getBlue() + f * (end.getBlue() - colors[1].getBlue()))).getRGB());
			}

		contentComponent = new JPanel()
		{
			protected void paintComponent(Graphics graphics)
			{
				super.paintComponent(graphics);
				Graphics2D g = (Graphics2D)graphics;
				g.drawImage(image, 0, top, n * cell, n * cell, null);

				// names beside the rows and above the columns, where the cells are high enough
				if (top == 0)
					return;
				g.setColor(ProgramProperties.getInstance().getTextColor());
				g.setFont(new Font("Dialog", Font.PLAIN, Math.min(cell - 1, 12)));
				for (int i = 0; i < n; i++)
				{
					g.drawString(getElementName(i), n * cell + 5, top + (i + 1) * cell - 2);
					Graphics2D rotated = (Graphics2D)g.create();
					rotated.rotate(-Math.PI / 2, (i + 1) * cell - 2, top - 5);
					rotated.drawString(getElementName(i), (i + 1) * cell - 2, top - 5);
					rotated.dispose();
				}
			}

			public String getToolTipText(MouseEvent event)
			{
				int i = (event.getY() - top) / cell;
				int j = event.getX() / cell;
				return event.getY() >= top && i < n && j < n ? getElementName(i) + " / " + getElementName(j) + ": " + distances[i][j] : null;
			}
		};
		contentComponent.setBackground(ProgramProperties.getInstance().getBackgroundColor());
		contentComponent.setToolTipText(title);
		contentComponent.setPreferredSize(new Dimension(n * cell + LABELS, top + n * cell));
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

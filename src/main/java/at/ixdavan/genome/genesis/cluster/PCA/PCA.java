package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.Result3D;
import at.ixdavan.genome.util.FloatMatrix;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.LogPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The result of a principal component analysis of the genes (the genes are the objects and the
 * experiments the variables) or of the experiments (the other way round). Each variable is centred
 * on the mean of its present values; the components are the eigenvectors of the variables'
 * covariance matrix (divided by objects - 1), the eigenvalues the variances along them.
 * <p>
 * The exact computation decomposes the covariance matrix of the centred data, or the smaller matrix
 * of the objects' products when there are more variables than objects, with missing values taken
 * as the mean. The approximated one finds the components one after the other by alternating
 * regressions (NIPALS) to a tolerance or an iteration limit, leaving missing values out.
 * <p>
 * Every component is signed so that its first variable coefficient that is not negligible is
 * positive. The result keeps the coordinates of the genes and of the experiments on the components:
 * the scores of the objects and the coefficients (eigenvectors) of the variables.
 */
public class PCA implements ClusteringResult
{
	private static Log log = LogFactory.getLog(PCA.class);

	// the approximation stops when the scores change by less than this share of their length, or
	// after the iterations
	private static final double TOLERANCE = 1e-6;
	private static final int MAX_ITERATIONS = 100;

	protected Genesis genesis;
	protected ExpressionMatrix expressionMatrix;
	protected String title;
	// the experiments are the objects
	protected boolean experiments;
	protected boolean exact;
	protected long calculationTime;
	protected float[] eigenvalues;
	// coordinates of each gene and each experiment on the components
	protected float[][] geneCoordinates;
	protected float[][] experimentCoordinates;

	protected DefaultMutableTreeNode resultNode;
	// the gene marked by the last search result, -1 for none
	protected int searchedGene = -1;
	private XYSeries searchSeries;
	private PCA3DView objectView;
	private PCA3DView biplotView;

	/** Modes of the result node and of its views: 3-D, 3-D biplot, 2-D, component plots, table, eigenvalue plot, eigenvalues. */
	private static final int[] MODES = { Genesis.MODE_PCA, Genesis.MODE_PCA_3D, Genesis.MODE_PCA_3D_NEW, Genesis.MODE_PCA_2D, Genesis.MODE_PCA_PCA_PLOTS,
			Genesis.MODE_PCA_EIGENVECTORS, Genesis.MODE_PCA_EIGENVALUES_PLOT, Genesis.MODE_PCA_EIGENVALUES_VALUES };
	private static final String[] VIEW_NAMES = { "3D View", "3D Biplot", "2D View", "Principal Components", "Eigenvectors", "Eigenvalues Plot", "Eigenvalues" };

	protected PCA(Genesis genesis, ExpressionMatrix expressionMatrix, String title)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
		this.title = title;
	}

	protected int[] getModes()
	{
		return MODES;
	}

	protected String[] getViewNames()
	{
		return VIEW_NAMES;
	}

	protected String getAxisName()
	{
		return "PC";
	}

	/**
	 * @return whether the biplot scales the variables' coefficients to the range of the objects'
	 *         scores
	 */
	protected boolean scalesVariables()
	{
		return true;
	}

	/**
	 * Calculates the PCA of the matrix and adds the result to the program tree.
	 *
	 * @param experiments true for the PCA of the experiments, false for that of the genes
	 * @param exact true for the exact computation, false for the approximated one
	 */
	public PCA(Genesis genesis, ExpressionMatrix expressionMatrix, boolean experiments, boolean exact)
	{
		this(genesis, expressionMatrix, "PCA " + (experiments ? "experiments" : "genes") + (exact ? " (exact)" : ""));
		this.experiments = experiments;
		this.exact = exact;
		calculate();
		addToTree();
	}

	/**
	 * Restores a result saved with the project by toXml and adds it to the program tree.
	 */
	public PCA(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		this(genesis, expressionMatrix, xmlNode.getAttribute("title"));

		int components = 0;
		float[] genes = null, samples = null;
		for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			String text = child.getTextContent();
			switch (child.getNodeName())
			{
				case "Experiments": experiments = Boolean.parseBoolean(text); break;
				case "Exact": exact = Boolean.parseBoolean(text); break;
				case "CalculationTime": calculationTime = Long.parseLong(text); break;
				case "Eigenvalues": eigenvalues = (float[])XMLHandler.decodeArrayFloat(text); break;
				case "GeneCoordinates": genes = (float[])XMLHandler.decodeArrayFloat(text); break;
				case "ExperimentCoordinates": samples = (float[])XMLHandler.decodeArrayFloat(text); break;
				default: readXml(child.getNodeName(), text);
			}
		}
		components = eigenvalues.length;
		geneCoordinates = unflatten(genes, components);
		experimentCoordinates = unflatten(samples, components);
		addToTree();
	}

	/**
	 * Reads an element of the subclass's own values.
	 */
	protected void readXml(String name, String text)
	{
	}

	public Node toXml(Document doc)
	{
		Element node = doc.createElement(getClass().getSimpleName());
		node.setAttribute("title", title);
		XMLHandler.appendNode(doc, node, "Experiments", experiments);
		XMLHandler.appendNode(doc, node, "Exact", exact);
		XMLHandler.appendNode(doc, node, "CalculationTime", calculationTime);
		XMLHandler.appendNode(doc, node, "Eigenvalues", eigenvalues);
		XMLHandler.appendNode(doc, node, "GeneCoordinates", flatten(geneCoordinates));
		XMLHandler.appendNode(doc, node, "ExperimentCoordinates", flatten(experimentCoordinates));
		return node;
	}

	private static float[] flatten(float[][] rows)
	{
		int columns = rows.length == 0 ? 0 : rows[0].length;
		float[] values = new float[rows.length * columns];
		for (int i = 0; i < rows.length; i++)
			System.arraycopy(rows[i], 0, values, i * columns, columns);
		return values;
	}

	private static float[][] unflatten(float[] values, int columns)
	{
		float[][] rows = new float[columns == 0 ? 0 : values.length / columns][columns];
		for (int i = 0; i < rows.length; i++)
			System.arraycopy(values, i * columns, rows[i], 0, columns);
		return rows;
	}

	public void setName(String name)
	{
		title = name;
	}

	/**
	 * Calculates the components from the matrix.
	 */
	public void calculate()
	{
		long start = System.currentTimeMillis();
		int genes = expressionMatrix.getNumberOfGenes();
		int samples = expressionMatrix.getNumberOfExperiments();

		// objects in the rows, variables in the columns
		double[][] data = new double[experiments ? samples : genes][experiments ? genes : samples];
		for (int g = 0; g < genes; g++)
			for (int e = 0; e < samples; e++)
				data[experiments ? e : g][experiments ? g : e] = expressionMatrix.get(g, e);

		center(data);
		double[][][] result = exact ? decompose(data) : nipals(data);
		eigenvalues = toFloat(result[0])[0];
		geneCoordinates = toFloat(experiments ? result[1] : result[2]);
		experimentCoordinates = toFloat(experiments ? result[2] : result[1]);
		calculationTime = System.currentTimeMillis() - start;
		log.info(title + ": " + eigenvalues.length + " components, " + calculationTime + " ms");
	}

	protected static float[][] toFloat(double[][] values)
	{
		float[][] result = new float[values.length][];
		for (int i = 0; i < values.length; i++)
		{
			result[i] = new float[values[i].length];
			for (int j = 0; j < values[i].length; j++)
				result[i][j] = (float)values[i][j];
		}
		return result;
	}

	/**
	 * Subtracts from each column the mean of its present values; missing values (NaN) stay.
	 */
	public static void center(double[][] data)
	{
		int columns = data.length == 0 ? 0 : data[0].length;
		for (int j = 0; j < columns; j++)
		{
			double sum = 0;
			int present = 0;
			for (double[] row : data)
				if (!Double.isNaN(row[j]))
				{
					sum += row[j];
					present++;
				}
			for (double[] row : data)
				row[j] -= present > 0 ? sum / present : 0;
		}
	}

	/**
	 * The exact decomposition of centred data (objects in rows); missing values count as 0, the
	 * mean.
	 *
	 * @return { { eigenvalues }, variable coefficients (variables x components), object scores
	 *         (objects x components) }, with min(objects, variables) components by decreasing
	 *         eigenvalue
	 */
	public static double[][][] decompose(double[][] data)
	{
		int objects = data.length, variables = data[0].length;
		int components = Math.min(objects, variables);
		double divisor = Math.max(objects - 1, 1);
		double[][] x = new double[objects][variables];
		for (int i = 0; i < objects; i++)
			for (int j = 0; j < variables; j++)
				x[i][j] = Double.isNaN(data[i][j]) ? 0 : data[i][j];

		// the smaller of the covariance matrix of the variables and that of the objects' products
		boolean dual = variables > objects;
		int size = dual ? objects : variables;
		double[][] product = new double[size][size];
		for (int a = 0; a < size; a++)
			for (int b = a; b < size; b++)
			{
				double sum = 0;
				if (dual)
					for (int j = 0; j < variables; j++)
						sum += x[a][j] * x[b][j];
				else
					for (int i = 0; i < objects; i++)
						sum += x[i][a] * x[i][b];
				product[a][b] = product[b][a] = sum / divisor;
			}

		EigenDecomposition eigen = new EigenDecomposition(new Array2DRowRealMatrix(product, false));
		double[] all = eigen.getRealEigenvalues();
		Integer[] order = new Integer[size];
		for (int i = 0; i < size; i++)
			order[i] = Integer.valueOf(i);
		Arrays.sort(order, (a, b) -> Double.compare(all[b], all[a]));

		double[] values = new double[components];
		double[][] coefficients = new double[variables][components];
		for (int c = 0; c < components; c++)
		{
			int k = order[c].intValue();
			values[c] = Math.max(all[k], 0);
			double[] vector = eigen.getEigenvector(k).toArray();
			if (dual)
			{
				// a variable coefficient vector is x^T u / sqrt((objects - 1) * eigenvalue)
				// (left 0 for a vanishing eigenvalue)
				double norm = Math.sqrt(divisor * values[c]);
				for (int j = 0; j < variables && values[c] > 1e-12 * values[0]; j++)
				{
					double sum = 0;
					for (int i = 0; i < objects; i++)
						sum += x[i][j] * vector[i];
					coefficients[j][c] = sum / norm;
				}
			}
			else
				for (int j = 0; j < variables; j++)
					coefficients[j][c] = vector[j];
		}
		return signed(values, coefficients, x);
	}

	/**
	 * The approximated decomposition of centred data (objects in rows) by NIPALS: each component is
	 * found by alternately regressing the variables on the object scores and the objects on the
	 * variable coefficients over the present values, until the scores change by less than the
	 * tolerance or at most for the iteration limit; then it is removed from the data. Once nothing
	 * is left, the rest are 0.
	 *
	 * @return as decompose
	 */
	public static double[][][] nipals(double[][] data)
	{
		int objects = data.length, variables = data[0].length;
		int components = Math.min(objects, variables);
		double divisor = Math.max(objects - 1, 1);
		double[][] x = new double[objects][];
		double total = 0;
		for (int i = 0; i < objects; i++)
		{
			x[i] = data[i].clone();
			for (double value : x[i])
				if (!Double.isNaN(value))
					total += value * value;
		}

		double[] values = new double[components];
		double[][] coefficients = new double[variables][components];
		for (int c = 0; c < components; c++)
		{
			// starts from the column with the largest sum of squares
			double[] t = new double[objects];
			double best = 0;
			for (int j = 0; j < variables; j++)
			{
				double sum = 0;
				for (int i = 0; i < objects; i++)
					if (!Double.isNaN(x[i][j]))
						sum += x[i][j] * x[i][j];
				if (sum > best)
				{
					best = sum;
					for (int i = 0; i < objects; i++)
						t[i] = Double.isNaN(x[i][j]) ? 0 : x[i][j];
				}
			}
			if (best <= 1e-20 * total)
				break;

			double[] p = new double[variables];
			double[] squares = new double[variables];
			for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++)
			{
				Arrays.fill(p, 0);
				Arrays.fill(squares, 0);
				for (int i = 0; i < objects; i++)
					for (int j = 0; j < variables; j++)
						if (!Double.isNaN(x[i][j]))
						{
							p[j] += x[i][j] * t[i];
							squares[j] += t[i] * t[i];
						}
				for (int j = 0; j < variables; j++)
					p[j] = squares[j] > 0 ? p[j] / squares[j] : 0;
				double norm = 0;
				for (double value : p)
					norm += value * value;
				norm = Math.sqrt(norm);
				for (int j = 0; j < variables; j++)
					p[j] /= norm;

				double change = 0, length = 0;
				for (int i = 0; i < objects; i++)
				{
					double sum = 0, weight = 0;
					for (int j = 0; j < variables; j++)
						if (!Double.isNaN(x[i][j]))
						{
							sum += x[i][j] * p[j];
							weight += p[j] * p[j];
						}
					double score = weight > 0 ? sum / weight : 0;
					change += (score - t[i]) * (score - t[i]);
					length += score * score;
					t[i] = score;
				}
				if (change <= TOLERANCE * TOLERANCE * length)
					break;
			}

			double sum = 0;
			for (int i = 0; i < objects; i++)
			{
				sum += t[i] * t[i];
				for (int j = 0; j < variables; j++)
					x[i][j] -= t[i] * p[j];
			}
			values[c] = sum / divisor;
			for (int j = 0; j < variables; j++)
				coefficients[j][c] = p[j];
		}

		for (int i = 0; i < objects; i++)
			for (int j = 0; j < variables; j++)
				x[i][j] = Double.isNaN(data[i][j]) ? 0 : data[i][j];
		return signed(values, coefficients, x);
	}

	/**
	 * Signs each component so that its first coefficient that is not negligible (a thousandth of
	 * the largest) is positive and computes the scores of the objects (missing values as 0).
	 */
	private static double[][][] signed(double[] values, double[][] coefficients, double[][] x)
	{
		for (int c = 0; c < values.length; c++)
		{
			double largest = 0;
			for (double[] row : coefficients)
				largest = Math.max(largest, Math.abs(row[c]));
			int first = 0;
			while (first < coefficients.length && Math.abs(coefficients[first][c]) < largest / 1000)
				first++;
			if (first < coefficients.length && coefficients[first][c] < 0)
				for (double[] row : coefficients)
					row[c] = -row[c];
		}
		return new double[][][] { { values }, coefficients, scores(x, coefficients) };
	}

	private static double[][] scores(double[][] x, double[][] coefficients)
	{
		int components = coefficients.length == 0 ? 0 : coefficients[0].length;
		double[][] scores = new double[x.length][components];
		for (int i = 0; i < x.length; i++)
			for (int c = 0; c < components; c++)
				for (int j = 0; j < coefficients.length; j++)
					scores[i][c] += x[i][j] * coefficients[j][c];
		return scores;
	}

	/**
	 * Adds the result node and its views under the clustering results folder and shows the 2-D
	 * view. The 3-D leaf gets its content, the popup of the view, when the view is built.
	 */
	protected void addToTree()
	{
		resultNode = new DefaultMutableTreeNode(new LeafInfo(title, getModes()[0], this));
		resultNode.add(new DefaultMutableTreeNode(new LeafInfo(getViewNames()[0], getModes()[1])));
		for (int i = 1; i < getViewNames().length; i++)
			resultNode.add(new DefaultMutableTreeNode(new LeafInfo(getViewNames()[i], getModes()[i + 1], this)));

		genesis.treeModel.insertNodeInto(resultNode, genesis.clusterTreeFolder, genesis.clusterTreeFolder.getChildCount());
		TreePath path = new TreePath(((DefaultMutableTreeNode)resultNode.getChildAt(2)).getPath());
		genesis.tree.setSelectionPath(path);
		genesis.tree.scrollPathToVisible(path);
	}

	/**
	 * @param biplot true for the biplot, false for the 3-D and 2-D views of the objects
	 * @return whether the view shows the genes
	 */
	protected boolean showsGenes(boolean biplot)
	{
		return biplot || !experiments;
	}

	protected boolean showsExperiments(boolean biplot)
	{
		return biplot || experiments;
	}

	/**
	 * @return whether the 2-D view shows genes and experiments, rather than the objects alone
	 */
	protected boolean isJoint2D()
	{
		return false;
	}

	/**
	 * @return the 3-D view of the objects' first three coordinates, built once
	 */
	public PCA3DView create3DView(LogPanel logPanel)
	{
		if (objectView == null)
			objectView = create3DView(false);
		return objectView;
	}

	/**
	 * @param biplot true shows genes and experiments, the variables scaled to the objects' range
	 */
	protected PCA3DView create3DView(boolean biplot)
	{
		float[][] genes = showsGenes(biplot) ? firstThree(geneCoordinates) : null;
		float[][] samples = showsExperiments(biplot) ? firstThree(experimentCoordinates) : null;
		if (biplot && scalesVariables())
		{
			float[][] variables = experiments ? genes : samples;
			float ratio = largest(experiments ? samples : genes) / Math.max(largest(variables), Float.MIN_VALUE);
			for (float[] row : variables)
				for (int c = 0; c < 3; c++)
					row[c] *= ratio;
		}
		Result3D result3D = new Result3D(genesis, expressionMatrix, genes == null ? null : new FloatMatrix(genes), samples == null ? null : new FloatMatrix(samples), null, 0, new LogPanel());
		// only the 3-D leaf shows a popup; the biplot's leaf keeps the result as its content
		return new PCA3DView(genesis, result3D, biplot ? null : (LeafInfo)((DefaultMutableTreeNode)resultNode.getChildAt(0)).getUserObject());
	}

	private static float[][] firstThree(float[][] coordinates)
	{
		float[][] points = new float[coordinates.length][3];
		for (int i = 0; i < coordinates.length; i++)
			System.arraycopy(coordinates[i], 0, points[i], 0, Math.min(3, coordinates[i].length));
		return points;
	}

	private static float largest(float[][] points)
	{
		float largest = 0;
		for (float[] point : points)
			for (float value : point)
				largest = Math.max(largest, Math.abs(value));
		return largest;
	}

	/**
	 * Shows the view of the current drawing mode.
	 */
	public void refresh()
	{
		int mode = genesis.drawingMode;
		if (mode == getModes()[1])
			create3DView(null).createContent(new LogPanel());
		else if (mode == getModes()[2])
		{
			if (biplotView == null)
				biplotView = create3DView(true);
			biplotView.createContent(new LogPanel());
		}
		else if (mode == getModes()[3])
			genesis.setPanel(create2DView());
		else if (mode == getModes()[4])
			genesis.setPanel(createComponentPlot());
		else if (mode == getModes()[5])
			genesis.setPanel(getTable());
		else if (mode == getModes()[6])
			genesis.setPanel(createEigenvaluePlot());
		else if (mode == getModes()[7])
			genesis.setPanel(getEigenvalueTable());
	}

	protected String getAxisLabel(int component)
	{
		float sum = 0;
		for (float value : eigenvalues)
			sum += value;
		return getAxisName() + (component + 1) + (component < eigenvalues.length && sum > 0 ? String.format(" (%.1f%%)", 100 * eigenvalues[component] / sum) : "");
	}

	/**
	 * @return the scatter plot of the first two coordinates: genes grey with their groups in
	 *         colour, experiments labelled, and the searched gene
	 */
	protected JComponent create2DView()
	{
		XYSeriesCollection dataset = new XYSeriesCollection();
		Vector<Color> colors = new Vector<Color>();
		int labelled = -1;
		boolean joint = isJoint2D();
		if (showsGenes(joint))
		{
			addSeries(dataset, colors, "Genes", geneCoordinates, null, Color.gray);
			for (Object group : expressionMatrix.getGeneGroups())
				addSeries(dataset, colors, ((Group)group).getName(), geneCoordinates, ((Group)group).getElements(), ((Group)group).getColor());
		}
		if (showsExperiments(joint))
		{
			labelled = dataset.getSeriesCount();
			addSeries(dataset, colors, "Experiments", experimentCoordinates, null, Color.blue);
			for (Object group : expressionMatrix.getSampleGroups())
				addSeries(dataset, colors, ((Group)group).getName(), experimentCoordinates, ((Group)group).getElements(), ((Group)group).getColor());
		}
		searchSeries = new XYSeries("Search result", false, true);
		if (searchedGene >= 0 && showsGenes(joint))
			searchSeries.add(coordinate(geneCoordinates, searchedGene, 0), coordinate(geneCoordinates, searchedGene, 1));
		dataset.addSeries(searchSeries);
		colors.add(Color.red);

		JFreeChart chart = ChartFactory.createScatterPlot(title, getAxisLabel(0), getAxisLabel(1), dataset, PlotOrientation.VERTICAL, true, true, false);
		XYPlot plot = chart.getXYPlot();
		plot.setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
		renderer.setAutoPopulateSeriesShape(false);
		renderer.setBaseShape(new Ellipse2D.Double(-2.5, -2.5, 5, 5));
		for (int i = 0; i < colors.size(); i++)
			renderer.setSeriesPaint(i, colors.get(i));
		renderer.setSeriesShape(colors.size() - 1, new Ellipse2D.Double(-5, -5, 10, 10));
		renderer.setSeriesVisibleInLegend(colors.size() - 1, Boolean.FALSE);
		if (labelled >= 0)
		{
			renderer.setSeriesItemLabelGenerator(labelled, new XYItemLabelGenerator()
			{
				public String generateLabel(XYDataset data, int series, int item)
				{
					return expressionMatrix.getExperimentName(item);
				}
			});
			renderer.setSeriesItemLabelsVisible(labelled, Boolean.TRUE);
		}
		plot.setRenderer(renderer);
		return chartPanel(chart);
	}

	private static float coordinate(float[][] coordinates, int row, int component)
	{
		return component < coordinates[row].length ? coordinates[row][component] : 0f;
	}

	private static void addSeries(XYSeriesCollection dataset, Vector<Color> colors, String name, float[][] coordinates, int[] rows, Color color)
	{
		XYSeries series = new XYSeries(name + (dataset.getSeriesIndex(name) >= 0 ? " " + dataset.getSeriesCount() : ""), false, true);
		for (int i = 0; i < (rows == null ? coordinates.length : rows.length); i++)
		{
			int row = rows == null ? i : rows[i];
			series.add(coordinate(coordinates, row, 0), coordinate(coordinates, row, 1));
		}
		dataset.addSeries(series);
		colors.add(color);
	}

	private static ChartPanel chartPanel(JFreeChart chart)
	{
		chart.setBackgroundPaint(Color.white);
		chart.getPlot().setBackgroundPaint(Color.white);
		chart.getTitle().setFont(new Font("Dialog", Font.BOLD, 14));
		return new ChartPanel(chart);
	}

	/**
	 * @return the profiles of the first three components over the experiments: the experiments'
	 *         coordinates
	 */
	protected JComponent createComponentPlot()
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int c = 0; c < Math.min(3, eigenvalues.length); c++)
			for (int e = 0; e < experimentCoordinates.length; e++)
				dataset.addValue(experimentCoordinates[e][c], getAxisLabel(c), (e + 1) + " " + expressionMatrix.getExperimentName(e));
		JFreeChart chart = ChartFactory.createLineChart(title + ": " + getViewNames()[3], "Experiment", "Coordinate", dataset, PlotOrientation.VERTICAL, true, true, false);
		chart.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		return chartPanel(chart);
	}

	protected JComponent createEigenvaluePlot()
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int c = 0; c < eigenvalues.length; c++)
			dataset.addValue(eigenvalues[c], "Eigenvalue", getAxisName() + (c + 1));
		return chartPanel(ChartFactory.createBarChart(title + ": Eigenvalues", "Component", "Eigenvalue", dataset, PlotOrientation.VERTICAL, false, true, false));
	}

	/**
	 * @return one row per component: eigenvalue, share of the total and cumulative share
	 */
	public GenesisTable getEigenvalueTable()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Component", "Eigenvalue", "Variance (%)", "Cumulative (%)" }, 0);
		double sum = 0, cumulative = 0;
		for (float value : eigenvalues)
			sum += value;
		for (int c = 0; c < eigenvalues.length; c++)
		{
			cumulative += eigenvalues[c];
			model.addRow(new Object[] { getAxisName() + (c + 1), Float.valueOf(eigenvalues[c]), Float.valueOf((float)(sum > 0 ? 100 * eigenvalues[c] / sum : 0)), Float.valueOf((float)(sum > 0 ? 100 * cumulative / sum : 0)) });
		}
		return new GenesisTable(model);
	}

	/**
	 * @return the eigenvectors: one row per variable, its coefficient on each component; the
	 *         searched gene is selected
	 */
	public GenesisTable getTable()
	{
		Vector<String> columns = new Vector<String>();
		columns.add(experiments ? "UID" : "Experiment");
		if (experiments)
			columns.add("Name");
		for (int c = 0; c < eigenvalues.length; c++)
			columns.add(getAxisName() + (c + 1));
		DefaultTableModel model = new DefaultTableModel(columns, 0);

		float[][] coefficients = experiments ? geneCoordinates : experimentCoordinates;
		for (int i = 0; i < coefficients.length; i++)
		{
			Vector<Object> row = new Vector<Object>();
			row.add(experiments ? expressionMatrix.getUniqueID(i) : expressionMatrix.getExperimentName(i));
			if (experiments)
				row.add(expressionMatrix.getGeneName(i));
			for (float value : coefficients[i])
				row.add(Float.valueOf(value));
			model.addRow(row);
		}

		final GenesisTable table = new GenesisTable(model);
		if (experiments && searchedGene >= 0)
		{
			table.setRowSelectionInterval(searchedGene, searchedGene);
			final Rectangle cell = table.getCellRect(searchedGene, 0, true);
			// queued behind the setPanel that shows the table
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					table.scrollRectToVisible(cell);
				}
			});
		}
		return table;
	}

	/**
	 * @return a search result for the gene that shows it in the 2-D view, or in the eigenvector
	 *         table when the genes are the variables
	 */
	public SearchResult createSearchResult(int gene)
	{
		SearchResult result = new SearchResult(title + ": " + expressionMatrix.getUniqueID(gene), Integer.valueOf(gene), getModes()[0]);
		result.addContent(resultNode);
		result.addContent(resultNode.getChildAt(showsGenes(false) ? 2 : 4));
		return result;
	}

	public void showSearchResult(SearchResult searchResult)
	{
		searchedGene = ((Integer)searchResult.getContent()).intValue();
		expressionMatrix.setSelectedGene(searchedGene);
	}

	public void clearSearch()
	{
		searchedGene = -1;
		if (searchSeries != null)
			searchSeries.clear();
	}
}

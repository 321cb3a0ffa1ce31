package at.ixdavan.genome.genesis.cluster.CA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.util.XMLHandler;
import at.ixdavan.genome.util.swing.GenesisTable;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The result of a correspondence analysis of the matrix, read as a table of genes by experiments.
 * The values are made non-negative by adding the negated smallest value, if it is negative; a
 * missing value takes the mean of its gene's present values. With P the table divided by its total,
 * r and c its row and column sums, the standardized residuals (P - r c^T) / sqrt(r c^T) are
 * decomposed; the eigenvalues are the principal inertias, which add up to the total inertia
 * (chi-square / total), and the genes and experiments get their principal coordinates. The views
 * are those of the PCA; the 3-D view shows the genes, the joint views genes and experiments.
 */
public class CA extends PCA
{
	private static final int[] MODES = { Genesis.MODE_CA, Genesis.MODE_CA_3D, Genesis.MODE_CA_3D_NEW, Genesis.MODE_CA_2D, Genesis.MODE_CA_PC_PLOTS,
			Genesis.MODE_CA_INFORMATION, Genesis.MODE_CA_EIGENVALUES_PLOT, Genesis.MODE_CA_EIGENVALUES_VALUES };
	private static final String[] VIEW_NAMES = { "3D View", "3D Joint View", "2D View", "Principal Axes", "Information", "Eigenvalues Plot", "Eigenvalues" };

	// not initialized here: the project constructor reads them before field initializers would run
	private double total;
	private float shift;

	/**
	 * Calculates the correspondence analysis of the matrix and adds the result to the program
	 * tree.
	 */
	public CA(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis, expressionMatrix, "Correspondence Analysis");
		calculate();
		addToTree();
	}

	/**
	 * Restores a result saved with the project and adds it to the program tree.
	 */
	public CA(Genesis genesis, ExpressionMatrix expressionMatrix, Element xmlNode)
	{
		super(genesis, expressionMatrix, xmlNode);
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
		return "Axis ";
	}

	protected boolean scalesVariables()
	{
		return false;
	}

	protected boolean showsExperiments(boolean joint)
	{
		return joint;
	}

	protected boolean isJoint2D()
	{
		return true;
	}

	protected boolean showsGenes(boolean joint)
	{
		return true;
	}

	protected void readXml(String name, String text)
	{
		if (name.equals("Total"))
			total = Double.parseDouble(text);
		if (name.equals("Shift"))
			shift = Float.parseFloat(text);
	}

	public Node toXml(Document doc)
	{
		Element node = (Element)super.toXml(doc);
		XMLHandler.appendNode(doc, node, "Total", total);
		XMLHandler.appendNode(doc, node, "Shift", shift);
		return node;
	}

	public void calculate()
	{
		long start = System.currentTimeMillis();
		int genes = expressionMatrix.getNumberOfGenes();
		int samples = expressionMatrix.getNumberOfExperiments();

		float smallest = 0;
		for (int g = 0; g < genes; g++)
			for (int e = 0; e < samples; e++)
				if (expressionMatrix.get(g, e) < smallest)
					smallest = expressionMatrix.get(g, e);
		shift = smallest < 0 ? -smallest : 0;

		double[][] table = new double[genes][samples];
		for (int g = 0; g < genes; g++)
		{
			double sum = 0;
			int present = 0;
			for (int e = 0; e < samples; e++)
				if (!Float.isNaN(expressionMatrix.get(g, e)))
				{
					sum += expressionMatrix.get(g, e) + shift;
					present++;
				}
			for (int e = 0; e < samples; e++)
				table[g][e] = Float.isNaN(expressionMatrix.get(g, e)) ? (present > 0 ? sum / present : 0) : expressionMatrix.get(g, e) + shift;
		}

		double[][][] result = correspond(table);
		eigenvalues = toFloat(result[0])[0];
		geneCoordinates = toFloat(result[1]);
		experimentCoordinates = toFloat(result[2]);
		total = result[3][0][0];
		calculationTime = System.currentTimeMillis() - start;
	}

	/**
	 * The correspondence analysis of a non-negative table.
	 *
	 * @return { { principal inertias }, row principal coordinates, column principal coordinates,
	 *         { { total of the table } } }, with min(rows, columns) - 1 axes (at least one); a row
	 *         or column that sums to 0 lies at the origin
	 */
	public static double[][][] correspond(double[][] table)
	{
		int rows = table.length, columns = table[0].length;
		double total = 0;
		double[] r = new double[rows], c = new double[columns];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
			{
				total += table[i][j];
				r[i] += table[i][j];
				c[j] += table[i][j];
			}
		for (int i = 0; i < rows; i++)
			r[i] /= total;
		for (int j = 0; j < columns; j++)
			c[j] /= total;

		double[][] residuals = new double[rows][columns];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
				if (r[i] > 0 && c[j] > 0)
					residuals[i][j] = (table[i][j] / total - r[i] * c[j]) / Math.sqrt(r[i] * c[j]);

		// the PCA decomposition divides the products by rows - 1; its scores are U times the
		// singular values, its coefficients V
		double[][][] svd = decompose(residuals);
		double divisor = Math.max(rows - 1, 1);
		int axes = Math.max(Math.min(rows, columns) - 1, 1);
		double[] inertias = new double[axes];
		double[][] rowCoordinates = new double[rows][axes];
		double[][] columnCoordinates = new double[columns][axes];
		for (int a = 0; a < axes; a++)
		{
			inertias[a] = svd[0][0][a] * divisor;
			double singular = Math.sqrt(inertias[a]);
			for (int i = 0; i < rows; i++)
				rowCoordinates[i][a] = r[i] > 0 ? svd[2][i][a] / Math.sqrt(r[i]) : 0;
			for (int j = 0; j < columns; j++)
				columnCoordinates[j][a] = c[j] > 0 ? svd[1][j][a] * singular / Math.sqrt(c[j]) : 0;
		}
		return new double[][][] { { inertias }, rowCoordinates, columnCoordinates, { { total } } };
	}

	/**
	 * @return the properties of the analysis
	 */
	public GenesisTable getTable()
	{
		double inertia = 0;
		for (float value : eigenvalues)
			inertia += value;
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
		model.addRow(new Object[] { "Genes", String.valueOf(geneCoordinates.length) });
		model.addRow(new Object[] { "Experiments", String.valueOf(experimentCoordinates.length) });
		model.addRow(new Object[] { "Added to the values", String.valueOf(shift) });
		model.addRow(new Object[] { "Total of the table", String.valueOf((float)total) });
		model.addRow(new Object[] { "Total inertia", String.valueOf((float)inertia) });
		model.addRow(new Object[] { "Chi-square", String.valueOf((float)(inertia * total)) });
		model.addRow(new Object[] { "Axes", String.valueOf(eigenvalues.length) });
		model.addRow(new Object[] { "Calculation time", calculationTime + " ms" });
		return new GenesisTable(model);
	}
}

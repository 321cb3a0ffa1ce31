package at.ixdavan.genome.charts;

/**
 * Float matrix for the chart distance functions: rows are species, columns are samples. It offers
 * the accessors of both distance function families.
 */
public class FloatMatrix extends at.ixdavan.genome.util.FloatMatrix
{
	public FloatMatrix(float[][] values)
	{
		super(values);
	}

	public float[] getRow(int row)
	{
		return values[row];
	}

	/**
	 * Takes the column index first.
	 */
	public float getValue(int column, int row)
	{
		return values[row][column];
	}

	public int getRowCount()
	{
		return getRowDimension();
	}

	public int getColumnCount()
	{
		return getColumnDimension();
	}

	/**
	 * Number of rows.
	 */
	public int Q()
	{
		return getRowDimension();
	}

	/**
	 * Number of columns.
	 */
	public int K()
	{
		return getColumnDimension();
	}

	public float C(int row, int column)
	{
		return values[row][column];
	}
}

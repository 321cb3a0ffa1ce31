package at.ixdavan.genome.util;

/**
 * Dense matrix of floats, stored row by row.
 */
public class FloatMatrix
{
	/**
	 * The rows of the matrix; values[r][c].
	 */
	public float[][] values;

	/**
	 * The same array as values, under the name some callers use.
	 */
	public float[][] data;

	public FloatMatrix(float[][] values)
	{
		this.values = values;
		this.data = values;
	}

	public FloatMatrix(int rows, int columns)
	{
		this(new float[rows][columns]);
	}

	public int getRowDimension()
	{
		return values.length;
	}

	public int getColumnDimension()
	{
		return values.length == 0 ? 0 : values[0].length;
	}

	public float get(int row, int column)
	{
		return values[row][column];
	}

	public void set(int row, int column, float value)
	{
		values[row][column] = value;
	}
}

package at.ixdavan.genome.genesis;

import java.util.Vector;

/**
 * Growable buffer the data readers fill while parsing: columns of values (Double, null when
 * missing), attribute columns (gene identifiers) with optional descriptor columns (gene names),
 * column names, colour groups and gene weights/order. Values are addressed (column, row).
 */
public class DynamicExpressionMatrix
{
	public boolean hasGeneWeights;
	public boolean hasGeneOrder;
	public boolean hasSpotWeights;

	private Vector<Vector> attributes = new Vector<Vector>();
	private Vector<Vector> descriptors = new Vector<Vector>();
	private Vector<Vector> values = new Vector<Vector>();
	private Vector columnNames = new Vector();
	private Vector<Integer> colorGroups = new Vector<Integer>();
	private Vector geneWeights = new Vector();
	private Vector geneOrder = new Vector();
	private Vector spotWeights = new Vector();

	public void addAttributeColumn(int column)
	{
		attributes.add(new Vector());
		descriptors.add(null);
	}

	/**
	 * Gives the attribute column descriptors.
	 */
	public void addDescriptorColumn(int column)
	{
		descriptors.set(column, new Vector());
	}

	public void addColumnName(String name)
	{
		columnNames.add(name);
		values.add(new Vector());
	}

	public void addColorGroup(Integer group)
	{
		colorGroups.add(group);
	}

	public void addAttributeValue(int column, String value)
	{
		attributes.get(column).add(value);
	}

	public void addDescriptor(int column, String descriptor)
	{
		descriptors.get(column).add(descriptor);
	}

	public void addGeneWeight(Float weight)
	{
		geneWeights.add(weight);
	}

	public void addGeneOrder(Float order)
	{
		geneOrder.add(order);
	}

	public void addValue(int column, Double value)
	{
		values.get(column).add(value);
	}

	public int getAttributeColumnCount()
	{
		return attributes.size();
	}

	public Vector getAttributeValues(int column)
	{
		return attributes.get(column);
	}

	/**
	 * @return the descriptors of the attribute column, null if it has none
	 */
	public Vector getDescriptors(int column)
	{
		return descriptors.get(column);
	}

	public boolean hasDescriptors(int column)
	{
		return descriptors.get(column) != null;
	}

	public int getColorGroupCount()
	{
		return colorGroups.size();
	}

	public Vector<Integer> getColorGroups()
	{
		return colorGroups;
	}

	public int getColumnCount()
	{
		return columnNames.size();
	}

	public Object getColumnName(int column)
	{
		return columnNames.get(column);
	}

	public Vector getColumnNames()
	{
		return columnNames;
	}

	/**
	 * @return the number of rows read, counted in the first attribute column
	 */
	public int getGeneCount()
	{
		return attributes.isEmpty() ? 0 : attributes.get(0).size();
	}

	public int getRowCount()
	{
		return getGeneCount();
	}

	public Vector getGeneWeights()
	{
		return geneWeights;
	}

	public Vector getGeneOrder()
	{
		return geneOrder;
	}

	public Vector getSpotWeights()
	{
		return spotWeights;
	}

	public Object getValue(int column, int row)
	{
		return values.get(column).get(row);
	}

	public Object getAnnotation(int column, int row)
	{
		return attributes.get(column).get(row);
	}
}

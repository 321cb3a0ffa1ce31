package at.ixdavan.genome.genesis;

import java.util.Vector;

/**
 * Growable buffer the data readers fill while parsing: columns of values, attribute and
 * descriptor columns, column names, colour groups and gene weights/order.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class DynamicExpressionMatrix
{
	public boolean hasGeneWeights;
	public boolean hasGeneOrder;
	public boolean hasSpotWeights;

	public void addAttributeColumn(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addDescriptorColumn(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addColumnName(String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addColorGroup(Integer group)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addAttributeValue(int column, String value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addDescriptor(int column, String descriptor)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addGeneWeight(Float weight)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addGeneOrder(Float order)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addValue(int column, Double value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getAttributeColumnCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getAttributeValues(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getDescriptors(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasDescriptors(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getColorGroupCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<Integer> getColorGroups()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getColumnCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Object getColumnName(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getColumnNames()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getGeneCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getRowCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneOrder()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getSpotWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Object getValue(int column, int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Object getAnnotation(int column, int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

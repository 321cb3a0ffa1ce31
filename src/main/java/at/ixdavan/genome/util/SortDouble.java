/*
 * Wraps a double used as a sort key, carrying either an int tag or a second double alongside.
 * Ordering uses only the first value.
 */
package at.ixdavan.genome.util;

public class SortDouble implements java.lang.Comparable {
	
	/**
	 * Stays 0 when built from two doubles.
	 */
	private int additionalIndex = 0;
	
	/**
	 * Slot 1 is filled only by the two-double constructor; otherwise getValue(1) returns null.
	 */
	private java.lang.Double[] values = new Double[2];
	
	public SortDouble(double value, int additionalIndex)	{
		values[0] = new Double(value);
		this.additionalIndex = additionalIndex;
	}
	
	public SortDouble(double value1, double value2)	{
		values[0] = new Double(value1);
		values[1] = new Double(value2);
	}
	
	public int compareTo(Object o)	{
		return(values[0].compareTo(((SortDouble)o).getValue()));
	}
	
	public Double getValue()	{
		return(values[0]);
	}

	public void setValue(double value)	{
		values[0] = new Double(value);
	}

	public Double getValue(int index)	{
		return(values[index]);
	}
	
	public double doubleValue()	{
		return((values[0]).doubleValue());
	}
	
	public double doubleValue(int index)	{
		return((values[index]).doubleValue());
	}
	
	public int getAdditionalIndex()	{
		return(additionalIndex);
	}
}

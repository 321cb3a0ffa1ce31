package at.ixdavan.genome.genesis;

/**
 * One input field of a values filter dialog: its label, an optional unit and the field width.
 */
public class FilterParameter
{
	public String label;
	public String unit;
	public int width;

	public FilterParameter(String label, String unit, int width)
	{
		this.label = label;
		this.unit = unit;
		this.width = width;
	}
}

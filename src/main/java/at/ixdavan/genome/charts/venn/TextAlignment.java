package at.ixdavan.genome.charts.venn;

/**
 * A wrapper for values for text alignment, inside other objects like ellipses
 * 
 * 
 */
class TextAlignment
{
	/**
	 * Horizontal values run from 0 to 2; vertical uses only 0 and 2, so TOP equals LEFT and BOTTOM
	 * equals RIGHT numerically.
	 */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	public static final int TOP = 0;
	public static final int BOTTOM = 2;

	private int horizontal = LEFT;
	private int vertical = TOP;


	public TextAlignment()
	{
	}


	/**
	 * 
	 * @param horizontal
	 *            Horizontal alignment, see left, center and right values
	 * @param vertical
	 *            Vertical alignment, see top and bottom values
	 */
	public TextAlignment( int horizontal , int vertical )
	{
		// Values are stored as given, without range checks.
		this.horizontal = horizontal;
		this.vertical = vertical;
	}


	public int getHorizontal()
	{
		return horizontal;
	}


	public void setHorizontal( int horizontal )
	{
		this.horizontal = horizontal;
	}


	public int getVertical()
	{
		return vertical;
	}


	public void setVertical( int vertical )
	{
		this.vertical = vertical;
	}
}

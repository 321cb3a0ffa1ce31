package at.ixdavan.genome.charts.venn;

import at.ixdavan.genome.util.geom.RotatingEllipse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * Wrapper for the ellipses displayed in the venn diagram, adding color and label attributes
 * 
 */
class Ellipse extends RotatingEllipse
{
	// Labels are the labels next to the ellipses
	private String label;

	// Label position
	private Point2D labelPosition = new Point2D.Double();

	// Label color
	private Color color = Color.red;

	// Label text alignment
	private TextAlignment alignment = new TextAlignment();

	/**
	 * 
	 * @param size
	 *            Ellipse size
	 * @param position
	 *            Ellipse center
	 */
	public Ellipse( Dimension size , Point2D position )
	{
		// Size and center describe the ellipse itself; the label has its own position in
		// labelPosition, which starts at the origin.
		super( size , position );
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public Point2D getLabelPosition()
	{
		return labelPosition;
	}

	public void setLabelPosition( Point2D labelPosition )
	{
		// Stores the caller's point itself, so later changes to that point move the label.
		this.labelPosition = labelPosition;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor( Color color )
	{
		this.color = color;
	}

	public TextAlignment getAlignment()
	{
		return alignment;
	}

	public void setAlignment( TextAlignment alignment )
	{
		this.alignment = alignment;
	}

}

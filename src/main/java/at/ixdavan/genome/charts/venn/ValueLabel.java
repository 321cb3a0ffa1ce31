/*
 * Holds what one region label of the venn diagram shows: an integer count, its percentage, the
 * point where it is drawn, the group membership of the region and optional text. Constructors and
 * setters store the given objects by reference, so a caller that later changes the membership
 * array or the point also changes the label.
 */
package at.ixdavan.genome.charts.venn;

import java.awt.geom.Point2D;

/**
 * Labels to translate from the position in the diagram to the value
 * 
 */
class ValueLabel
{
	private Point2D position;
	private Integer value;
	private Number percentage;
	private boolean[] membership;
	/**
	 * Text stays empty unless the five-argument constructor or setText supplies it.
	 */
	private String text = "";


	public ValueLabel( Integer value , Number percentage , Point2D position , boolean[] memberGroups )
	{
		this.value = value;
		this.percentage = percentage;
		this.position = position;
		this.membership = memberGroups;
	}


	public ValueLabel( Integer value , Number percentage , Point2D position , boolean[] memberGroups , String text )
	{
		this( value , percentage , position , memberGroups );
		this.text = text;
	}


	public Point2D getPosition()
	{
		return position;
	}


	public void setPosition( Point2D position )
	{
		this.position = position;
	}


	public Integer getValue()
	{
		return value;
	}


	public void setValue( Integer value )
	{
		this.value = value;
	}


	public Number getPercentage()
	{
		return percentage;
	}


	public void setPercentage( Number percentage )
	{
		this.percentage = percentage;
	}


	public boolean[] getMembership()
	{
		return membership;
	}


	public void setMembership( boolean[] membership )
	{
		this.membership = membership;
	}


	public String getText()
	{
		return text;
	}


	public void setText( String text )
	{
		this.text = text;
	}
}

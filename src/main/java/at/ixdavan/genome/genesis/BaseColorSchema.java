/*
 * Holds four colors, a width and height, and the URL of a background image for a color scheme. The
 * constructor takes the colors from an array by position and stores every value through its
 * setter. No setter checks its argument, so nulls are kept as given.
 */
package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.net.URL;

/**
 * Color scheme.
 */
public class BaseColorSchema
{
	private int width;
	private int height;

	private Color primaryColor;
	private Color secondaryColor;
	private Color tertiaryColor;
	private Color quaternaryColor;
	/**
	 * URL where background image is located.
	 */
	private URL imageUrl;

	/**
	 * The colors array must have at least four entries: index 0 is primary, 1 secondary, 2
	 * tertiary and 3 quaternary. A shorter array throws ArrayIndexOutOfBoundsException, a null
	 * array throws NullPointerException, and any further entries are ignored.
	 */
	public BaseColorSchema(Color[] colors, int width, int height, URL imageUrl)
	{
		setPrimaryColor(colors[0]);
		setSecondaryColor(colors[1]);
		setTertiaryColor(colors[2]);
		setQuaternaryColor(colors[3]);
		setHeight(height);
		setWidth(width);
		setImageUrl(imageUrl);
	}

	public Color[] getColors()
	{
		Color[] colors = new Color[13];
		colors[0] = primaryColor;
		colors[1] = secondaryColor;
		colors[2] = tertiaryColor;
		colors[3] = quaternaryColor;
		return colors;	
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public Color getPrimaryColor()
	{
		return primaryColor;
	}

	/**
	 * The parameter name differs from the field name, but the value is simply stored as the
	 * primary color.
	 */
	public void setPrimaryColor(Color baseGradientColor)
	{
		this.primaryColor = baseGradientColor;
	}

	public Color getSecondaryColor()
	{
		return secondaryColor;
	}

	public void setSecondaryColor(Color secondaryColor)
	{
		this.secondaryColor = secondaryColor;
	}

	public Color getTertiaryColor()
	{
		return tertiaryColor;
	}

	public void setTertiaryColor(Color tertiaryColor)
	{
		this.tertiaryColor = tertiaryColor;
	}

	public Color getQuaternaryColor()
	{
		return quaternaryColor;
	}

	public void setQuaternaryColor(Color quaternaryColor)
	{
		this.quaternaryColor = quaternaryColor;
	}

	public URL getImageUrl()
	{
		return imageUrl;
	}

	/**
	 * The URL is only stored; nothing here checks whether an image exists there.
	 */
	public void setImageUrl(URL imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}

package at.ixdavan.genome.go;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

/**
 * The look of the GO term panel's pie charts (one per program).
 */
public class GOProperties
{
	private static GOProperties instance;

	public static synchronized GOProperties getInstance()
	{
		if (instance == null)
			instance = new GOProperties();
		return instance;
	}

	public boolean isPieChart3D()
	{
		return false;
	}

	public boolean isLabelShadowVisible()
	{
		return false;
	}

	public boolean isShadowVisible()
	{
		return true;
	}

	/**
	 * @return the widest label as a share of the plot width
	 */
	public double getMaximumLabelWidth()
	{
		return 0.25;
	}

	public Paint getLabelOutlinePaint()
	{
		return Color.gray;
	}

	public Paint getLabelPaint()
	{
		return Color.black;
	}

	public Paint getLabelBackgroundPaint()
	{
		return new Color(255, 255, 230);
	}

	public Paint getLabelLinkPaint()
	{
		return Color.gray;
	}

	public Font getLabelFont()
	{
		return new Font("Dialog", Font.PLAIN, 10);
	}
}

/*
 * Draws the figure of merit against the number of clusters as a red line graph with dots on a
 * white background, inside a fixed 60-pixel margin that holds the title and axis labels. The
 * vertical axis runs from zero to 10 percent above the largest value that is not NaN, with five
 * labelled ticks. Points are spread evenly from the left to the right end of the axis and are
 * numbered from 1.
 */
package at.ixdavan.genome.genesis.cluster.FOM;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * The content component of the figure-of-merit viewer: the figure of merit over the number of
 * clusters as a line graph that fills the component. Genesis shows it in place of the drawing
 * area.
 */
public class GenesisFOMContentComponent extends JComponent
{
	private static final int MARGIN = 60;

	private float[] values;

	/**
	 * @param values the figure of merit of 1, 2, ... clusters
	 */
	public GenesisFOMContentComponent(float[] values)
	{
		this.values = values;
		setOpaque(true);
	}

	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());

		float max = 0f;
		for (float value : values)
			max = Float.isNaN(value) ? max : Math.max(max, value);
		// If every value is NaN or none is above zero, the scale falls back to 1 so the division
		// below never divides by zero. For example, a largest value of 2.0 gives a top label of
		// 2.20.
		max = max > 0f ? max * 1.1f : 1f;
		int width = getWidth() - 2 * MARGIN;
		int height = getHeight() - 2 * MARGIN;
		int bottom = MARGIN + height;

		g.setColor(Color.black);
		g.setFont(new Font("Dialog", Font.BOLD, 12));
		g.drawString("Figure of merit", MARGIN, MARGIN - 25);
		g.setFont(new Font("Dialog", Font.PLAIN, 11));
		g.drawLine(MARGIN, MARGIN, MARGIN, bottom);
		g.drawLine(MARGIN, bottom, MARGIN + width, bottom);
		g.drawString("Number of clusters", MARGIN + width / 2 - 45, bottom + 40);
		for (int i = 0; i <= 4; i++)
		{
			int y = bottom - i * height / 4;
			g.drawLine(MARGIN - 4, y, MARGIN, y);
			g.drawString(String.format("%.2f", max * i / 4), 8, y + 4);
		}

		int[] x = new int[values.length];
		int[] y = new int[values.length];
		for (int k = 0; k < values.length; k++)
		{
			// A single value sits in the middle of the axis, because k * width / (length - 1)
			// would divide by zero; a width of 400 with 5 values puts the points 100 pixels apart.
			x[k] = MARGIN + (values.length > 1 ? k * width / (values.length - 1) : width / 2);
			y[k] = bottom - Math.round(values[k] / max * height);
			g.setColor(Color.black);
			g.drawLine(x[k], bottom, x[k], bottom + 4);
			g.drawString(String.valueOf(k + 1), x[k] - 3, bottom + 18);
		}
		g.setColor(Color.red);
		g.setStroke(new BasicStroke(2f));
		g.drawPolyline(x, y, values.length);
		for (int k = 0; k < values.length; k++)
			g.fillOval(x[k] - 4, y[k] - 4, 8, 8);
	}
}

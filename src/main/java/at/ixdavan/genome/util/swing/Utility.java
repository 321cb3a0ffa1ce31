package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Drawing helpers.
 */
public class Utility
{
	private static final Color[] RAINBOW = { Color.blue, Color.cyan, Color.green, Color.yellow, Color.red };

	/**
	 * Fills the rectangle from left to right with a rainbow of the given number of colour steps
	 * (1 to 4): blue, cyan, green, yellow, red for 4.
	 */
	public static void drawRainbow(Graphics2D g, int x, int y, int width, int height, int steps)
	{
		steps = Math.max(1, Math.min(steps, RAINBOW.length - 1));
		for (int i = 0; i < steps; i++)
		{
			int from = x + width * i / steps, to = x + width * (i + 1) / steps;
			g.setPaint(new GradientPaint(from, y, RAINBOW[i], to, y, RAINBOW[i + 1]));
			g.fillRect(from, y, to - from + 1, height);
		}
	}
}

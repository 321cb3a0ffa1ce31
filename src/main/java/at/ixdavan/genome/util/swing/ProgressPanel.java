package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Small progress indicator of the status bar, 200 pixels wide in the main window. set takes a value
 * from 0 to 200 (a full bar), reset clears it.
 */
public class ProgressPanel extends JPanel
{
	private static final int MAXIMUM = 200;

	private int progress = 0;

	/**
	 * @param value progress from 0 to 200, clipped to that range
	 */
	public void set(int value)
	{
		progress = Math.max(0, Math.min(MAXIMUM, value));
		repaint();
	}

	public void reset()
	{
		set(0);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (progress == 0)
			return;

		Insets insets = getInsets();
		int width = getWidth() - insets.left - insets.right;
		int height = getHeight() - insets.top - insets.bottom;
		int barWidth = width * progress / MAXIMUM;

		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(insets.left, 0, new Color(0, 0, 128), insets.left + width, 0, new Color(0, 128, 255)));
		g2.fillRect(insets.left, insets.top, barWidth, height);
	}
}

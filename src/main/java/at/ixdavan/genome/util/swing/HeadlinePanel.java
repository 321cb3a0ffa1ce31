package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Headline strip above the tree and the drawing area: a dark blue gradient on which white text
 * is placed.
 */
public class HeadlinePanel extends JPanel
{
	private static final Color DARK = new Color(0, 0, 80);
	private static final Color LIGHT = new Color(60, 100, 166);

	public HeadlinePanel()
	{
		setBackground(DARK);
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(0, 0, DARK, getWidth(), 0, LIGHT));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}

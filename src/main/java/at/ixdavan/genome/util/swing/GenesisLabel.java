package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Headline label on a dark blue background, for white text. The background is a gradient from
 * navy to blue or plain navy, with corners rounded by the given arc (0 = square).
 */
public class GenesisLabel extends JLabel
{
	private static final Color DARK = new Color(0, 0, 80);
	private static final Color LIGHT = new Color(60, 100, 166);

	private final boolean gradient;
	private final int arc;

	public GenesisLabel(String text, boolean gradient, int arc)
	{
		super(text);
		this.gradient = gradient;
		this.arc = arc;
		setOpaque(false);
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (gradient)
			g2.setPaint(new GradientPaint(0, 0, DARK, getWidth(), 0, LIGHT));
		else
			g2.setColor(DARK);
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
		super.paintComponent(g);
	}
}

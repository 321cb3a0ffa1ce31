package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel with a blue background that darkens from top to bottom. The background colour is the
 * upper colour of the gradient, so subclasses may set their own blue.
 */
public class BluePanel extends JPanel
{
	public BluePanel()
	{
		setBackground(new Color(60, 100, 166));
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		Color top = getBackground();
		g2.setPaint(new GradientPaint(0, 0, top, 0, Math.max(getHeight(), 1), top.darker().darker()));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}

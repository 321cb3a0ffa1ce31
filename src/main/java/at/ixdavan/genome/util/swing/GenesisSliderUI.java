/*
 * Paints the thumb of a Metal slider as a rounded rectangle filled with a vertical blue-to-navy
 * gradient and outlined in white.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Metal slider with a rounded navy thumb, used in the Genesis look and feel.
 */
public class GenesisSliderUI extends MetalSliderUI
{
	public void paintThumb(Graphics g)
	{
		Rectangle r = thumbRect;
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(new GradientPaint(r.x, r.y, new Color(60, 100, 166), r.x, r.y + r.height, new Color(0, 0, 80)));
		// Width and height less one keep the white outline inside thumbRect; the Metal thumb
		// itself is never painted, since super is not called.
		g2.fillRoundRect(r.x, r.y, r.width - 1, r.height - 1, 6, 6);
		g2.setColor(Color.white);
		g2.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 6, 6);
	}
}

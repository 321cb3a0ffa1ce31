/*
 * Draws each echoed character of a password field as a filled antialiased circle centred in that
 * character's width.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.text.Element;
import javax.swing.text.PasswordView;

/**
 * Password view that shows each character as a round bullet instead of the echo character.
 */
public class PasswordViewXP extends PasswordView
{
	public PasswordViewXP(Element element)
	{
		super(element);
	}

	protected float drawEchoCharacter(Graphics2D g, float x, float y, char c)
	{
		float width = g.getFontMetrics().charWidth(c);
		// For a width of 8 and an ascent of 10 the dot is 5.6 pixels wide, placed 1.2 pixels in
		// and centred 5 pixels above the baseline.
		float size = Math.min(width, g.getFontMetrics().getAscent()) * 0.7f;
		Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.fill(new Ellipse2D.Float(x + (width - size) / 2, y - g.getFontMetrics().getAscent() / 2f - size / 2, size, size));
		// Restores the caller's hint; returning x plus the width moves the next dot along.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
		return x + width;
	}
}

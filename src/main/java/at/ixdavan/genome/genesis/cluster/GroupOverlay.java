package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.Group;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The legend drawn over the 3-D result view: a colour box and the name of each group.
 */
public class GroupOverlay
{
	private static final int BOX = 10, GAP = 5, BORDER = 8;

	/**
	 * @param groups the groups in legend order
	 * @param whiteBackground true draws black text for a white scene, else white text
	 * @param font the font of the group names
	 * @return the legend image
	 */
	public static BufferedImage createOverlay(Vector groups, boolean whiteBackground, Font font)
	{
		FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
		int lineHeight = Math.max(BOX, metrics.getHeight()) + GAP;
		int width = 0;
		for (Object group : groups)
			width = Math.max(width, metrics.stringWidth(((Group)group).getName()));

		BufferedImage image = new BufferedImage(2 * BORDER + BOX + GAP + width, 2 * BORDER + groups.size() * lineHeight - GAP, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(whiteBackground ? Color.white : Color.black);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.gray);
		g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
		g.setFont(font);

		for (int i = 0; i < groups.size(); i++)
		{
			Group group = (Group)groups.get(i);
			int y = BORDER + i * lineHeight;
			g.setColor(group.getColor());
			g.fillRect(BORDER, y + (lineHeight - GAP - BOX) / 2, BOX, BOX);
			g.setColor(whiteBackground ? Color.black : Color.white);
			g.drawString(group.getName(), BORDER + BOX + GAP, y + metrics.getAscent());
		}
		g.dispose();
		return image;
	}
}

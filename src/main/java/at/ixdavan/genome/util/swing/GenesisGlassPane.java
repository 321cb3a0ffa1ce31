package at.ixdavan.genome.util.swing;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane of the main window. While a message is shown it dims the window, shows the message in
 * a box in the middle and keeps mouse input away from the components below.
 */
public class GenesisGlassPane extends JComponent
{
	private String message;

	public GenesisGlassPane()
	{
		setOpaque(false);
		addMouseListener(new MouseAdapter() { });
		addMouseMotionListener(new MouseAdapter() { });
	}

	/**
	 * Shows the message over the window; null hides the glass pane.
	 */
	public void setMessage(String message)
	{
		this.message = message;
		setVisible(message != null);
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		if (message == null)
			return;

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		g2.setColor(Color.gray);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setComposite(AlphaComposite.SrcOver);

		g2.setFont(new Font("Dialog", Font.BOLD, 14));
		FontMetrics fm = g2.getFontMetrics();
		int boxWidth = fm.stringWidth(message) + 40;
		int boxHeight = fm.getHeight() + 30;
		int x = (getWidth() - boxWidth) / 2;
		int y = (getHeight() - boxHeight) / 2;

		g2.setColor(new Color(0, 0, 80));
		g2.fillRoundRect(x, y, boxWidth, boxHeight, 15, 15);
		g2.setColor(Color.white);
		g2.drawString(message, x + 20, y + 15 + fm.getAscent());
		g2.dispose();
	}
}

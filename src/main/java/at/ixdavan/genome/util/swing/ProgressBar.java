package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Small non-modal window with a progress bar for long operations. The bar runs from 0 to the
 * maximum given at creation; set (or update) moves it, dispose closes the window. Both may be
 * called from any thread.
 */
public class ProgressBar extends JDialog
{
	private final int maximum;
	private volatile int value = 0;
	private final Color startColor;
	private final Color endColor;
	private final Color troughColor;
	private final Color textColor;
	private final JLabel percentLabel = new JLabel("0%");

	public ProgressBar(Frame owner, String text, int maximum)
	{
		this(owner, text, new Color(0, 0, 128), new Color(0, 128, 255), Color.white, Color.black, maximum);
	}

	public ProgressBar(Frame owner, String text, Color startColor, Color endColor, Color troughColor, int maximum)
	{
		this(owner, text, startColor, endColor, troughColor, Color.black, maximum);
	}

	/**
	 * @param startColor  left colour of the bar gradient
	 * @param endColor    right colour of the bar gradient
	 * @param troughColor colour of the part of the bar not yet filled
	 * @param textColor   colour of the texts and of the bar frame
	 * @param maximum     value of a full bar
	 */
	public ProgressBar(Frame owner, String text, Color startColor, Color endColor, Color troughColor, Color textColor, int maximum)
	{
		super(owner, text, false);
		this.maximum = Math.max(maximum, 1);
		this.startColor = startColor;
		this.endColor = endColor;
		this.troughColor = troughColor;
		this.textColor = textColor;

		JLabel label = new JLabel(text);
		label.setForeground(textColor);
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		percentLabel.setForeground(textColor);
		percentLabel.setFont(new Font("Dialog", Font.BOLD, 12));

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setOpaque(false);
		textPanel.add(label, BorderLayout.WEST);
		textPanel.add(percentLabel, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBackground(Color.white);
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(textPanel, BorderLayout.NORTH);
		content.add(new BarPanel(), BorderLayout.CENTER);

		setContentPane(content);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * @param newValue new position of the bar, between 0 and the maximum
	 */
	public void set(int newValue)
	{
		value = Math.max(0, Math.min(maximum, newValue));
		percentLabel.setText((int) (100L * value / maximum) + "%");
		repaint();
	}

	/**
	 * Same as set.
	 */
	public void update(int newValue)
	{
		set(newValue);
	}

	private class BarPanel extends JPanel
	{
		BarPanel()
		{
			setOpaque(false);
			setPreferredSize(new Dimension(300, 18));
		}

		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			int width = getWidth() - 1;
			int height = getHeight() - 1;

			g2.setColor(troughColor);
			g2.fillRect(0, 0, width, height);
			g2.setPaint(new GradientPaint(0, 0, startColor, width, 0, endColor));
			g2.fillRect(0, 0, (int) ((long) width * value / maximum), height);
			g2.setColor(textColor);
			g2.drawRect(0, 0, width, height);
		}
	}
}

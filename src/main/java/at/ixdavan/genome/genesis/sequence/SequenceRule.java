package at.ixdavan.genome.genesis.sequence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The ruler beside a sequence text in the 12 point monospaced font: a tick at every base, a
 * longer one at every fifth and the base number at every tenth. Bases are numbered from
 * start + 1; a horizontal ruler runs along a line of text, a vertical one down its lines.
 */
public class SequenceRule extends JComponent
{
	private static final int SIZE = 20;

	private int start;
	private boolean horizontal;
	private int length;

	public SequenceRule(int start, boolean horizontal)
	{
		this.start = start;
		this.horizontal = horizontal;
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setOpaque(true);
		setBackground(Color.white);
	}

	public void setPreferredWidth(int width)
	{
		length = width;
		setPreferredSize(horizontal ? new Dimension(width, SIZE) : new Dimension(SIZE, width));
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.setFont(new Font("Dialog", Font.PLAIN, 9));

		int step = horizontal ? getFontMetrics(getFont()).charWidth('A') : getFontMetrics(getFont()).getHeight();
		for (int i = 0; i * step < length; i++)
		{
			int base = start + i + 1;
			int p = i * step + step / 2;
			int tick = base % 10 == 0 ? 8 : base % 5 == 0 ? 5 : 2;
			if (horizontal)
				g.drawLine(p, SIZE - tick, p, SIZE - 1);
			else
				g.drawLine(SIZE - tick, p, SIZE - 1, p);
			if (base % 10 == 0)
				g.drawString(String.valueOf(base), horizontal ? p - g.getFontMetrics().stringWidth(String.valueOf(base)) / 2 : 0, horizontal ? 9 : p - 1);
		}
	}
}

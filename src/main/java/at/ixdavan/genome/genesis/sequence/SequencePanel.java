/*
 * Draws the rows of a SequenceHandler in a scroll pane with one View class that paints three
 * parts, picked by its part code: the viewport shows bases and feature colours, the row header
 * shows titles and the column header shows the ruler. All x positions are a column times the
 * monospaced cell width, so rows and ruler line up. setFeatureColors entries are looked up at each
 * paint, so a colour change shows at the next repaint.
 */
package at.ixdavan.genome.genesis.sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the sequences of a SequenceHandler one row each, in columns, with their features
 * coloured, the titles on the left and a ruler of column numbers on top.
 */
public class SequencePanel extends JPanel
{
	private static final int ROWS = 0, TITLES = 1, RULER = 2;
	private static final int ROW_HEIGHT = 18;

	private SequenceHandler sequenceHandler;
	private HashMap<String, Color[]> featureColors = new HashMap<String, Color[]>();
	private Font font = new Font("Monospaced", Font.PLAIN, 12);
	private int cellWidth;
	private View rows = new View(ROWS), titles = new View(TITLES), ruler = new View(RULER);

	public SequencePanel(SequenceHandler sequenceHandler)
	{
		setLayout(new BorderLayout());
		// The font is monospaced, so the width of 'A' is the width of every character in a row.
		cellWidth = getFontMetrics(font).charWidth('A');

		JScrollPane scrollPane = new JScrollPane(rows);
		scrollPane.setRowHeaderView(titles);
		scrollPane.setColumnHeaderView(ruler);
		// One click of the horizontal scroll bar moves ten columns.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10 * cellWidth);
		add(scrollPane, BorderLayout.CENTER);

		setSequenceHandler(sequenceHandler);
	}

	/**
	 * Shows the handler's sequences; may be called from any thread.
	 */
	public void setSequenceHandler(SequenceHandler sequenceHandler)
	{
		this.sequenceHandler = sequenceHandler;
		// Sizes are set on the Swing event thread, as Swing requires of component changes.
		SwingUtilities.invokeLater(() ->
		{
			int length = 0;
			for (int i = 0; i < sequenceHandler.getSequenceCount(); i++)
				length = Math.max(length, sequenceHandler.getSequence(i).length());
			// Example: three rows give 3 * 18 + 5 = 59 pixels.
			int height = sequenceHandler.getSequenceCount() * ROW_HEIGHT + 5;
			rows.setPreferredSize(new Dimension(length * cellWidth + 10, height));
			titles.setPreferredSize(new Dimension(90, height));
			ruler.setPreferredSize(new Dimension(length * cellWidth + 10, 20));
			rows.revalidate();
			ruler.revalidate();
			titles.revalidate();
			repaint();
		});
	}

	/**
	 * Features of this type are drawn in these colours.
	 */
	public void setFeatureColors(String type, Color textColor, Color backgroundColor)
	{
		featureColors.put(type, new Color[] { textColor, backgroundColor });
	}

	private class View extends JComponent
	{
		private int part;

		View(int part)
		{
			this.part = part;
			setOpaque(true);
		}

		protected void paintComponent(Graphics g)
		{
			Rectangle clip = g.getClipBounds();
			g.setColor(Color.white);
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			g.setFont(font);
			// Columns the clip touches; with clip x 70, width 35 and cellWidth 7 this gives first
			// 10 and last 16, and the +1 covers a partly shown cell.
			int first = clip.x / cellWidth, last = (clip.x + clip.width) / cellWidth + 1;

			if (part == RULER)
			{
				g.setColor(Color.darkGray);
				// Starts at the multiple of ten at or before first and ticks every ten columns;
				// every fiftieth tick is longer and numbered from 1, so column 0 reads 1.
				for (int column = first - first % 10; column <= last; column += 10)
				{
					g.drawLine(column * cellWidth, column % 50 == 0 ? 12 : 16, column * cellWidth, 20);
					if (column % 50 == 0)
						g.drawString(String.valueOf(column + 1), column * cellWidth + 2, 11);
				}
				return;
			}

			for (int i = 0; i < sequenceHandler.getSequenceCount(); i++)
			{
				int y = i * ROW_HEIGHT;
				if (part == TITLES)
				{
					g.setColor(Color.darkGray);
					g.drawString(sequenceHandler.getTitle(i), 5, y + 13);
					continue;
				}

				String row = sequenceHandler.getSequence(i);
				// Ends at the end of the row, so shorter rows leave blank space.
				int end = Math.min(last, row.length());
				// Text colour per visible column, where null means black; a later feature over the
				// same columns overwrites both the background and the text colour of an earlier
				// one.
				Color[] text = new Color[Math.max(0, end - first)];
				for (Feature feature : sequenceHandler.getFeatures(i))
				{
					Color[] colors = featureColors.get(feature.getType());
					// Clips the feature's half-open range to the visible columns; a feature whose
					// type has no colours or that shows no column is skipped.
					int from = (int) Math.max(first, feature.getStart()), to = (int) Math.min(end, feature.getEnd());
					if (colors == null || from >= to)
						continue;
					g.setColor(colors[1]);
					g.fillRect(from * cellWidth, y, (to - from) * cellWidth, ROW_HEIGHT - 2);
					for (int column = from; column < to; column++)
						text[column - first] = colors[0];
				}
				for (int column = first; column < end; column++)
				{
					g.setColor(text[column - first] == null ? Color.black : text[column - first]);
					g.drawString(row.substring(column, column + 1), column * cellWidth, y + 13);
				}
			}
		}
	}
}

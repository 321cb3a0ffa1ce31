/*
 * Draws a summary of one UCSC alignment: a title, its path, its chromosome count and its total
 * length. When the alignment has chromosomes, it then draws one row per chromosome. Each row has a
 * grey bar for the chromosome's length, a blue mark over the aligned region and the region's
 * coordinates and aligned bases as text. All bars share one scale, so the longest chromosome fills
 * BAR_WIDTH. After painting, the panel updates its preferred size to fit every row.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Shows a UCSC alignment: its path and, per chromosome, a bar of its length (scaled to the longest
 * chromosome) with the aligned region marked, and its aligned bases.
 */
public class UCSCAlignmentPanel extends JPanel
{
	/**
	 * Pixel width of the longest chromosome's bar; each row's text starts at 150 + BAR_WIDTH = 650
	 * pixels, to the right of every bar.
	 */
	private static final int BAR_WIDTH = 500;

	private UCSCAlignment alignment;
	private DecimalFormat numberFormat = new DecimalFormat("#,##0");
	private Font boldFont = new Font("Dialog", Font.BOLD, 11);
	private Font plainFont = new Font("Dialog", Font.PLAIN, 11);

	public UCSCAlignmentPanel(UCSCAlignment alignment)
	{
		this.alignment = alignment;
		setBackground(ProgramProperties.getInstance().getBackgroundColor());
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g2.setColor(ProgramProperties.getInstance().getHeaderColor());
		g2.setFont(new Font("Dialog", Font.BOLD, 20));
		g2.drawString("UCSC Alignment " + alignment.getName(), 20, 40);

		g2.setColor(ProgramProperties.getInstance().getTextColor());
		g2.setFont(boldFont);
		g2.drawString("Path:", 20, 75);
		g2.drawString("Chromosomes:", 20, 95);
		g2.drawString("Total length:", 20, 115);
		g2.setFont(plainFont);
		g2.drawString(String.valueOf(alignment.getPath()), 120, 75);
		// Without chromosomes only the title and path are drawn, and the preferred size is left as
		// it is.
		if (alignment.getChromosomes() == null)
			return;
		g2.drawString(String.valueOf(alignment.getChromosomes().size()), 120, 95);
		g2.drawString(numberFormat.format(alignment.getTotalLength()), 120, 115);

		int y = 150;
		// Math.max(1, ...) avoids a division by zero for a maximum length of 0. For example, a
		// maximum of 250,000,000 gives 0.000002 pixels per base, so a 125,000,000 base chromosome
		// gets a 250 pixel bar.
		double scale = (double) BAR_WIDTH / Math.max(1, alignment.getMaxChromosomeLength());
		for (Chromosome chromosome : alignment.getChromosomes())
		{
			g2.setColor(ProgramProperties.getInstance().getTextColor());
			g2.setFont(boldFont);
			g2.drawString("Chromosome " + chromosome.getName(), 20, y + 12);
			g2.setColor(new Color(220, 220, 220));
			g2.fillRect(140, y, (int) (chromosome.getLength() * scale), 15);
			g2.setColor(new Color(61, 123, 218));
			// The region includes both its start and its end, hence end - start + 1 bases, and is
			// at least one pixel wide. For example, 1,000 bases at 0.000002 pixels per base give
			// 0.002, which is raised to 1.
			g2.fillRect(140 + (int) (chromosome.getStart() * scale), y, (int) Math.max(1, (chromosome.getEnd() - chromosome.getStart() + 1) * scale), 15);
			g2.setColor(ProgramProperties.getInstance().getTextColor());
			g2.setFont(plainFont);
			g2.drawString(numberFormat.format(chromosome.getStart()) + " - " + numberFormat.format(chromosome.getEnd()) + ", "
					+ numberFormat.format(chromosome.getBases()) + " bases aligned", 150 + BAR_WIDTH, y + 12);
			// Rows are 25 pixels apart, and bars are 15 high.
			y += 25;
		}
		// The width covers the bars plus the text column. Comparing before setting means
		// revalidate, which asks for a new layout, runs only when the row count has changed, not
		// on every repaint.
		Dimension size = new Dimension(BAR_WIDTH + 400, y + 20);
		if (!size.equals(getPreferredSize()))
		{
			setPreferredSize(size);
			revalidate();
		}
	}
}

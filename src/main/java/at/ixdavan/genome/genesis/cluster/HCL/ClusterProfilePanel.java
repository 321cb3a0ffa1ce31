/*
 * Draws one chart per gene cluster in a grid of 320-by-220 pixel cells, three to a row, each
 * scaled to the smallest and largest present value of its own cluster. For each sample it computes
 * the mean and population standard deviation over the cluster's genes, skipping NaN values. The
 * centroid view draws a bar of mean plus and minus one standard deviation at each sample; the
 * expression view draws one line per gene. Both views then join the means with a thick line. The
 * titles list drives the loop, and members and colors are read at the same index, so all three
 * lists must be equally long.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JPanel;

/**
 * Profiles of gene clusters over the samples, one chart per cluster, three charts a row. The
 * centroid view draws the mean of each sample with its standard deviation; the expression view
 * draws every gene of the cluster and the mean in black.
 */
public class ClusterProfilePanel extends JPanel
{
	private static final int CHART_WIDTH = 320, CHART_HEIGHT = 220, PER_ROW = 3, MARGIN = 30;

	private ExpressionMatrix matrix;
	private List<String> titles;
	private List<int[]> members;
	private List<Color> colors;
	private boolean centroid;

	public ClusterProfilePanel(ExpressionMatrix matrix, List<String> titles, List<int[]> members, List<Color> colors, boolean centroid)
	{
		this.matrix = matrix;
		this.titles = titles;
		this.members = members;
		this.colors = colors;
		this.centroid = centroid;
		setBackground(Color.white);
		// Rounds the cluster count up to whole rows, with at least one row so the empty-panel
		// message has room; for example, 7 clusters need 3 rows, 660 pixels high.
		int rows = Math.max(1, (titles.size() + PER_ROW - 1) / PER_ROW);
		setPreferredSize(new Dimension(PER_ROW * CHART_WIDTH, rows * CHART_HEIGHT));
	}

	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(new Font("Dialog", Font.PLAIN, 11));
		if (titles.isEmpty())
		{
			g.setColor(Color.black);
			g.drawString("No gene clusters yet: select a subtree of the gene dendrogram and choose Create cluster.", 20, 30);
			return;
		}
		for (int i = 0; i < titles.size(); i++)
			paintChart(g, (i % PER_ROW) * CHART_WIDTH, (i / PER_ROW) * CHART_HEIGHT, i);
	}

	private void paintChart(Graphics2D g, int x0, int y0, int index)
	{
		int[] genes = members.get(index);
		int samples = matrix.getSampleCount();
		float[] mean = new float[samples];
		float[] sd = new float[samples];
		float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
		for (int s = 0; s < samples; s++)
		{
			int n = 0;
			for (int gene : genes)
			{
				float v = matrix.get(gene, s);
				if (Float.isNaN(v))
					continue;
				mean[s] += v;
				sd[s] += v * v;
				n++;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			mean[s] = n > 0 ? mean[s] / n : Float.NaN;
			// Variance is the mean of squares minus the square of the mean, clamped at zero
			// because float rounding can make it slightly negative. A sample with no present value
			// gets a NaN mean, which every drawing loop below skips.
			sd[s] = n > 0 ? (float)Math.sqrt(Math.max(0, sd[s] / n - mean[s] * mean[s])) : 0;
		}
		// min above max means the cluster had no present value at all, so a range of -1 to 1 is
		// used. A flat cluster, where min equals max, is widened by 1 each way so yPos never
		// divides by zero.
		if (min > max)
		{
			min = -1;
			max = 1;
		}
		if (min == max)
		{
			min -= 1;
			max += 1;
		}
		int left = x0 + MARGIN, top = y0 + MARGIN, width = CHART_WIDTH - 2 * MARGIN, height = CHART_HEIGHT - 2 * MARGIN;

		g.setColor(Color.black);
		g.drawString(titles.get(index) + " (" + genes.length + " genes)", left, y0 + 20);
		g.drawRect(left, top, width, height);
		// The zero baseline is drawn only when zero lies strictly inside the chart's range.
		if (min < 0 && max > 0)
		{
			g.setColor(Color.lightGray);
			int zero = yPos(0, min, max, top, height);
			g.drawLine(left, zero, left + width, zero);
		}
		g.setColor(colors.get(index));
		if (centroid)
		{
			for (int s = 0; s < samples; s++)
				if (!Float.isNaN(mean[s]))
					g.drawLine(xPos(s, samples, left, width), yPos(mean[s] - sd[s], min, max, top, height), xPos(s, samples, left, width), yPos(mean[s] + sd[s], min, max, top, height));
		}
		else
		{
			for (int gene : genes)
				for (int s = 1; s < samples; s++)
					if (!Float.isNaN(matrix.get(gene, s - 1)) && !Float.isNaN(matrix.get(gene, s)))
						g.drawLine(xPos(s - 1, samples, left, width), yPos(matrix.get(gene, s - 1), min, max, top, height), xPos(s, samples, left, width), yPos(matrix.get(gene, s), min, max, top, height));
		}
		g.setColor(centroid ? colors.get(index) : Color.black);
		g.setStroke(new BasicStroke(2));
		for (int s = 1; s < samples; s++)
			if (!Float.isNaN(mean[s - 1]) && !Float.isNaN(mean[s]))
				g.drawLine(xPos(s - 1, samples, left, width), yPos(mean[s - 1], min, max, top, height), xPos(s, samples, left, width), yPos(mean[s], min, max, top, height));
		g.setStroke(new BasicStroke(1));
		g.setColor(Color.black);
		g.drawString(String.format("%.2f", max), x0 + 2, top + 10);
		g.drawString(String.format("%.2f", min), x0 + 2, top + height);
	}

	private static int xPos(int sample, int samples, int left, int width)
	{
		return left + (samples > 1 ? sample * width / (samples - 1) : width / 2);
	}

	private static int yPos(float value, float min, float max, int top, int height)
	{
		// Maps max to the top edge and min to the bottom; with min -2, max 2 and height 160, the
		// value 0 lands at top + 80.
		return top + (int)((max - value) / (max - min) * height);
	}
}

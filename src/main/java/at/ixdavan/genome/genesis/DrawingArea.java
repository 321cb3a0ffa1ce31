package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The views of the expression matrix. In the expression image modes it shows the image the matrix
 * calculated (the page, the gene group or the samples of the sample group) at the fixed header
 * width, with the selected gene framed and the gene names and group colours to its right; a click
 * selects the gene and the sample under the mouse. In the centroid and expression view modes it
 * plots the mean profile of the shown genes with its standard deviation, or the profile of every
 * shown gene. With no matrix it is an empty panel.
 */
public class DrawingArea extends JPanel implements Printable
{
	/**
	 * Emptied whenever the image is recalculated.
	 */
	public Vector cachedImages = new Vector();
	/**
	 * The gap the matrix leaves in its image before a gene or sample marked with a gap.
	 */
	private static final int GAP = 5;
	public ExpressionMatrix expressionMatrix;
	private Genesis genesis;
	private Group geneGroup;
	private Group sampleGroup;
	/**
	 * The image of the group given with setGroup, or null for the matrix's image.
	 */
	private BufferedImage groupImage;
	private boolean legendVisible = true;
	/**
	 * False for a copy in another view (the GO term panel) that the header panel does not head.
	 */
	public boolean headerVisible = true;

	public DrawingArea(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;

		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				selectAt(e.getX(), e.getY());
			}
		});
	}

	public Group getGeneGroup()
	{
		return geneGroup;
	}

	public void setGeneGroup(Group group)
	{
		geneGroup = group;
	}

	public Group getSampleGroup()
	{
		return sampleGroup;
	}

	public void setSampleGroup(Group group)
	{
		sampleGroup = group;
	}

	/**
	 * Shows only the genes of the group, in an image of its own.
	 */
	public void setGroup(Group group)
	{
		geneGroup = group;
		expressionMatrix.calculateGeneGroupImage(group.getElements(), false, false);
		groupImage = expressionMatrix.getImage();
	}

	/**
	 * @param legendVisible whether the group colours are shown beside the image
	 */
	public void setLegendVisible(boolean legendVisible)
	{
		this.legendVisible = legendVisible;
	}

	/**
	 * @return the size of the image with the gene names beside it
	 */
	public Dimension getRequiredSize()
	{
		BufferedImage image = groupImage != null ? groupImage : expressionMatrix.getImage();
		if (image == null)
			return new Dimension(0, 0);
		return new Dimension(ProgramProperties.getInstance().getHeaderOffset() + image.getWidth() + (ProgramProperties.getInstance().isViewGenenames() ? 400 : 30), image.getHeight() + 10);
	}

	/**
	 * @return the y pixel of the selected gene in the expression image, 0 when it is not shown
	 */
	public int getSelectedGenePosition()
	{
		int[] genes = getGenes();
		for (int row = 0; row < genes.length; row++)
			if (genes[row] == expressionMatrix.getSelectedGene())
				return rowY(row);
		return 0;
	}

	/**
	 * Fits the plot views to the visible area and repaints.
	 */
	public void updateExpressionView()
	{
		setPreferredSize(getParent() == null ? null : getParent().getSize());
		revalidate();
		repaint();
	}

	// ------------------------------------------------------------ what is shown, and where

	/**
	 * @return the genes shown, in display order: the gene group, or the page of the matrix
	 */
	private int[] getGenes()
	{
		if (geneGroup != null)
		{
			int[] position = new int[expressionMatrix.getNumberOfGenes()];
			for (int p = 0; p < position.length; p++)
				position[expressionMatrix.getGeneAt(p)] = p;
			Integer[] genes = Arrays.stream(geneGroup.getElements()).boxed().toArray(Integer[]::new);
			Arrays.sort(genes, Comparator.comparingInt(gene -> position[gene.intValue()]));
			return Arrays.stream(genes).mapToInt(Integer::intValue).toArray();
		}

		int[] genes = new int[expressionMatrix.getNumberOfDisplayedGenes()];
		for (int row = 0; row < genes.length; row++)
			genes[row] = expressionMatrix.getGeneAt(expressionMatrix.getFirstDisplayedGene() + row);
		return genes;
	}

	private int[] getSamples()
	{
		if (sampleGroup != null)
			return sampleGroup.getElements();

		int[] samples = new int[expressionMatrix.getNumberOfExperiments()];
		for (int i = 0; i < samples.length; i++)
			samples[i] = i;
		return samples;
	}

	/**
	 * @return the top of the row in the image; a gene group image has no gaps between genes
	 */
	private int rowY(int row)
	{
		int y = row * expressionMatrix.getCellHeight();
		if (geneGroup == null)
			y += expressionMatrix.getRowOffset(expressionMatrix.getFirstDisplayedGene() + row) - expressionMatrix.getRowOffset(expressionMatrix.getFirstDisplayedGene());
		return y;
	}

	/**
	 * @return the left of the column in the image; a sample group image has no gaps between
	 *         samples
	 */
	private int columnX(int column)
	{
		int[] samples = getSamples();
		int x = column * expressionMatrix.getColumnWidth();
		for (int i = 1; i <= column && i < samples.length && sampleGroup == null; i++)
			if (expressionMatrix.isSampleGap(samples[i]))
				x += GAP;
		return x;
	}

	private Color groupColor(Vector groups, int element)
	{
		for (int i = 0; i < groups.size(); i++)
			if (((Group)groups.get(i)).getMembers().contains(Integer.valueOf(element)))
				return ((Group)groups.get(i)).getColor();
		return null;
	}

	/**
	 * Selects the gene and the sample under the point.
	 */
	private void selectAt(int x, int y)
	{
		if (expressionMatrix == null || isPlotShown())
			return;

		int[] genes = getGenes();
		int row = genes.length - 1;
		while (row >= 0 && rowY(row) > y)
			row--;
		if (row < 0 || y >= rowY(row) + expressionMatrix.getCellHeight())
			return;

		int gene = genes[row];
		int[] samples = getSamples();
		x -= ProgramProperties.getInstance().getHeaderOffset();
		int column = samples.length - 1;
		while (column >= 0 && columnX(column) > x)
			column--;
		String text = expressionMatrix.getUniqueID(gene) + (expressionMatrix.hasGeneNames() ? "  " + expressionMatrix.getGeneName(gene) : "");
		if (column >= 0 && x < columnX(column) + expressionMatrix.getColumnWidth())
		{
			expressionMatrix.setSelectedSample(samples[column]);
			text += "  " + expressionMatrix.getExperimentName(samples[column]) + ": " + expressionMatrix.get(gene, samples[column]);
		}
		expressionMatrix.setSelectedGene(gene);
		ProgramProperties.getInstance().setStatusText(text);
		repaint();
		genesis.headerPanel.repaint();
	}

	// ------------------------------------------------------------ painting

	protected void paintComponent(Graphics g)
	{
		setBackground(ProgramProperties.getInstance().getBackgroundColor());
		super.paintComponent(g);

		if (expressionMatrix == null)
			return;

		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, ProgramProperties.getInstance().isTextAntialiasing() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		if (isPlotShown())
			paintPlot(g2, genesis.drawingMode == Genesis.MODE_CENTROID_VIEW || genesis.drawingMode == Genesis.GENE_GROUP_CENTROID_VIEW || genesis.drawingMode == Genesis.SAMPLE_GROUP_CENTROID_VIEW);
		else
			paintImage(g2);
	}

	/**
	 * @return whether the mode is one of the centroid or expression views, else the image is shown
	 */
	private boolean isPlotShown()
	{
		switch (genesis.drawingMode)
		{
			case Genesis.MODE_CENTROID_VIEW:
			case Genesis.GENE_GROUP_CENTROID_VIEW:
			case Genesis.SAMPLE_GROUP_CENTROID_VIEW:
			case Genesis.MODE_EXPRESSION_VIEW:
			case Genesis.GENE_GROUP_EXPRESSION_VIEW:
			case Genesis.SAMPLE_GROUP_EXPRESSION_VIEW:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Shows the image with the selected gene framed and the gene names and group colours to its
	 * right, and takes its size as the preferred size.
	 */
	private void paintImage(Graphics2D g)
	{
		BufferedImage image = groupImage != null ? groupImage : expressionMatrix.getImage();
		if (image == null)
			return;

		ProgramProperties properties = ProgramProperties.getInstance();
		int left = properties.getHeaderOffset();
		int height = expressionMatrix.getCellHeight();
		int[] genes = getGenes();
		int[] samples = getSamples();
		Vector geneGroups = expressionMatrix.getGeneGroups();
		Color missingColor = properties.getColorSchema().getQuaternaryColor();

		g.drawImage(image, left, 0, this);
		g.setFont(new Font("Dialog", Font.PLAIN, Math.max(Math.min(height, 12), 1)));

		for (int row = 0; row < genes.length; row++)
		{
			int y = rowY(row);
			// Missing values are marked while the toolbar shows them.
			for (int column = 0; column < samples.length && properties.isShowMissingValues(); column++)
				if (Float.isNaN(expressionMatrix.get(genes[row], samples[column])))
				{
					g.setColor(missingColor);
					g.fillRect(left + columnX(column), y, expressionMatrix.getColumnWidth(), height);
				}
			if (genes[row] == expressionMatrix.getSelectedGene() || (properties.isHighlightGenes() && expressionMatrix.isSearchResult(genes[row])))
			{
				g.setColor(genes[row] == expressionMatrix.getSelectedGene() ? Color.white : Color.yellow);
				g.drawRect(left, y, image.getWidth() - 1, height - 1);
			}

			int x = left + image.getWidth() + 5;
			Color groupColor = properties.isUseGroupColor() && legendVisible ? groupColor(geneGroups, genes[row]) : null;
			if (groupColor != null)
			{
				g.setColor(groupColor);
				g.fillRect(x, y, 10, height);
			}
			// Names need rows of 7 pixels or more to be legible.
			if (properties.isViewGenenames() && height >= 7)
			{
				g.setColor(properties.getTextColor());
				g.drawString(expressionMatrix.getUniqueID(genes[row]) + (expressionMatrix.hasGeneNames() ? "  " + expressionMatrix.getGeneName(genes[row]) : ""), x + 15, y + height - 1);
			}
		}

		Dimension size = getRequiredSize();
		if (!size.equals(getPreferredSize()))
		{
			setPreferredSize(size);
			revalidate();
		}
	}

	/**
	 * Plots the mean profile of the shown genes with bars of one standard deviation (centroid), or
	 * the profile of each gene under the mean (expression view). Profiles take their group colour,
	 * the selected gene is red; the maximum of the colour scale can be marked, the plot background
	 * painted as a gradient and the sample names written diagonally.
	 */
	private void paintPlot(Graphics2D g, boolean centroid)
	{
		ProgramProperties properties = ProgramProperties.getInstance();
		int[] genes = getGenes();
		int[] samples = getSamples();
		Vector geneGroups = expressionMatrix.getGeneGroups();

		float[][] values = new float[genes.length][samples.length];
		for (int i = 0; i < genes.length; i++)
			for (int j = 0; j < samples.length; j++)
				values[i][j] = expressionMatrix.get(genes[i], samples[j]);

		float[] mean = new float[samples.length];
		float[] sd = new float[samples.length];
		float min = -expressionMatrix.getMaximum(), max = expressionMatrix.getMaximum();
		for (int j = 0; j < samples.length; j++)
		{
			double sum = 0, squares = 0;
			int n = 0;
			for (int i = 0; i < genes.length; i++)
				if (!Float.isNaN(values[i][j]))
				{
					sum += values[i][j];
					squares += values[i][j] * values[i][j];
					n++;
					if (!centroid)
					{
						min = Math.min(min, values[i][j]);
						max = Math.max(max, values[i][j]);
					}
				}
			mean[j] = n == 0 ? Float.NaN : (float)(sum / n);
			sd[j] = n == 0 ? 0 : (float)Math.sqrt(Math.max(squares / n - mean[j] * mean[j], 0));
			if (n > 0)
			{
				min = Math.min(min, mean[j] - sd[j]);
				max = Math.max(max, mean[j] + sd[j]);
			}
		}

		int left = 60, top = 20, width = Math.max(getWidth() - left - 20, 100), height = Math.max(getHeight() - top - 100, 100);
		float scale = height / (max - min);
		float step = samples.length > 1 ? width / (float)(samples.length - 1) : 0;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, properties.isAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		if (properties.isGradientPainting())
		{
			g.setPaint(new GradientPaint(0, top, properties.getBackgroundColor(), 0, top + height, new Color(220, 228, 240)));
			g.fillRect(left, top, width, height);
		}
		g.setFont(new Font("Dialog", Font.PLAIN, 10));
		g.setColor(properties.getTextColor());
		g.drawRect(left, top, width, height);
		for (float tick : new float[] { min, 0, max })
		{
			int y = top + Math.round((max - tick) * scale);
			g.drawLine(left - 4, y, left, y);
			g.drawString(String.format("%.2f", tick), 5, y + 4);
		}
		for (int j = 0; j < samples.length; j++)
		{
			AffineTransform transform = g.getTransform();
			g.translate(left + j * step - 4, top + height + 8);
			g.rotate(properties.isUseDiagonalization() ? Math.PI / 4 : Math.PI / 2);
			g.drawString(expressionMatrix.getExperimentName(samples[j]), 0, 0);
			g.setTransform(transform);
		}
		if (properties.isIndicateAbsoluteMaximum())
		{
			g.setColor(Color.red);
			for (float limit : new float[] { -expressionMatrix.getMaximum(), expressionMatrix.getMaximum() })
				g.drawLine(left, top + Math.round((max - limit) * scale), left + width, top + Math.round((max - limit) * scale));
		}

		if (!centroid)
			for (int i = 0; i < genes.length; i++)
			{
				Color groupColor = properties.isUseGroupColor() ? groupColor(geneGroups, genes[i]) : null;
				g.setColor(genes[i] == expressionMatrix.getSelectedGene() ? Color.red : groupColor != null ? groupColor : Color.gray);
				plotLine(g, values[i], left, top, step, max, scale);
			}

		g.setStroke(new BasicStroke(2));
		g.setColor(centroid && geneGroup != null ? geneGroup.getColor() : properties.getTextColor());
		plotLine(g, mean, left, top, step, max, scale);
		if (centroid)
			for (int j = 0; j < samples.length; j++)
				if (!Float.isNaN(mean[j]))
					g.drawLine(Math.round(left + j * step), top + Math.round((max - mean[j] - sd[j]) * scale), Math.round(left + j * step), top + Math.round((max - mean[j] + sd[j]) * scale));
		g.setStroke(new BasicStroke(1));
	}

	private static void plotLine(Graphics2D g, float[] values, int left, int top, float step, float max, float scale)
	{
		for (int j = 1; j < values.length; j++)
			if (!Float.isNaN(values[j - 1]) && !Float.isNaN(values[j]))
				g.drawLine(Math.round(left + (j - 1) * step), top + Math.round((max - values[j - 1]) * scale), Math.round(left + j * step), top + Math.round((max - values[j]) * scale));
	}

	// ------------------------------------------------------------ header

	/**
	 * @return the y pixel of the first row: the image is drawn from the top
	 */
	public int getTopY()
	{
		return 0;
	}

	/**
	 * @return the height of the average and standard deviation bars below the sample names of the
	 *         header; 0 when no expression image is shown
	 */
	public int getHeaderBarsHeight()
	{
		ProgramProperties properties = ProgramProperties.getInstance();
		if (expressionMatrix == null || genesis.drawingMode != Genesis.MODE_EXPRESSION_IMAGE)
			return 0;
		return ((properties.isDisplayAverageBar() ? 1 : 0) + (properties.isDisplayStandardDeviationBar() ? 1 : 0)) * (properties.getAverageBarHeight() + 5);
	}

	/**
	 * Paints below the sample names of the header (from y on) the bars of the sample averages and
	 * standard deviations of the shown genes, each as high as set, and the colour scale in the
	 * fixed header width left of the columns.
	 */
	public void paintHeaderBars(Graphics2D g, int y)
	{
		ProgramProperties properties = ProgramProperties.getInstance();
		if (expressionMatrix == null || genesis.drawingMode != Genesis.MODE_EXPRESSION_IMAGE)
			return;

		int left = properties.getHeaderOffset();
		if (left > 30)
			expressionMatrix.paintMatrix(g, 5, y - 30, left - 10, null, false, false);

		int barHeight = properties.getAverageBarHeight();
		int[] genes = getGenes();
		int[] samples = getSamples();
		for (boolean average : new boolean[] { true, false })
		{
			if (!(average ? properties.isDisplayAverageBar() : properties.isDisplayStandardDeviationBar()))
				continue;

			for (int j = 0; j < samples.length; j++)
			{
				double sum = 0, squares = 0;
				int n = 0;
				for (int gene : genes)
				{
					float value = expressionMatrix.get(gene, samples[j]);
					if (!Float.isNaN(value))
					{
						sum += value;
						squares += value * value;
						n++;
					}
				}
				float mean = n == 0 ? 0 : (float)(sum / n);
				float value = average ? mean : (float)Math.sqrt(n == 0 ? 0 : Math.max(squares / n - mean * mean, 0));
				int h = Math.round(Math.min(Math.abs(value) / expressionMatrix.getMaximum(), 1) * barHeight);
				g.setColor(average ? expressionMatrix.getColor(value) : Color.gray);
				g.fillRect(left + columnX(j) + 1, y + barHeight - h, expressionMatrix.getColumnWidth() - 2, h);
			}
			y += barHeight + 5;
		}
	}

	// ------------------------------------------------------------ printing

	public int print(Graphics g, PageFormat pageFormat, int page)
	{
		if (page > 0)
			return NO_SUCH_PAGE;

		Graphics2D g2 = (Graphics2D)g;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		double scale = Math.min(1, Math.min(pageFormat.getImageableWidth() / Math.max(getWidth(), 1), pageFormat.getImageableHeight() / Math.max(getHeight(), 1)));
		g2.scale(scale, scale);
		ProgramProperties.getInstance().setPrinting(true);
		paint(g2);
		ProgramProperties.getInstance().setPrinting(false);
		return PAGE_EXISTS;
	}
}

package at.ixdavan.genome.util.swing;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.data.general.PieDataset;

/**
 * The pie plot drawn in 3D: each drawing hands its settings and section colours to a PiePlot3D.
 */
public class GenesisPiePlot3D extends GenesisPiePlot
{
	public GenesisPiePlot3D(PieDataset dataset)
	{
		super(dataset);
	}

	public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info)
	{
		PiePlot3D plot = new PiePlot3D(getDataset());
		plot.setStartAngle(getStartAngle());
		plot.setDirection(getDirection());
		plot.setCircular(isCircular());
		plot.setForegroundAlpha(getForegroundAlpha());
		plot.setInsets(getInsets());
		plot.setOutlinePaint(getOutlinePaint());
		plot.setShadowPaint(getShadowPaint());
		plot.setNoDataMessage(getNoDataMessage());
		plot.setLabelGenerator(getLabelGenerator());
		plot.setLabelFont(getLabelFont());
		plot.setLabelPaint(getLabelPaint());
		plot.setLabelBackgroundPaint(getLabelBackgroundPaint());
		plot.setLabelOutlinePaint(getLabelOutlinePaint());
		plot.setLabelShadowPaint(getLabelShadowPaint());
		plot.setLabelLinkPaint(getLabelLinkPaint());
		plot.setLabelLinkStroke(getLabelLinkStroke());
		plot.setMaximumLabelWidth(getMaximumLabelWidth());
		if (getDataset() != null)
			for (Object key : getDataset().getKeys())
				plot.setSectionPaint((Comparable)key, lookupSectionPaint((Comparable)key, true));
		plot.draw(g2, area, anchor, parentState, info);
	}
}

package at.ixdavan.genome.charts;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;

/**
 * Chart for plots of their own, without title and legend.
 */
public class SimpleChart extends JFreeChart
{
	private static final long serialVersionUID = 1L;

	public SimpleChart(Plot plot)
	{
		super(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
	}
}

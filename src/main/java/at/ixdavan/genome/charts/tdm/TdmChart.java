/*
 * Builds a chart around a TdmChartPlot through SimpleChart and sets the chart's background paint
 * to white.
 */
package at.ixdavan.genome.charts.tdm;

import at.ixdavan.genome.charts.SimpleChart;

import java.awt.Color;

public class TdmChart
    extends SimpleChart
{

    private static final long serialVersionUID = 7996520334583225636L;

    public TdmChart(TdmChartPlot dPlot)
    {
        super(dPlot);

        this.setBackgroundPaint(Color.white);
    }

}

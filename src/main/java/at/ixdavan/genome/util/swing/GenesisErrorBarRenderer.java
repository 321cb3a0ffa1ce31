/*
 * Renders the items of an XYPlot series in JFreeChart in one of two ways, chosen by the dataset
 * type. For a GenesisXYDataset, each item that has both a y value and an error value gets a
 * 10-pixel line across its y position, drawn when the plot is horizontal. Any other dataset is
 * drawn as a polyline: each item after the first is joined to the previous item of the same
 * series. Items whose x lies outside the domain axis range draw nothing themselves.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.PublicCloneable;

public class GenesisErrorBarRenderer extends AbstractXYItemRenderer
    implements XYItemRenderer, Cloneable, PublicCloneable, Serializable
{

  /**
   * A flag that controls whether the open ticks are
   * drawn.
   */
  private boolean drawOpenTicks;

  /**
   * A flag that controls whether the close ticks are
   * drawn.
   */
  private boolean drawCloseTicks;

  /**
   * Both tick flags start on. The setters fire a RendererChangeEvent so that listening plots
   * redraw.
   */
  public GenesisErrorBarRenderer()
  {

    this.drawOpenTicks = true;
    this.drawCloseTicks = true;
  }

  public boolean getDrawOpenTicks()
  {
    return this.drawOpenTicks;
  }

  public void setDrawOpenTicks(boolean draw)
  {
    this.drawOpenTicks = draw;
    notifyListeners(new RendererChangeEvent(this));
  }

  public boolean getDrawCloseTicks()
  {
    return this.drawCloseTicks;
  }

  public void setDrawCloseTicks(boolean draw)
  {
    this.drawCloseTicks = draw;
    notifyListeners(new RendererChangeEvent(this));
  }

  public void drawItem(Graphics2D g2, XYItemRendererState state,
                          Rectangle2D dataArea, PlotRenderingInfo info,
                          XYPlot plot, ValueAxis domainAxis,
                          ValueAxis rangeAxis, XYDataset dataset,
                          int series, int item, CrosshairState crosshairState,
                          int pass)
  {
    Number xValue = dataset.getXValue(series, item);
    if (xValue == null)
    {
      return;
    }

    double x = xValue.doubleValue();
    // Because item i draws the segment from item i-1, a segment appears only when its later end is
    // in range; the earlier end may lie outside it.
    if (!domainAxis.getRange().contains(x))
    {
      return;
    }

    // In a horizontal plot this domain coordinate is a vertical screen position, which is why the
    // line calls below swap their arguments.
    double xx = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());

    EntityCollection entities = null;
    if (info != null)
    {
      ChartRenderingInfo owner = info.getOwner();
      entities = owner.getEntityCollection();
    }

    PlotOrientation orientation = plot.getOrientation();
    RectangleEdge location = plot.getRangeAxisEdge();

    Paint itemPaint = getItemPaint(series, item);
    Stroke itemStroke = getItemStroke(series, item);

    // Paint and stroke are set once per item, so both branches draw in this series' style.
    g2.setPaint(itemPaint);
    g2.setStroke(itemStroke);

    if (dataset instanceof GenesisXYDataset)
    {
      GenesisXYDataset gXYD = (GenesisXYDataset) dataset;

      Number error = gXYD.getError(series, item);
      Number yValue = gXYD.getYValue(series, item);

      // Both the error and the y value must be present before anything is drawn for this item.
      Boolean dataPresent = (error != null) & (yValue != null);

      if (dataPresent.booleanValue())
      {
        double error1 = rangeAxis.valueToJava2D(error.doubleValue(), dataArea, location);
        // In a horizontal plot the y value becomes the screen x of a tick that spans from xx-5 to
        // xx+5.
        double existing1 = rangeAxis.valueToJava2D(yValue.doubleValue(), dataArea, location);

        if (orientation == PlotOrientation.HORIZONTAL)
        {
          // draw "center" line
          g2.draw(new Line2D.Double(existing1, xx - 5.0, existing1, xx + 5.0));
        }
      }

      double half = 0.0 + 2.0;
      if (domainAxis.isInverted())
      {
        half = -half;
      }
    }
    else // no error bars
    {
      // The first item has no predecessor, so a series of n items gives at most n-1 segments.
      if (item > 0)
      {

        Number x0 = dataset.getXValue(series, (item - 1));
        Number y0a = dataset.getYValue(series, (item - 1));
        Number y0b = dataset.getYValue(series, item);

        // A missing value at either end drops only this one segment; the neighboring segments
        // still draw.
        if ((x0 == null) || (y0a == null) || y0b == null)
        {
          return;
        }

        double x0a = domainAxis.valueToJava2D(x0.doubleValue(), dataArea, plot.getDomainAxisEdge());

        double y0a1 = rangeAxis.valueToJava2D(y0a.doubleValue(),dataArea,location);
        double y0b1 = rangeAxis.valueToJava2D(y0b.doubleValue(),dataArea,location);

        // Horizontal plots swap the screen axes. Joining (2, 5) to (3, 7) draws a line from
        // (screen y of 5, screen x of 2) to (screen y of 7, screen x of 3), while vertical plots
        // use (x, y) as given.
        if (orientation == PlotOrientation.HORIZONTAL)
        {
          g2.draw(new Line2D.Double(y0a1, x0a, y0b1, xx));
        }
        else if (orientation == PlotOrientation.VERTICAL)
        {
          g2.draw(new Line2D.Double(x0a, y0a1, xx, y0b1));
        }

      }
    }
  }

  /**
   * super.clone copies the two boolean flags, which are the only state this class adds.
   */
  public Object clone()
      throws CloneNotSupportedException
  {
    GenesisErrorBarRenderer clone = (GenesisErrorBarRenderer) super.clone();
    return clone;
  }

}

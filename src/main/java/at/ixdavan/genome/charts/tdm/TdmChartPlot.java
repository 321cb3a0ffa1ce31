/*
 * Draws a TdmChartDataset as a JFreeChart Plot: a lower-triangular grid of coloured, labelled
 * cells with a colour key beside it. The constructor renders a 1000-pixel yellow-to-blue gradient
 * once into gradientImage. drawMatrix and drawColorScale both look colours up by pixel index in
 * that strip instead of interpolating. draw gives the matrix the left 80% of the area and a
 * 15-step key the right side. Both drawing methods rebuild the shared labelFont and headerFont
 * fields on every call, so font sizes follow the most recent area drawn.
 */
package at.ixdavan.genome.charts.tdm;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;

public class TdmChartPlot
    extends Plot
{

    private static final long serialVersionUID = 1830529550526651552L;

    private static final String plotType = "tdmplot";

    private Font labelFont;

    private Font headerFont;

    private TdmChartDataset dataset;

    private static final Color startColor = java.awt.Color.yellow;

    private static final Color endColor = java.awt.Color.blue;

    private BufferedImage gradientImage;

    public TdmChartPlot(TdmChartDataset dataset)
    {
        super();

        this.dataset = dataset;
        // These sizes are only starting points; the drawing methods replace both fonts with sizes
        // derived from the area, keeping name and style.
        labelFont = new Font("Verdana", Font.PLAIN, 16);
        headerFont = new Font("Verdana", Font.BOLD, 18);

        // create gradient one time here for optimization only
        Point2D start = new Point2D.Double(0.0, 0.0);
        Point2D end = new Point2D.Double(1000.0, 0.0);
        GradientPaint paint = new GradientPaint(start, startColor, end, endColor);

        // The strip is 1000 pixels wide and one pixel high, so colour lookups must use x indices 0
        // to 999.
        gradientImage = new BufferedImage(1000, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = (Graphics2D) gradientImage.getGraphics();
        graphics.setPaint(paint);
        graphics.fillRect(0, 0, 1000, 1);

    }

    public void draw(Graphics2D graphics, Rectangle2D area, Point2D anchor, PlotState state,
            PlotRenderingInfo info)
    {

        // TODO anchor may be used for something...

        int width = (int) area.getWidth();

        int height = (int) area.getHeight();
        // The matrix starts 10% down and is 90% of the height tall, so it reaches the bottom edge;
        // the key starts 85% across.
        drawMatrix(graphics, (int) (width * 0.01), (int) (height * 0.10), (int) (width * 0.8),
                (int) (height * 0.9));
        drawColorScale(graphics, (int) (width * 0.85), (int) (height * 0.10), (int) (width * 0.15),
                (int) (height * 0.8), 15);

    }

    public String getPlotType()
    {
        return plotType;
    }

    /**
     * Draws valCount + 1 colour boxes from top to bottom, each labelled with the value it stands
     * for on the min-to-max scale.
     */
    protected void drawColorScale(Graphics2D graphics, int startX, int startY, int width, int height,
            int valCount)
    {
        for (int i = 0; i <= valCount; i++)
        {
            // Index i * 999 / valCount samples the strip evenly from 0 to 999; with valCount 15, i
            // = 5 gives 333.
            int nRGB = gradientImage.getRGB(
                    (int) (((double) 1 / (double) valCount) * (double) i * 999), 0);

            java.awt.Color color = new Color(nRGB);

            // The header font is rescaled on every pass to half the smaller of half the width and
            // one height step.
            float boxWidth = Math.min((float) width / 2, (((float) height / (valCount))));
            headerFont = new Font(headerFont.getName(), headerFont.getStyle(),
                    (int) (boxWidth * 0.5));

            int x = startX;
            // i runs up to valCount inclusive, so the last box starts at startY + height.
            int y = (startY + (int) (((1f / (float) valCount) * height) * (float) i));
            graphics.setColor(color);
            graphics.fillRect(x, y, (int) (width * 0.47), (int) ((height / (valCount)) * 0.95));// Zahlenfeld
                                                                                                // vorgeben

            graphics.setColor(java.awt.Color.black);
            graphics.setFont(headerFont);

            // Labels step linearly from min to max in valCount steps.
            String text = String.valueOf((dataset.getMin() + (((dataset.getMax() - dataset.getMin()) / valCount) * i)));
            // For min 0, max 1 and 15 steps, i = 1 gives 0.06666666666666667, which is cut to its
            // first four characters, 0.06.
            text = text.substring(0, Math.min(4, text.length())); // ugly
                                                                  // :)
            graphics.drawString(text, (int) (x + width / 2f), (int) (y + ((float) height / (valCount))
                    * 0.7)); // Text

        }

    }

    /**
     * Row i is drawn in columns 0 through i, so only the lower triangle with the diagonal is
     * painted. Each row is labelled on the left, and a rotated copy of the name labels its column.
     */
    protected void drawMatrix(Graphics2D graphics, int startX, int startY, int width, int height)
    {
        // Only the rows added so far are drawn; an empty dataset draws nothing.
        int elementCount = dataset.rowCount;
        if (elementCount == 0)
            return;

        graphics.setColor(java.awt.Color.black);
        int multiple = Math.min(width, height);

        // The label font is 30% of one cell's share of the shorter side; with width 800, height
        // 600 and 10 rows, 600 / 10 * 0.3 gives size 18.
        labelFont = new Font(labelFont.getName(), labelFont.getStyle(),
                (int) ((multiple / elementCount) * 0.3));
        FontMetrics markerFontMetrics = graphics.getFontMetrics(labelFont);

        // Cells take 90% of a column share and 85% of a row share; the left 10% of the width stays
        // free for row names.
        int nW = (int) ((double) width / (double) elementCount * 0.9);
        int nH = (int) ((double) height / (double) elementCount * 0.85);

        int maxLength = 0;
        for (int i = 0; i < elementCount; i++)
        {
            String name = dataset.getRowName(i);
            maxLength = Math.max(name.length(), maxLength);
        }

        // The header size is the smaller of a width bound that shrinks as the longest name grows
        // and 40% of a row share. With width 800, a longest name of 10 characters and height 600
        // over 10 rows, that is min(10, 24) = 10.
        headerFont = new Font(headerFont.getName(), headerFont.getStyle(),
                Math.min((int) ((width * 0.1) * 0.4 * 3.3 / maxLength),
                        (int) ((height / elementCount) * 0.4)));
        for (int i = 0; i < elementCount; i++)
        {
            String name = dataset.getRowName(i);
            /* paint rot */
            int y = nH * (elementCount - (i + 1)) + startY;
            for (int j = 0; j <= i; j++)
            {
                double value = dataset.getValue(i, j);
                java.awt.Color color = java.awt.Color.gray;
                String sText = "NaN";

                if (!Double.isNaN(value))
                {
                    // Values are clamped to [min, max] and scaled to a strip index from 0 to 999;
                    // with min 0 and max 1, a value of 0.5 maps to index 499. NaN cells skip this,
                    // so they stay gray and read NaN.
                    double atLeastMin = Math.max(dataset.getMin(), value);
                    int index = (int) ((Math.min(dataset.getMax(), atLeastMin) - dataset.getMin())
                            / (dataset.getMax() - dataset.getMin()) * (1000 - 1));

                    int nRGB = gradientImage.getRGB(index, 0);
                    color = new Color(nRGB);

                    // The pattern shows at most two decimals, so 0.456 is printed as 0.46.
                    sText = new DecimalFormat("0.##").format(dataset.getValue(i, j));
                }

                FontMetrics fontMetrics = graphics.getFontMetrics(labelFont);
                // Columns start 10% of the width right of startX and are one cell width apart.
                int x = (int) ((double) nW * j + width * 0.1) + startX;

                graphics.setColor(color);
                // Filling 2 pixels short in each direction leaves a gap between neighbouring
                // cells.
                graphics.fillRect(x, y, nW - 2, nH - 2);

                // textWidth holds the string's width and textHeight holds the font height. Both are used to
                // centre the text in the cell.
                int textWidth = fontMetrics.stringWidth(sText);
                int textHeight = fontMetrics.getHeight();
                graphics.setColor(java.awt.Color.white);

                graphics.setFont(labelFont);

                // Subtracting half the text width from the cell centre centres the text
                // horizontally; adding the font height divided by 2.4 puts the baseline near the
                // vertical middle.
                graphics.drawString(sText, (int) (x + nW / 2 - (float) textWidth / 2),
                        (int) (y + nH / 2 + (double) textHeight / 2.4 - 1));
            }

            // top is the header font's line height, used to centre the row name vertically and to
            // shift the rotated column name.
            int top = graphics.getFontMetrics(headerFont).getHeight();
            graphics.setColor(java.awt.Color.black);
            graphics.setFont(headerFont);
            graphics.drawString(name, startX, y + nH / 2 + top / 2);

            // A font rotated by -90 degrees draws the name upward as the label of column i, with
            // its baseline x near that column's centre and its start at startY + height.
            AffineTransform affineTransform = new AffineTransform();
            affineTransform.rotate(Math.toRadians(-90));
            Font rotatedFont = headerFont.deriveFont(affineTransform);
            graphics.setFont(rotatedFont);

            graphics.drawString(name, (int) ((width * 0.12 + 0.5 * nW) + i * nW - top / 2), startY
                    + height);
        }
    }

    public TdmChartDataset getDataset()
    {
        return dataset;
    }

    public void setDataset(TdmChartDataset dataset)
    {
        this.dataset = dataset;
    }

}

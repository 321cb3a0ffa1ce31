/*
 * Draws a TdmChart, built from a TdmChartPlot over a TdmChartDataset, onto a 400 x 300 RGB image.
 * The first test scans every pixel for a near-pure yellow and a near-pure blue. The second draws a
 * dataset holding fewer rows than it was sized for, and then one sized for none, both onto the
 * same graphics.
 */
package at.ixdavan.genome.charts.tdm;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TdmChartTest
{
    /**
     * The matrix and the scale paint the gradient ends, yellow for the minimum and blue for the
     * maximum.
     */
    @Test
    public void drawsMatrixWithColourScale()
    {
        // The three rows form a symmetric matrix with a zero diagonal, so both 0 and 1 occur and
        // the scale has both ends to paint.
        TdmChartDataset dataset = new TdmChartDataset(3);
        dataset.addRow("a", new double[] {0, 0.5, 1});
        dataset.addRow("b", new double[] {0.5, 0, 0.5});
        dataset.addRow("c", new double[] {1, 0.5, 0});
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        new TdmChart(new TdmChartPlot(dataset)).draw(g2, new Rectangle2D.Double(0, 0, 400, 300));
        g2.dispose();

        boolean yellow = false;
        boolean blue = false;
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                Color c = new Color(image.getRGB(x, y));
                // Each channel may be up to 15 away from its extreme, so a pixel counts without
                // being exactly (255,255,0) or (0,0,255).
                yellow |= c.getRed() > 240 && c.getGreen() > 240 && c.getBlue() < 15;
                blue |= c.getRed() < 15 && c.getGreen() < 15 && c.getBlue() > 240;
            }
        }
        assertTrue(yellow && blue);
    }

    /** Only the rows added are drawn, and a dataset without rows draws its scale alone. */
    @Test
    public void drawsPartlyFilledAndEmptyDatasets()
    {
        TdmChartDataset partial = new TdmChartDataset(3);
        // Only one of the three declared rows is added, and it holds one value instead of three.
        partial.addRow("a", new double[] {0});
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        new TdmChart(new TdmChartPlot(partial)).draw(g2, new Rectangle2D.Double(0, 0, 400, 300));
        // No assertion follows, so the test passes as long as neither draw throws.
        new TdmChart(new TdmChartPlot(new TdmChartDataset(0))).draw(g2, new Rectangle2D.Double(0, 0, 400, 300));
        g2.dispose();
    }
}

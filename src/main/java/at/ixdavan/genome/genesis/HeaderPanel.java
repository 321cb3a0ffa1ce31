/*
 * Paints the header of an ExpressionMatrix, followed by the drawing area's header bars, reading
 * its painting settings from the ProgramProperties singleton on every paint. Its preferred height
 * is the matrix header height plus the bars' height, and its width follows the main frame's
 * current panel. With no matrix set, the preferred size is 0 by 0 and nothing is painted.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisTheme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel {

    private ExpressionMatrix matrix;
    /**
     * Passed to the matrix paint call on each repaint; setShowLabels only stores it and does not
     * request a repaint.
     */
    private boolean showLabels = true;

    public HeaderPanel() {
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GenesisTheme.genesisGray));
    }

    public void setMatrix(ExpressionMatrix matrix) {
        this.matrix = matrix;

    }

    public ExpressionMatrix getMatrix() {
         return this.matrix;
    }

    public Dimension getPreferredSize() {
        // update() clears currentPanel while it builds a table view; the header is then 0 wide.
        JComponent panel = ProgramProperties.getInstance().getMainFrame().currentPanel;
        if (this.matrix != null) {
            return new Dimension(panel == null ? 0 : panel.getWidth(), matrix.getHeaderHeight() + getDrawingArea().getHeaderBarsHeight());
        } else {
            return new Dimension(0,0);
        }

    }

    private DrawingArea getDrawingArea() {
        return ProgramProperties.getInstance().getMainFrame().drawingArea;
    }

    public boolean getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean b) {
        this.showLabels = b;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        setBackground(ProgramProperties.getInstance().getBackgroundColor());

        if (matrix == null) return;

        Rectangle screenBounds = g.getClipBounds();
        Graphics2D g2 = (Graphics2D) g;


        if (ProgramProperties.getInstance().isAntialiasing()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }

        if (ProgramProperties.getInstance().isTextAntialiasing()) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }

        // When header options are set, the options-aware painter is used. Both painters start at
        // the configured horizontal offset and y 0.
        if (ProgramProperties.getInstance().getHeaderOptions() != null) {
            matrix.paintHeaderWithOptions(g2, ProgramProperties.getInstance().getHeaderOffset(), 0, ProgramProperties.getInstance().getHeaderOptions(), showLabels);
        } else {
            matrix.paintHeader(g2, ProgramProperties.getInstance().getHeaderOffset(), 0, showLabels);
        }
        // The bars are drawn after the matrix header and are given its height.
        getDrawingArea().paintHeaderBars(g2, matrix.getHeaderHeight());

	setPreferredSize(new Dimension(getPreferredSize().width,matrix.getHeaderHeight() + getDrawingArea().getHeaderBarsHeight()));

	// Revalidating after painting makes the layout ask for the size again, so a change in header
	// or bars height resizes the panel. For example, a header of 80 and bars of 20 give a height
	// of 100.
	revalidate();


    }


}

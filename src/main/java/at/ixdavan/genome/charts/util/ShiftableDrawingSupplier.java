/*
 * Supplies JFreeChart with cycling paints, shapes and strokes, and can move every colour list in
 * hue, saturation and brightness. Each kind of item lives in its own iterator field. A getNext
 * method takes the next item, and when the iterator is used up it first calls the matching reset
 * method to build a fresh list, so items repeat in the same order. Every constructor calls
 * initialize, which builds all six iterators, so no getter meets a null iterator. Subclasses
 * change palettes by overriding createFillPaints or the reset methods.
 */
package at.ixdavan.genome.charts.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartColor;
import org.jfree.chart.plot.DrawingSupplier;

public class ShiftableDrawingSupplier
    implements DrawingSupplier
{

    protected Iterator<? extends Paint> fillPaints;

    protected Iterator<? extends Paint> outlinePaints;

    protected Iterator<? extends Paint> paints;

    protected Iterator<? extends Shape> shapes;

    protected Iterator<? extends Stroke> strokes;

    protected Iterator<? extends Stroke> outlineStrokes;

    /**
     * Size passed to createShapes by resetShapes; it is 8 unless a constructor sets it.
     */
    protected double shapeSize = 8;

    /**
     * The three shifts are added to the matching HSB component of every palette colour in
     * shiftColors.
     */
    protected float hueShift = 0;

    protected float saturationShift = 0;

    protected float brightnessShift = 0;

    public ShiftableDrawingSupplier(double size)
    {
        shapeSize = size;
        initialize();
    }

    public ShiftableDrawingSupplier(double size, float hueShift, float saturationShift,
            float brightnessShift)
    {
        shapeSize = size;
        this.hueShift = hueShift;
        this.saturationShift = saturationShift;
        this.brightnessShift = brightnessShift;
        initialize();
    }

    public ShiftableDrawingSupplier()
    {
        initialize();
    }

    protected ArrayList<Color> createFillPaints()
    {
        ArrayList<Color> result = new ArrayList<Color>();

        // The cast requires every default paint to be a Color, because shiftColors reads RGB
        // components.
        for (Paint color : ChartColor.createDefaultPaintArray())
        {
            result.add((Color)color);
        }
        return shiftColors(result, hueShift, saturationShift, brightnessShift);
    }

    /**
     * Converts each colour to HSB, adds the shifts, clamps each component to [0, 1] and converts
     * back into a new list. For example, pure red (hue 0, saturation 1, brightness 1) with
     * saturationShift -0.5 becomes saturation 0.5, about RGB (255, 128, 128).
     */
    protected ArrayList<Color> shiftColors(List<Color> fillPaints, float hueShift,
            float saturationShift, float brightnessShift)
    {
        ArrayList<Color> result = new ArrayList<Color>();

        for (int i = 0; i < fillPaints.size(); i++)
        {
            Color currentColor = fillPaints.get(i);
            float[] hsb = Color.RGBtoHSB(currentColor.getRed(), currentColor.getGreen(),
                    currentColor.getBlue(), new float[3]);
            // Hue is clamped like the other components rather than wrapped, so hue 0.9 shifted by
            // 0.3 gives 1.0, which getHSBColor treats as red.
            hsb[0] = Math.min(1f, hsb[0] + hueShift);
            hsb[1] = Math.min(1f, hsb[1] + saturationShift);
            hsb[2] = Math.min(1f, hsb[2] + brightnessShift);

            hsb[0] = Math.max(0f, hsb[0]);
            hsb[1] = Math.max(0f, hsb[1]);
            hsb[2] = Math.max(0f, hsb[2]);

            result.add(Color.getHSBColor(hsb[0], hsb[1], hsb[2]));

        }
        return result;
    }

    public void resetPaints()
    {
        paints = createFillPaints().iterator();
    }

    public void resetFillPaints()
    {
        fillPaints = createFillPaints().iterator();
    }

    public void resetOutlinePaints()
    {
        // Outlines reuse the fill list here, so both cycles give the same colours until a subclass
        // overrides this.
        outlinePaints = createFillPaints().iterator();
    }

    public void resetShapes()
    {
        // New shape objects at shapeSize are built on each reset.
        ArrayList<Shape> resultShapes = new ArrayList<Shape>();

        for (Shape color : createShapes(shapeSize))
        {
            resultShapes.add(color);
        }
        shapes = resultShapes.iterator();
    }

    public static Shape[] createDefaultShapes()
    {
        return createShapes(8.0);
    }

    /**
     * Returns ten shapes centred on the origin, each within a size-by-size box. Polygon corners
     * are truncated to int, so for size 5 the half-size 2.5 becomes 2, and the triangles and
     * diamond come out smaller than the rectangles and circles.
     */
    public static Shape[] createShapes(double size)
    {
        Shape[] result = new Shape[10];
        // s is half the size and s2 a quarter; s2 gives the short side of the flattened rectangles
        // and the ellipse.
        double s = size / 2.0;
        double s2 = s / 2.0;
        Polygon p = null;

        /*
         * A square.
         */
        result[0] = new Rectangle2D.Double(-s, -s, size, size);

        /*
         * A circle.
         */
        result[1] = new Ellipse2D.Double(-s, -s, size, size);

        /*
         * An upward pointing triangle.
         */
        int[] x2 = toIntArray(0.0, s, -s);
        int[] y2 = toIntArray(-s, s, s);
        p = new Polygon(x2, y2, 3);
        result[2] = p;

        /*
         * A diamond.
         */
        int[] x3 = toIntArray(0.0, s, 0.0, -s);
        int[] y3 = toIntArray(-s, 0.0, s, 0.0);
        p = new Polygon(x3, y3, 4);
        result[3] = p;

        /*
         * A horizontal rectangle.
         */
        result[4] = new Rectangle2D.Double(-s, -s2, size, size / 2.0);

        /*
         * A downward pointing triangle.
         */
        int[] x4 = toIntArray(-s, s, 0.0);
        int[] y4 = toIntArray(-s, -s, s);
        p = new Polygon(x4, y4, 3);
        result[5] = p;

        /*
         * An ellipse. OK, so this is just a circle that is wider than it is
         * tall...
         */
        result[6] = new Ellipse2D.Double(-s, -s2, size, size / 2.0);

        /*
         * A triangle pointing right.
         */
        int[] x5 = toIntArray(-s, s, -s);
        int[] y5 = toIntArray(-s, 0, s);
        p = new Polygon(x5, y5, 3);
        result[7] = p;

        /*
         * A vertical rectangle.
         */
        result[8] = new Rectangle2D.Double(-s2, -s, size / 2.0, size);

        /*
         * A triangle pointing left.
         */
        int[] x6 = toIntArray(-s, s, s);
        int[] y6 = toIntArray(0, -s, s);
        p = new Polygon(x6, y6, 3);
        result[9] = p;

        return result;
    }

    private static int[] toIntArray(double a, double b, double c)
    {
        // The casts truncate toward zero, so -2.5 and 2.5 both lose their fraction symmetrically.
        return new int[]{(int)a, (int)b, (int)c};
    }

    private static int[] toIntArray(double a, double b, double c, double d)
    {
        return new int[]{(int)a, (int)b, (int)c, (int)d};
    }

    public void resetStrokes()
    {
        ArrayList<Stroke> resultStrokes = new ArrayList<Stroke>();

        resultStrokes.add(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
        // With a single stroke in the list, every getNextStroke after the first rebuilds the list
        // and returns a fresh 1-wide stroke.
        strokes = resultStrokes.iterator();
    }

    public void resetOutlineStrokes()
    {
        ArrayList<Stroke> resultStrokes = new ArrayList<Stroke>();

        resultStrokes.add(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
        outlineStrokes = resultStrokes.iterator();
    }

    /**
     * Each reset replaces only its own iterator, so the order of these calls does not change the
     * result; calling this again restarts every cycle from its first item.
     */
    public void initialize()
    {
        resetFillPaints();
        resetOutlinePaints();
        resetOutlineStrokes();
        resetPaints();
        resetShapes();
        resetStrokes();
    }

    public Paint getNextFillPaint()
    {
        // When the list is used up it is rebuilt first, so the cycle wraps to its first item; if a
        // reset builds an empty list, next throws NoSuchElementException.
        if (!fillPaints.hasNext())
        {
            resetFillPaints();
        }
        return fillPaints.next();
    }

    public Paint getNextOutlinePaint()
    {
        if (!outlinePaints.hasNext())
        {
            resetOutlinePaints();
        }
        return outlinePaints.next();
    }

    /**
     * @return next outline stroke iterated
     */
    public Stroke getNextOutlineStroke()
    {
        if (!outlineStrokes.hasNext())
        {
            resetOutlineStrokes();
        }
        return outlineStrokes.next();
    }

    public Paint getNextPaint()
    {
        if (!paints.hasNext())
        {
            resetPaints();
        }
        return paints.next();
    }

    public Shape getNextShape()
    {
        // Shapes cycle through the ten from createShapes in array order.
        if (!shapes.hasNext())
        {
            resetShapes();
        }
        return shapes.next();
    }

    public Stroke getNextStroke()
    {
        if (!strokes.hasNext())
        {
            resetStrokes();
        }
        return strokes.next();
    }
}

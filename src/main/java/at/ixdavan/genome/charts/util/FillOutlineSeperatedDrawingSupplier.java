/*
 * A ShiftableDrawingSupplier that gives fills and outlines separate palettes: seven light fill
 * colours and six darker outline colours, each passed through the inherited HSB shift. The reset
 * methods replace the parent's iterators, so getNextPaint and getNextFillPaint cycle the fill list
 * while getNextOutlinePaint cycles the outline list. The parent constructors call initialize,
 * which reaches these overrides, so the separate palettes are in place from construction.
 */
package at.ixdavan.genome.charts.util;

import java.awt.Color;
import java.util.ArrayList;

public class FillOutlineSeperatedDrawingSupplier
    extends ShiftableDrawingSupplier
{

    public FillOutlineSeperatedDrawingSupplier(double size)
    {
        super(size);
    }

    public FillOutlineSeperatedDrawingSupplier(double size, float hueShift, float saturationShift,
            float brightnessShift)
    {
        super(size, hueShift, saturationShift, brightnessShift);
    }

    public FillOutlineSeperatedDrawingSupplier()
    {
        super();
    }

    @Override
    protected ArrayList<Color> createFillPaints()
    {
        ArrayList<Color> result = new ArrayList<Color>();

        result.add(new Color(255, 85, 85));

        result.add(new Color(85, 85, 255));

        result.add(new Color(85, 255, 85));

        result.add(new Color(255, 255, 85));

        result.add(new Color(255, 85, 255));

        result.add(new Color(85, 255, 255));

        result.add(Color.pink);

        // The parent assigns the shift fields before it calls initialize, so even the first
        // palette includes the shift.
        return shiftColors(result, hueShift, saturationShift, brightnessShift);

    }

    /**
     * Private, so this list is reached only through resetOutlinePaints.
     */
    private ArrayList<Color> createOutlinePaints()
    {
        ArrayList<Color> result = new ArrayList<Color>();

        result.add(new Color(0, 153, 51));
        result.add(new Color(0, 51, 153));
        result.add(new Color(153, 51, 0));
        result.add(new Color(51, 153, 0));
        result.add(new Color(51, 0, 153));
        result.add(new Color(153, 0, 51));

        return shiftColors(result, hueShift, saturationShift, brightnessShift);

    }

    @Override
    public void resetPaints()
    {
        paints = createFillPaints().iterator();
    }

    @Override
    public void resetFillPaints()
    {
        fillPaints = createFillPaints().iterator();
    }

    @Override
    public void resetOutlinePaints()
    {
        outlinePaints = createOutlinePaints().iterator();
    }
}

/*
 * Supplies Metal with the program's colours and fonts: three primary colours from navy to pale
 * blue, three grays as secondary colours, and one plain and one bold 11-point Dialog font returned
 * by the font getters. addCustomEntriesToTable then lays two border entries over the Metal
 * defaults.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The standard Genesis Metal theme: light gray surfaces, navy selection colours and plain 11-point
 * Dialog fonts. genesisGray is the shadow gray used for the program's bevel borders.
 */
public class GenesisTheme extends DefaultMetalTheme
{
	/**
	 * secondary1 and the menu bar line take this value when a theme is created, so reassigning the
	 * field later does not change a theme already built.
	 */
	public static Color genesisGray = new Color(128, 128, 128);

	private final ColorUIResource primary1 = new ColorUIResource(0, 0, 128);
	private final ColorUIResource primary2 = new ColorUIResource(100, 130, 190);
	private final ColorUIResource primary3 = new ColorUIResource(190, 205, 230);
	private final ColorUIResource secondary1 = new ColorUIResource(genesisGray);
	private final ColorUIResource secondary2 = new ColorUIResource(192, 192, 192);
	private final ColorUIResource secondary3 = new ColorUIResource(230, 230, 230);

	private final FontUIResource controlFont = new FontUIResource("Dialog", Font.PLAIN, 11);
	private final FontUIResource boldFont = new FontUIResource("Dialog", Font.BOLD, 11);

	public String getName()
	{
		return "Genesis";
	}

	protected ColorUIResource getPrimary1()
	{
		return primary1;
	}

	protected ColorUIResource getPrimary2()
	{
		return primary2;
	}

	protected ColorUIResource getPrimary3()
	{
		return primary3;
	}

	protected ColorUIResource getSecondary1()
	{
		return secondary1;
	}

	protected ColorUIResource getSecondary2()
	{
		return secondary2;
	}

	protected ColorUIResource getSecondary3()
	{
		return secondary3;
	}

	public FontUIResource getControlTextFont()
	{
		return controlFont;
	}

	/**
	 * The control, system, user, menu and sub text getters all return the same controlFont
	 * instance; only window titles use the bold font.
	 */
	public FontUIResource getSystemTextFont()
	{
		return controlFont;
	}

	public FontUIResource getUserTextFont()
	{
		return controlFont;
	}

	public FontUIResource getMenuTextFont()
	{
		return controlFont;
	}

	public FontUIResource getWindowTitleFont()
	{
		return boldFont;
	}

	public FontUIResource getSubTextFont()
	{
		return controlFont;
	}

	public void addCustomEntriesToTable(UIDefaults table)
	{
		// The Metal entries go in first so the two puts below replace them: the menu bar gets a
		// one-pixel gray line on its bottom edge only, and split pane dividers get no border.
		super.addCustomEntriesToTable(table);
		table.put("MenuBar.border", new BorderUIResource(new MatteBorder(0, 0, 1, 0, genesisGray)));
		table.put("SplitPaneDivider.border", new BorderUIResource(BorderFactory.createEmptyBorder()));
	}
}

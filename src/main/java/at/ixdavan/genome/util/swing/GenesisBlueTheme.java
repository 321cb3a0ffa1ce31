/*
 * Defines a Metal theme with a dark scheme: the theme's black slot holds white and its white slot
 * holds the same dark blue (0, 0, 52) as secondary 3. Metal builds its defaults from these slots,
 * so text and backgrounds swap roles across the look and feel. addCustomEntriesToTable then adds
 * plain 11-point menu fonts, a single-line menu bar border, an empty split-pane divider border and
 * custom file chooser folder icons to that defaults table.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class GenesisBlueTheme extends DefaultMetalTheme
{
  private Color blueColor = new Color(0, 0, 52);

  public String getName()
  {
    return "Genesis Blue";
  }

  protected ColorUIResource getSecondary3()
  {
      return new ColorUIResource(this.blueColor);
  }

  /**
   * Secondary 1 takes the primary 1 color, so the dark shadows Metal draws from secondary 1 match
   * the primary color.
   */
  protected ColorUIResource getSecondary1()
  {
  	return this.getPrimary1();
  }

  protected ColorUIResource getBlack()
  {
    return new ColorUIResource(new Color(255, 255, 255));
  }

  protected ColorUIResource getWhite()
  {
    return new ColorUIResource(new Color(0, 0, 52));
  }

  public void addCustomEntriesToTable(javax.swing.UIDefaults table)
  {
    EtchedBorder eb1 = new EtchedBorder(SystemColor.menu, Color.darkGray);
    EtchedBorder eb2 = new EtchedBorder(Color.white, java.awt.Color.gray);

  	BasicBorders.ButtonBorder buttonBorder = new BasicBorders.ButtonBorder(Color.gray, Color.darkGray, Color.white, SystemColor.menu);
    CompoundBorder compoundBorder = new CompoundBorder(eb1, eb2);

    Color color = new Color(102, 102, 153);
    // The insets (top, left, bottom, right) = (0, 0, 1, 0) draw only a one-pixel line along the
    // bottom, used as the menu bar border.
    MatteBorder lineBorder = new MatteBorder(0, 0, 1, 0, color);

    // Wrapping each font in FontUIResource marks it as a look-and-feel value, so a later
    // look-and-feel change may replace it.
    table.put("Menu.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
    table.put("MenuItem.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
    table.put("RadioButtonMenuItem.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
    table.put("CheckBoxMenuItem.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));

    table.put("MenuBar.border", new BorderUIResource(lineBorder));

    // An empty border draws no outline around the split pane divider.
    table.put("SplitPaneDivider.border", new BorderUIResource(BorderFactory.createEmptyBorder()));

    // The three file chooser icons are loaded as class-path resources and wrapped in
    // IconUIResource, like the fonts.
    table.put("FileChooser.homeFolderIcon", new IconUIResource(new ImageIcon(
        ExpressionFileView.class.getResource(
            "/at/ixdavan/genome/genesis/images/GenesisHome18.gif"))));
    table.put("FileChooser.upFolderIcon", new IconUIResource(new ImageIcon(
        ExpressionFileView.class.getResource(
            "/at/ixdavan/genome/genesis/images/GenesisUpFolder18.gif"))));

    table.put("FileChooser.newFolderIcon", new IconUIResource(new ImageIcon(
        ExpressionFileView.class.getResource(
            "/at/ixdavan/genome/genesis/images/GenesisNewFolder18.gif"))));
  }


}

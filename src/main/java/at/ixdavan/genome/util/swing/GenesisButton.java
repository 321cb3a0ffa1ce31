package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

public class GenesisButton extends JButton
{
  /**
   * Creates a button with the specified text.
   * @param text  the text of the button
   */
  public GenesisButton(String text)
  {
    super(text);
  }

  /**
   * Creates a button with the specified text and icon.
   * @param text  the text of the button
   * @param icon  the Icon image to display on the button
   */
  public GenesisButton(String text, Icon icon)
  {
    super(text, icon);
  }

  /**
   * Both hints are set explicitly on or off, because the Graphics may still carry hints from
   * earlier painting. The hints must be set before the super call, since that call draws the text.
   */
  protected void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D) g;

    // The properties are read on every paint, so a setting change takes effect at the next
    // repaint.
    if (ProgramProperties.getInstance().isAntialiasingEnabled())
    {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }
    else
    {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    if (ProgramProperties.getInstance().isTextAntialiasingEnabled())
    {
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    else
    {
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    super.paintComponent(g);
  }

}

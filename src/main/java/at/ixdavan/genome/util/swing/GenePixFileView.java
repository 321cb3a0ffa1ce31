/*
 * Supplies a file chooser view that labels files with the gpr extension as GenePix Results files
 * and gives them a text icon. For every other file, and for the name, description and traversal of
 * any file, it returns null, which makes the chooser fall back to its look-and-feel's default
 * view.
 */
package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public class GenePixFileView extends FileView 
{

  private Icon textIcon = new ImageIcon(ExpressionFileView.class
      .getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));

  private Icon directoryIcon = new ImageIcon(ExpressionFileView.class
      .getResource("/at/ixdavan/genome/genesis/images/Directory.gif"));

  /**
   * Null here, and in the two methods below, hands the decision to the chooser's default view.
   */
  public String getName(File f)
  {
    return null;
  }

  public String getDescription(File f)
  {
    return null;
  }

  public Boolean isTraversable(File f)
  {
    return null;
  }

  public String getTypeDescription(File f)
  {
    String extension = Utils.getExtension(f);
    String type = null;

    // A null extension leaves the type null, so the default type description is used.
    if (extension != null)
    {
      if (extension.equals("gpr"))
      {
        type = "GenePix Results file";
      }
    }
    return type;
  }

  public Icon getIcon(File f)
  {
    String extension = Utils.getExtension(f);
    Icon icon = null;

    if (extension != null)
    {
      if (extension.equals("gpr"))
      {
        icon = this.textIcon;
      }
    }
    return icon;
  }

}

package at.ixdavan.genome.util.swing;

import java.io.File;

/**
 * FileFilter for a JFileChooser that accepts files with a single extension.
 */
public class GenericFileFilter extends ExtensionFileFilter {

  /** The file extension to filter for */
  private String extension;

  /** The description of the file */
  private String description;

  /**
   * Neither argument is checked; a null extension fails at the first accept or describe call.
   */
  public GenericFileFilter(String extension, String description) {
    this.extension = extension;
    this.description = description;
  }

  /**
   * Accepts any directory, and all files with the correct extension.
   *
   * @see FileFilter#accept(File)
   */
  public boolean accept(File f) {
    // Directories always pass, so the user can still navigate into them.
    if (f.isDirectory()) {
      return true;
    }

    String extension = Utils.getExtension(f);
    if (extension != null) {
      // Case is ignored: "GPR" and "gpr" both match an extension of "gpr".
      if (extension.toUpperCase().equals(this.extension.toUpperCase())) {
        return true;
      }
      else {
        return false;
      }
    }
    return false;
  }

  /**
   * The upper-cased extension is followed directly by the description, so any space must come from
   * the description. For example, "gpr" with " files" gives "GPR files (*.gpr)".
   */
  public String getDescription() {
    StringBuilder extDescription = new StringBuilder();

    extDescription.append(extension.toUpperCase());
    extDescription.append(description);
    extDescription.append(" (*." + extension.toLowerCase() + ")");

    return extDescription.toString();
  }

  public String getPreferredExtension() {
    return extension;
  }

}

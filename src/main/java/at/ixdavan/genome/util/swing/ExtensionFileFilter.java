package at.ixdavan.genome.util.swing;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that provides a preferred file extension.
 */
public abstract class ExtensionFileFilter extends FileFilter
{
  
  /**
   * Subclasses return the one extension this filter prefers, in their own case.
   */
  public abstract String getPreferredExtension ();
  
}

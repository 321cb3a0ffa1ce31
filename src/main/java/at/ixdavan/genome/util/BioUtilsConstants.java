/*
 * Holds the shared string keys for an index file, the indexed file, entry counts and line counts.
 */
package at.ixdavan.genome.util;

public class BioUtilsConstants {
  public static final String indexFileKey = "indexFile";
  public static final String indexedFileKey = "indexedFile";
  public static final String numberOfEntriesForIndexKey = "numberOfEntriesForIndex";
  public static final String numberOfLinesKey = "numberOfLines";
  
}

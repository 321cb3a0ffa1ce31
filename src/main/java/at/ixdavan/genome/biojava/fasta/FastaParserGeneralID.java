/*
 * Reads the identifier between "id|" and the next pipe. parseKey, parseAltKey and parseId all
 * yield it, so parseAny gives that id under three of the four mode combinations. parseSecondaryId
 * reads parentheses, and the description is the text after the last pipe.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 *This Parser implements the FastaParser interface.
 *Parses Fasta entries whose headers carry an id| prefix
 **/

public class FastaParserGeneralID extends FastaParser {

  public FastaParserGeneralID() {
    super();
  }

  @Override
  public String parseAltKey(String header) {
     return parseKey(header);
  }

  @Override
  public String parseKey(String header) {
    int indexOfID = header.indexOf("id|");
    int indexOfNextPipe = header.indexOf("|", indexOfID + 3);
    // "id|X42|name" has the prefix at 0 and the next pipe at 6, giving "X42". There must be a pipe
    // after the prefix.
    return header.substring(indexOfID + 3, indexOfNextPipe);
  }

   @Override
   public String parseSecondaryId(String header) {
    return header.substring(header.indexOf("(") + 1, header.indexOf(")"));
  }

  @Override
  public String parseId(String header) {
       int indexOfID = header.indexOf("id|");
    int indexOfNextPipe = header.indexOf("|", indexOfID + 3);
    return header.substring(indexOfID + 3, indexOfNextPipe);
  }

  @Override
  public int getPrefixLength() {
    // Replaces the base class's -1 with a fixed 7.
    return 7;
  }

  @Override
  public String parseDescription(String header) {
      // "id|X42|name" gives "name". A header with no pipe has lastIndexOf -1, so it starts at 0
      // and returns the whole header.
      int indexOfLastPipe = header.lastIndexOf("|");
    return header.substring(indexOfLastPipe+1);
  }

  @Override
  public String parseTail(String header) {
       int indexOfLastPipe = header.lastIndexOf("|");
    return header.substring(indexOfLastPipe+1);
  }
}

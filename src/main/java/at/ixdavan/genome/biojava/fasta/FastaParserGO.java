/*
 * Uses the text before the first pipe as every kind of identifier in GO-style headers, so all mode
 * combinations of parse and parseAny agree. The description is taken from after a "description:"
 * marker.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from GO formated fasta files.
 */
public class FastaParserGO extends FastaParser {

  public FastaParserGO() {
    super();
  }

  @Override
  public String parseAltKey(String header) {
       // With no pipe the whole header is returned. "GO:0001|x" gives "GO:0001", and a header
       // without a pipe gives itself.
       int index = header.indexOf("|");
       if (index < 0)
         index = header.length();

       return header.substring(0, index);
  }

  @Override
  public String parseKey(String header) {
    int index = header.indexOf("|");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseSecondaryId(String header) {
    int index = header.indexOf("|");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseId(String header) {
    int index = header.indexOf("|");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseDescription(String header) {
    // 12 is the length of "description:", so the result starts just after the marker; parseTail
    // returns the same text.
    return header.substring(header.indexOf("description:")+12);
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf("description:")+12);
  }
}

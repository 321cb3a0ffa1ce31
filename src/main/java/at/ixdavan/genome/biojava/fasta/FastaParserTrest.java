package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from TrEST Fasta files.
 * Header structure "TREST:HS12345_1 description": the first word, with an optional database prefix
 * ending in ':' or '|'.
 */
public class FastaParserTrest extends FastaParser {

  public FastaParserTrest() {
    super();
  }

  @Override
  public String parseKey(String header) {
    return parseId(header);
  }

  @Override
  public String parseAltKey(String header) {
    return null;
  }

  /**
   * The first word of the header, prefix included.
   */
  @Override
  public String parseSecondaryId(String header) {
    return header.split(" ")[0];
  }

  /**
   * The first word after its last ':' or '|': "TREST:HS12345_1 d" gives "HS12345_1".
   */
  @Override
  public String parseId(String header) {
    String word = parseSecondaryId(header);
    return word.substring(Math.max(word.lastIndexOf(":"), word.lastIndexOf("|")) + 1);
  }

  @Override
  public String parseDescription(String header) {
    return header.substring(header.indexOf(" "));
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf(" "));
  }
}

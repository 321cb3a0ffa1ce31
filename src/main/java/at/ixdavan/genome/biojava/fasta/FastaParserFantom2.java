package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from Fantom Fasta files.
 * Neuere Version der fantom fasta datei
 */
public class FastaParserFantom2 extends FastaParser {

  public FastaParserFantom2() {
    super();
  }

  @Override
  public String parseKey(String header) {
    return parseId(header);
  }

  @Override
  public String parseAltKey(String header) {
    return parseId(header);
  }

  @Override
  public String parseSecondaryId(String header) {
    // Runs to the first space, so pipes stay in: "ri|ABC|x y" gives "ABC|x", while parseId gives
    // "ABC".
    return header.substring(header.indexOf("ri|") + 3, header.indexOf(" "));
  }

  @Override
  public String parseId(String header) {
    return header.substring(header.indexOf("ri|") + 3, header.indexOf("|", 3));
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

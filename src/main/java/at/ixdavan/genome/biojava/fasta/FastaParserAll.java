/*
 * Treats the first space-free token of a header as its identifier, whatever the format. All four
 * id methods return that token, so parse and parseAny give the same result under every mode
 * combination.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * Universal Parser that takes everythuing up to the first blank after >
 */

public class FastaParserAll extends FastaParser {

  public FastaParserAll() {
  }

  @Override
  public String parseKey(String header) {
    // Without a space the whole header is the token: "P12345 kinase" gives "P12345", and "P12345"
    // gives itself.
    int index = header.indexOf(" ");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseAltKey(String header) {
    int index = header.indexOf(" ");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseSecondaryId(String header) {
    int index = header.indexOf(" ");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseId(String header) {
    int index = header.indexOf(" ");
    if (index < 0)
      index = header.length();

    return header.substring(0, index);
  }

  @Override
  public String parseDescription(String header) {
    // The header must contain a space, and the returned text keeps that leading space; parseTail
    // returns the same text.
    return header.substring(header.indexOf(" "));
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf(" "));
  }
}

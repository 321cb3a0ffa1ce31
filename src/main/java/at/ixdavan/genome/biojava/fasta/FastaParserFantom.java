/*
 * Reads the identifier that follows "ri|" in a Fantom header. parseKey and parseAltKey delegate to
 * parseId, so parseAny gives that same id under three of the four mode combinations. The
 * description and the tail are both the text from the first space onward.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from Fantom Fasta files.
 */
public class FastaParserFantom extends FastaParser {

  public FastaParserFantom() {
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
    // Unlike parseId, this has no fallback to a space, so the header needs a pipe at or after
    // index 3.
    return header.substring(header.indexOf("ri|") + 3, header.indexOf("|", 3));
  }

  @Override
  public String parseId(String header) {
    int indexOfRi = header.indexOf("ri|");
    // Searching from index 3 skips the pipe of a leading "ri|": "ri|A1234|x" gives an end of 8 and
    // the id "A1234". If there is no later pipe, the id ends at the first space after index 3.
    int indexOfEnd = header.indexOf("|", 3);
    if (indexOfEnd < 0) indexOfEnd = header.indexOf(" ", 3);

    return header.substring(indexOfRi + 3, indexOfEnd);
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

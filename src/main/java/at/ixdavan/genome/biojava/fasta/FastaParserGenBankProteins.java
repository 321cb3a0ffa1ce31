/*
 * Extracts the accession that follows "refseqp|", cut at a version dot or at the next pipe.
 * parseKey and parseId share that rule, and parseSecondaryId reads the text inside the first
 * parentheses. parseAltKey returns null, so parseAny gives null when firstMode is not default and
 * secondMode is.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface.
 * Parses Fasta entries from GenBank database files.
 */

public class FastaParserGenBankProteins extends FastaParser {

  public FastaParserGenBankProteins() {
    super();
  }

    @Override
    public String parseAltKey(String header) {
      return null;
    }

  @Override
  public String parseKey(String header) {
    int indexOfGB = header.indexOf("refseqp|");
    int indexOfDot = header.indexOf(".");
    int indexOfNextPipe = header.indexOf("|", indexOfGB + 8);
    // 8 is the length of "refseqp|". In "refseqp|NP_1.2|" the dot is at 12 and the pipe at 14,
    // giving "NP_1". The dot is searched from the header start, so a dot must follow the prefix.
    return header.substring(indexOfGB + 8, Math.min(indexOfDot, indexOfNextPipe));
  }

  @Override
  public String parseSecondaryId(String header) {
    // Returns the text between the first "(" and the first ")", without the parentheses.
    return header.substring(header.indexOf("(") + 1, header.indexOf(")"));
  }

  @Override
  public String parseId(String header) {
    int indexOfGB = header.indexOf("refseqp|");
    int indexOfDot = header.indexOf(".");
    int indexOfNextPipe = header.indexOf("|", indexOfGB + 8);
    return header.substring(indexOfGB + 8, Math.min(indexOfDot, indexOfNextPipe));
  }

  /**
   * Replaces the base class's -1 with a fixed 7.
   */
  @Override
  public int getPrefixLength() {
    return 7;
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

/*
 * Pulls the accession that sits between the pipes after the first field of an Entrez-style header
 * and drops its version suffix. parseId delegates to parseSecondaryId, so both modes of parse
 * yield that accession.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from the Entrez Fasta ftp file.
 */
public class FastaParserEntrez extends FastaParser {

  public FastaParserEntrez() {
    super();
  }

  @Override
  public String parseKey(String header) {
    // This fixed text is returned whatever the header, so parseAny with both modes at default
    // gives it instead of an id.
    return "not available";
  }

  @Override
  public String parseAltKey(String header) {
      return null;
  }

  @Override
  public String parseSecondaryId(String header) {
      // Worked case "gi|12345|ref|NP_000001.2| x": the search from index 3 finds the pipe at 8,
      // the next pipe is at 12, and the field runs from 13 to the pipe at 24, giving
      // "NP_000001.2".
      int indexThirdPipe = header.indexOf("|", header.indexOf("|", 3) + 1);
      String accNo = header.substring(indexThirdPipe + 1, header.indexOf("|", indexThirdPipe + 1));
      // In the example the dot sits at 9, so the result is "NP_000001". A dot at index 0 is kept,
      // because only indexOfDot > 0 truncates.
      int indexOfDot = accNo.indexOf(".");
      if (indexOfDot > 0) {
          accNo = accNo.substring(0, indexOfDot);
      }
      return accNo;
  }

  @Override
  public String parseId(String header) {
      return parseSecondaryId(header);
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

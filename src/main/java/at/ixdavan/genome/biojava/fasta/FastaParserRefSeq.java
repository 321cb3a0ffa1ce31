package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from RefSeq Fasta files.
 * Header structure "gi|16418467|ref|NP_443176.1| description" or "NM_000014.4 description"
 */
public class FastaParserRefSeq extends FastaParser {

  public FastaParserRefSeq() {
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
   * The accession with its version: after "ref|" up to the next '|' or space, or the first word
   * when there is no "ref|".
   */
  @Override
  public String parseSecondaryId(String header) {
    int indexOfRef = header.indexOf("ref|");
    return header.substring(indexOfRef < 0 ? 0 : indexOfRef + 4).split("[| ]")[0];
  }

  /**
   * The accession without its version: "gi|16418467|ref|NP_443176.1| d" gives "NP_443176".
   */
  @Override
  public String parseId(String header) {
    String accNo = parseSecondaryId(header);
    int indexOfDot = accNo.indexOf(".");
    return indexOfDot > 0 ? accNo.substring(0, indexOfDot) : accNo;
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

package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from UniGene Fasta files.
 * Header structure "gnl|UG|Hs#S1728502 Homo sapiens alpha-2-macroglobulin (A2M), mRNA /cds=(43,4467)
 * /gb=NM_000014 /gi=66932946 /ug=Hs.212 /len=4610"
 */
public class FastaParserUnigene extends FastaParser {

  public FastaParserUnigene() {
    super();
  }

  @Override
  public String parseKey(String header) {
    return parseId(header);
  }

  @Override
  public String parseAltKey(String header) {
    return parseSecondaryId(header);
  }

  /**
   * The GenBank accession of the "/gb=" field.
   */
  @Override
  public String parseSecondaryId(String header) {
    return field(header, "/gb=");
  }

  /**
   * The UniGene cluster of the "/ug=" field, e.g. "Hs.212".
   */
  @Override
  public String parseId(String header) {
    return field(header, "/ug=");
  }

  /**
   * The text from the first space up to the first " /" field.
   */
  @Override
  public String parseDescription(String header) {
    int indexOfField = header.indexOf(" /");
    return header.substring(header.indexOf(" "), indexOfField < 0 ? header.length() : indexOfField);
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf(" "));
  }

  /**
   * Value of a "/key=" field up to the next space or the header end; null when there is none.
   */
  private String field(String header, String key) {
    int index = header.indexOf(key);
    return index < 0 ? null : header.substring(index + key.length()).split(" ")[0];
  }
}

package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from Ensembl Transcript formated fasta files.
 */
public class FastaParserEnsemblTranscript extends FastaParser {

  public FastaParserEnsemblTranscript(){
    super();
  }

  /**
   *Identifies header by ENSG accession number
   */
  @Override
  public String parseKey(String header) {
     // Text before the first '|'; a header without one throws.
     return header.substring(0, header.indexOf("|"));
  }

  @Override
  public String parseAltKey(String header) {
     return null;
  }

  @Override
  public String parseSecondaryId(String header) {
      int indexTrans = header.indexOf("transcript:");
      return header.substring(indexTrans+11, header.indexOf(" ", indexTrans+1)).trim();
  }

  /**
   * Identifies header by ENST accession number
   */
  @Override
  public String parseId(String header) {
     // Text after the last '|', or the whole header when there is none.
     return header.substring(header.lastIndexOf("|")+1, header.length());
  }

  @Override
  public String parseDescription(String header) {
    // Text between the first and last '|': "A|B|C" gives "B". With a single '|' the bounds cross
    // and substring throws.
    return header.substring(header.indexOf("|")+1, header.lastIndexOf("|"));
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf(" "));
  }
}

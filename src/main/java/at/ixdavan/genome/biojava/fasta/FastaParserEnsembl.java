package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from Ensembl formated fasta files.
 */
public class FastaParserEnsembl extends FastaParser {

  public FastaParserEnsembl(){
    super();
  }

  /**
   * Identifies header by ENSG accession number
   */
  @Override
  public String parseKey(String header) {
      // 5 skips "gene:"; the key runs to the next space or to the header end. "P1 gene:G2 x" gives
      // "G2".
      int indexOfGene = header.indexOf("gene:");
      int indexOfSpace = header.indexOf(" ", indexOfGene);
      if (indexOfSpace < 0) indexOfSpace = header.length();
      return header.substring(indexOfGene + 5, indexOfSpace);

  }

  @Override
  public String parseAltKey(String header) {
     return null;
  }

  @Override
  public String parseSecondaryId(String header) {
      // 11 skips "transcript:"; a space must follow the value, otherwise substring throws.
      int indexTrans = header.indexOf("transcript:");
      return header.substring(indexTrans+11, header.indexOf(" ", indexTrans+1)).trim();
  }

  /**
   * Identifies header by ENST accession number
   */
  @Override
  public String parseId(String header) {
     // Text before the first space; a header without a space throws.
     return header.substring(0, header.indexOf(" "));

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

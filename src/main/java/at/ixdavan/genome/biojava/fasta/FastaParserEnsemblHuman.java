package at.ixdavan.genome.biojava.fasta;

/**
 * This Parser implements the FastaParser interface and fetches entries from Ensembl text formated fasta files.
 * Header structure = gene:<geneid> transcript:<transcriptid> gene_symbol:<symbol> description:[<description>]
 */

public class FastaParserEnsemblHuman extends FastaParser {

  /**
   * Both modes go straight to FastaParser; there is no default constructor.
   */
  public FastaParserEnsemblHuman(int firstMode, int secondMode) {
    super(firstMode, secondMode);
  }

    @Override
    public String parseKey(String header) {
        return null;
    }

    @Override
    public String parseAltKey(String header) {
        return null;
    }

    @Override
    public String parseSecondaryId(String header) {
        // Matches "Gene:" with a capital G; 5 skips it, and a space must follow the value.
        int indexGene = header.indexOf("Gene:");
        return header.substring(indexGene + 5, header.indexOf(" ", indexGene));
    }

    /**
   * splits header by ':'
   */
  @Override
  public String parseId(String header) {

    // Gene:<gene_id>  Transcript:<transcriptid> Symbol:<symbol> [<description>]

    return header.substring(header.indexOf(":") + 1, header.length()).trim();
  }


  @Override
  public String parseDescription(String header) {
    // Throws when the header has no space; the leading space is kept.
    return header.substring(header.indexOf(" "));
  }

  @Override
  public String parseTail(String header) {
    return header.substring(header.indexOf(" "));
  }
}

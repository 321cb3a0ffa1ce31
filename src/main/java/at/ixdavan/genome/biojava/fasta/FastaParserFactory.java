/*
 * Maps format names and numeric type codes to parser instances, building each parser the first
 * time it is requested and reusing it afterwards. getParserByName turns a key string into its type
 * code and hands that code to getParserByType. getParserByType keeps one static field per parser
 * class and fills it lazily. getParserNames lists all fourteen keys, and each key resolves to a
 * parser through getParserByName. A returned parser is shared, so changing its modes with
 * setFirstMode or setSecondMode affects every later caller that asks for the same type.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This contains a factory method to create the appropriate parser object.
 */
public class FastaParserFactory {



  /**
   * The type codes run from 1 to 14 with no gaps. getParserNames stores each key at index code
   * minus 1, for example ALL_TYPE 13 at index 12 and ENSEMBLTRANSCRIPT_TYPE 14 at index 13.
   */
  public static final int REFSEQ_TYPE           = 1;
  public static final int FANTOM_TYPE           = 2;
  public static final int ENSEMBL_TYPE          = 3;
  public static final int TREST_TYPE            = 4;
  public static final int IPI_TYPE              = 5;
  public static final int NR_TYPE               = 6;
  public static final int GENBANK_TYPE          = 7;
  public static final int ENTREZ_TYPE           = 8;
  public static final int UNIGENE_TYPE          = 9;
  public static final int GO_TYPE               = 10;
  public static final int MASPECTRAS_TYPE       = 11;
  public static final int GENERALID_TYPE        = 12;
  public static final int ALL_TYPE              = 13;
  public static final int ENSEMBLTRANSCRIPT_TYPE= 14;

  /**
   * getParserByName matches these keys exactly and with case sensitivity, so "refseq" finds
   * nothing.
   */
  public static final String REFSEQ_KEY           = "REFSEQ";
  public static final String FANTOM_KEY           = "FANTOM";
  public static final String ENSEMBL_KEY          = "ENSEMBL";
  public static final String ENSEMBLTRANSCRIPT_KEY= "ENSEMBLTRANSCRIPT";

  public static final String TREST_KEY            = "TREST";
  public static final String IPI_KEY              = "IPI";
  public static final String NR_KEY               = "NR";
  public static final String GENBANK_KEY          = "GENBANK";
  public static final String ENTREZ_KEY           = "ENTREZ";
  public static final String UNIGENE_KEY          = "UNIGENE";
  public static final String GO_KEY               = "GO";
  public static final String MASPECTRAS_KEY       = "MASPECTRAS";
  public static final String GENERALID_KEY        = "GENERALID";
  public static final String ALL_KEY              = "ALL";


  /**
   * These hold the cached instances, one per type, and stay null until getParserByType first
   * builds them. Nothing here resets them, so once created an instance is reused for every later
   * request.
   */
  private static FastaParserRefSeq refSeqParser = null;
  private static FastaParserFantom fantomParser = null;
  private static FastaParserEnsembl ensemblParser = null;
  private static FastaParserEnsemblTranscript ensemblTranscriptParser = null;
  private static FastaParserTrest trestParser = null;
  private static FastaParserIPI ipiParser = null;
  private static FastaParserNR nrParser = null;
  private static FastaParserGenBank genbankParser = null;
  private static FastaParserAll allParser = null;
  private static FastaParserEntrez entrezParser = null;
  private static FastaParserUnigene unigeneParser = null;
  private static FastaParserGO goParser = null;
  private static FastaParserMaspectras maspectrasParser = null;
  private static FastaParserGeneralID generalIdParser = null;





  /**
   * This method creates an instance of a specific FastaParser object.
   * The suitable type is identified by a special string.
   */
  public static FastaParser getParserByName(String parserName) {

      // compareTo returns 0 only for equal strings, so checking ENSEMBL before ENSEMBLTRANSCRIPT
      // does not hide the longer key. A null parserName throws NullPointerException here, and a
      // name that matches none of the fourteen keys falls through to null.
      if (parserName.compareTo(REFSEQ_KEY)==0)
        return getParserByType(REFSEQ_TYPE);

      else if (parserName.compareTo(FANTOM_KEY)==0)
        return getParserByType(FANTOM_TYPE);

      else if (parserName.compareTo(ENSEMBL_KEY)==0)
        return getParserByType(ENSEMBL_TYPE);

      else if (parserName.compareTo(ENSEMBLTRANSCRIPT_KEY)==0)
        return getParserByType(ENSEMBLTRANSCRIPT_TYPE);

      else if (parserName.compareTo(TREST_KEY)==0)
        return getParserByType(TREST_TYPE);

      else if (parserName.compareTo(IPI_KEY)==0)
        return getParserByType(IPI_TYPE);

      else if (parserName.compareTo(NR_KEY)==0)
        return getParserByType(NR_TYPE);

      else if (parserName.compareTo(GENBANK_KEY)==0)
        return getParserByType(GENBANK_TYPE);

      else if (parserName.compareTo(ENTREZ_KEY)==0)
        return getParserByType(ENTREZ_TYPE);

      else if (parserName.compareTo(UNIGENE_KEY)==0)
        return getParserByType(UNIGENE_TYPE);

      else if (parserName.compareTo(GO_KEY)==0)
        return getParserByType(GO_TYPE);

      else if (parserName.compareTo(MASPECTRAS_KEY)==0)
        return getParserByType(MASPECTRAS_TYPE);

      else if (parserName.compareTo(GENERALID_KEY)==0)
        return getParserByType(GENERALID_TYPE);

      else if (parserName.compareTo(ALL_KEY)==0)
        return getParserByType(ALL_TYPE);

      else
        return null;
  }


  /**
   * This method creates an instance of a specific FastaParser object
   * General all parsers are implemented as singleton
   *
   * @param type Set the Type of the parser (constants of this class)
   * @return FastaParser The created parser
   */
  public static FastaParser getParserByType(int type){

    // This stays null for any code outside 1 to 14, because the switch has no default branch.
    FastaParser parser = null;

    // Each case creates its parser only while the cached field is still null and then returns the
    // cached object. Repeated calls with the same code therefore return the identical instance.
    switch (type) {

      case REFSEQ_TYPE:
        if (refSeqParser == null) refSeqParser = new FastaParserRefSeq();
        parser = refSeqParser;
        break;

      case FANTOM_TYPE:
        if (fantomParser == null) fantomParser = new FastaParserFantom();
        parser = fantomParser;
        break;

      case ENSEMBL_TYPE:
        if (ensemblParser == null) ensemblParser = new FastaParserEnsembl();
        parser = ensemblParser;
        break;

      case TREST_TYPE:
        if (trestParser == null) trestParser = new FastaParserTrest();
        parser = trestParser;
        break;

      case IPI_TYPE:
        if (ipiParser == null) ipiParser = new FastaParserIPI();
        parser = ipiParser;
        break;

      case NR_TYPE:
        if (nrParser == null) nrParser = new FastaParserNR();
        parser = nrParser;
        break;

      case GENBANK_TYPE:
        if (genbankParser == null) genbankParser = new FastaParserGenBank();
        parser = genbankParser;
        break;

      case ENTREZ_TYPE:
        if (entrezParser == null) entrezParser = new FastaParserEntrez();
        parser = entrezParser;
        break;

      case UNIGENE_TYPE:
        if (unigeneParser == null) unigeneParser = new FastaParserUnigene();
        parser = unigeneParser;
        break;

     case GO_TYPE:
        if (goParser == null) goParser = new FastaParserGO();
        parser = goParser;
        break;

      case MASPECTRAS_TYPE:
        if (maspectrasParser == null) maspectrasParser = new FastaParserMaspectras();
        parser = maspectrasParser;
        break;

      case GENERALID_TYPE:
        if (generalIdParser == null) generalIdParser = new FastaParserGeneralID();
        parser = generalIdParser;
        break;

      case ALL_TYPE:
        if (allParser == null) allParser = new FastaParserAll();
        parser = allParser;
        break;

      case ENSEMBLTRANSCRIPT_TYPE:
        if (ensemblTranscriptParser == null) ensemblTranscriptParser = new FastaParserEnsemblTranscript();
        parser = ensemblTranscriptParser;
        break;

    }

    // Callers must be ready for null when an unknown code is passed.
    return parser;
  }

  /**
   * This method returnes an array with all names of available FastaParsers.
   * @return The Names of available parsers
   */
  public static String[] getParserNames() {

      // The size 14 matches the number of keys. A new parser type needs a constant, a key, a
      // branch in getParserByName, a case in getParserByType and a slot here in a larger array.
      String parserNames[] = new String[14];
      parserNames[0] = REFSEQ_KEY;
      parserNames[1] = FANTOM_KEY;
      parserNames[2] = ENSEMBL_KEY;
      parserNames[3] = TREST_KEY;
      parserNames[4] = IPI_KEY;
      parserNames[5] = NR_KEY;
      parserNames[6] = GENBANK_KEY;
      parserNames[7] = ENTREZ_KEY;
      parserNames[8] = UNIGENE_KEY;
      parserNames[9] = GO_KEY;
      parserNames[10] = MASPECTRAS_KEY;
      parserNames[11] = GENERALID_KEY;
      parserNames[12] = ALL_KEY;
      parserNames[13] = ENSEMBLTRANSCRIPT_KEY;

      return parserNames;
  }

}

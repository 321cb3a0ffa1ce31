/*
 * Declares the header-parsing operations that each format-specific parser supplies, and picks
 * among them with two mode flags. Subclasses implement six methods, and each one extracts one part
 * of a FASTA header line. parse and parseAny send a header to one of those methods according to
 * firstMode and secondMode. Both modes start at DEFAULT_MODE and can be changed later through the
 * setters.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * This abstract parser is a interface for all parser used in the Fasta_Database.
 */
public abstract class FastaParser {

  /**
   * These are the only mode values named here, but the routing methods test only for DEFAULT_MODE
   * and treat every other value alike.
   */
  public static final int DEFAULT_MODE = 100;
  public static final int ALT_MODE     = 200;

  private int secondMode;
  private int firstMode;


  public FastaParser() {
    this.secondMode = DEFAULT_MODE;
    this.firstMode  = DEFAULT_MODE;
  }


  /**
   * Set identification method.
   * Possible methods are: DEFAULT_MODE, ALT_MODE
   * The standard method are the first DEFAULT_MODE
   * @param firstMode
   * @param secondMode
   */
  public FastaParser(int firstMode, int secondMode) {
    this.secondMode = secondMode;
    this.firstMode = firstMode;
  }


  public abstract String parseKey(String header);

  public abstract String parseAltKey(String header);

  public abstract String parseDescription(String header);

  public abstract String parseTail(String header);

  public abstract String parseId(String header);

  public abstract String parseSecondaryId(String header);


  /**
   * Any firstMode other than DEFAULT_MODE selects parseSecondaryId, not only ALT_MODE.
   */
  public String parse(String header) {
    if (firstMode == DEFAULT_MODE) {
      return parseId(header);
    } else {
      return parseSecondaryId(header);
    }
  }

  /**
   * The two modes select one of four methods. Default then default gives parseKey, default then
   * other gives parseId, other then default gives parseAltKey, and other then other gives
   * parseSecondaryId.
   */
  public String parseAny(String header) {

    if (firstMode == DEFAULT_MODE) {

      if (secondMode == DEFAULT_MODE) {
        return parseKey(header);
      } else {
        return parseId(header);
      }

    } else {

      if (secondMode == DEFAULT_MODE) {
        return parseAltKey(header);
      } else {
        return parseSecondaryId(header);
      }

    }
  }


  /**
   * The base value is -1; the GenBank, GenBank proteins, GeneralID and Maspectras parsers override
   * it with 7.
   */
  public int getPrefixLength() {
    return -1;
  }


  public int getFirstMode() {
    return firstMode;
  }

  public void setFirstMode(int firstMode) {
    this.firstMode = firstMode;
  }

  public int getSecondMode() {
    return secondMode;
  }

  public void setSecondMode(int secondMode) {
    this.secondMode = secondMode;
  }

}

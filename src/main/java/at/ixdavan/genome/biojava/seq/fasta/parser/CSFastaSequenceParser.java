package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.seq.fasta.CSFastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * parser for color space (CS) fasta headers<br>
 * 
 * The accession is the text following the headerline marker up to the _F3 or _R3 suffix <br>
 *
 */
public class CSFastaSequenceParser extends GenericFastaParser {
    private static final long serialVersionUID2 = -533111510017465220L;
    
    /**
     * Group 1 is the non-whitespace text before the suffix, and group 2 is the suffix. For
     * ">1_2_3_F3" that gives "1_2_3" and "_F3".
     */
    public static final String headerPattern = ">([^\\s]*)(_[F|R]3)";
    public static final String sequencePattern = ">([^\\s]*)(_[F|R]3)";
    
    public CSFastaSequenceParser() {
		super(headerPattern,sequencePattern);
    }

	/**
	 * @see at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser#getFormatDefinition()
	 */
	@Override
	public FormatDefinitionInterface getFormatDefinition() {
		// A new definition object is built on every call.
		return new CSFastaFormatDefinition();
	}
    
}

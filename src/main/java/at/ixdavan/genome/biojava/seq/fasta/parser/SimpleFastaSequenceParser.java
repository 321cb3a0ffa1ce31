package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * simple implementation of a {@link FastaParserInterface}<br>
 * 
 * This FastaParser takes the non-whitespace text <br>
 * following the headerline marker as the accession
 *
 */
public class SimpleFastaSequenceParser extends GenericFastaParser {

	private static final long serialVersionUID7 = -7917229857951219152L;

	/**
	 * The accession is empty when whitespace directly follows '>'.
	 */
	public static final String headerPattern = ">(\\S*)";
	/**
	 * Captures the whole rest of the header line.
	 */
	public static final String sequencePattern = ">(.*)";	
	
	public SimpleFastaSequenceParser() {
		super(headerPattern, sequencePattern);
	}
}

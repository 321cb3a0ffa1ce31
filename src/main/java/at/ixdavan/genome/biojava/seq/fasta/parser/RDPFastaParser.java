/*
 * Sets up the generic FASTA parser with RDP-style header patterns and overrides how the
 * description is taken.
 */
package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import java.util.regex.Pattern;

public class RDPFastaParser extends GenericFastaParser {
	private static final long serialVersionUID4 = -7191103279422060401L;

	public RDPFastaParser() {
		super(">([^\\s]+).*",">([^;]*).*");
		
	}
	
	/**
	 * The fields are split by runs of ';', '|' or whitespace. Group 1 is the first token, and
	 * group 4 is everything after the third field.
	 */
	private Pattern taxonomyPattern = Pattern.compile(">([^\\s]+)([^;]*)[;|\\s]+([^;]*)[;|\\s]+(.*)");

	/**
	 * @see at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser#extractDescription(String)
	 */
	public String extractDescription(String headerLine) {
		// For '>X1 name; Bacteria; Firmicutes' this returns 'Firmicutes'.
		return matchFirstLineGroup(headerLine, taxonomyPattern, 4).trim();
	}
}

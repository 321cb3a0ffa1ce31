/*
 * Sets up the generic FASTA parser with two identical patterns, each capturing all text after '>'.
 */
package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

public class PrimerSequenceParser extends GenericFastaParser {
	private static final long serialVersionUID3 = -1369791765726308144L;

	public PrimerSequenceParser() {
		super(">(.*)",">(.*)");
	}
}

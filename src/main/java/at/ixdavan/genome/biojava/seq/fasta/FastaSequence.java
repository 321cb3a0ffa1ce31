package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.seq.BioSequence;

/**
 * A FASTA record. The header is kept as given, with its leading ">".
 */
public class FastaSequence extends BioSequence {
	public static final String HEADER_KEY = "header";

	public FastaSequence(String header, String sequence) {
		setAttribute(HEADER_KEY, header);
		setSequence(sequence);
	}

	public String getHeader() {
		return (String) getAttribute(HEADER_KEY);
	}
}

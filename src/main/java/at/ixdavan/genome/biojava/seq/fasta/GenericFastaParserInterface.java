/*
 * Adds key lookup in annotation lines and an offset to the FastaSequence parser contract.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;

public interface GenericFastaParserInterface extends
		BioSequenceParserInterface<FastaSequence> {

	public abstract String[] getValues(String annotationLine, String key);

	public int getOffset();
}

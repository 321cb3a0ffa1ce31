package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface;

import java.io.IOException;

/**
 * Base for quality re-encoders: subclasses rewrite the quality string inside process, and finish
 * is empty because there is nothing buffered to flush.
 */
public abstract class FastqConverter implements BioSequenceManipulatorInterface<FastqSequence> {
	
	/**
	 * Converts the quality string of the given sequence in place.
	 * 
	 * @return true if the sequence was converted, false otherwise
	 */
	public abstract boolean process(FastqSequence sequence);

	/**
	 * @see at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface#finish()
	 */
	public void finish() throws IOException {
		// do nothing
	}	

}

package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;

/**
 * Contract for one step of a sequence pipeline. process is called once per sequence, and finish
 * once when the stream closes.
 */
public interface BioSequenceManipulatorInterface<T extends BioSequence> {
	
	/**
	 * Processes a BioSequence - returns true, if sequence is a valid object.
	 * After processing the sequence the sequence has to be given away to the next processing step,
	 * if necessary fill up the BiosSequence object from input and send back OR write data
	 * 
	 * @param seq the BioSequence object to process
	 * @return true if seq was valid, false otherwise
	 */
	public boolean process(T seq);
	
	/**
	 * Called after the last sequence so that implementations can write statistics and close their
	 * own streams.
	 */
	public void finish() throws IOException;	

}

/*
 * Wraps a sequence output stream so that each written sequence first passes through registered
 * manipulators, in the order they were added, and is then written. Manipulators change the
 * sequence in place. close lets every manipulator finish before the wrapped stream is closed.
 */
package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.ArrayList;

public class ManipulatingBioSequenceOutputStream<T extends BioSequence> extends BioSequenceOutputStream<T> {

	public ManipulatingBioSequenceOutputStream(BioSequenceOutputStream<T> bos) throws Exception {
		super(bos);
	}

	private ArrayList<BioSequenceManipulatorInterface<T>> manipulators = new ArrayList<BioSequenceManipulatorInterface<T>>();
	
	public void addManipulator(BioSequenceManipulatorInterface<T> manipulator) { manipulators.add(manipulator); }

	public void clearManipulators() { manipulators.clear(); }
	
	/**
	 * Writes BioSequence to output stream.
	 * Before writing it processes the seq. to write with all registered filters
	 *  
	 * @param seq the seq. to write
	 * @param filter use filters before writing sequence
	 */
	public boolean writeSequence(T seq, boolean filter) throws IOException {
		boolean writeSuccess = false;
		
		// Returns false only here. Any other call returns true or throws from the write.
		if (seq == null || seq.getSequence() == null) return writeSuccess;
		
		if (filter && manipulators != null && manipulators.size()>0) {			
			// The boolean each manipulator returns is ignored, so a sequence it reports as invalid
			// is still written.
			for (BioSequenceManipulatorInterface<T> manipulator : manipulators)
				manipulator.process(seq);
		}
		
		// Calls the parent write directly, because calling write here would re-enter writeSequence
		// and recurse without end.
		super.write(seq);
		writeSuccess = true;
		
		return writeSuccess;
	}
	
	@Override
	public boolean write(T seq) throws IOException {
		return writeSequence(seq, true);
	}
	
	@Override
	public void close() throws IOException {
		if (manipulators != null && manipulators.size()>0)
			for (BioSequenceManipulatorInterface<T> manipulator : manipulators)
				manipulator.finish();

		super.close();
	}
}

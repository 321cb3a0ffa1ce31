/*
 * Trims a chosen character from sequences passed to process, counting which sequences needed
 * trimming and which did not. A sequence that needs trimming can first be copied to an output
 * stream, before it is changed. finish closes that stream, then writes both counts to the stats
 * stream and closes it, so it belongs after the last process call.
 */
package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class BioSequenceTrimmer<T extends BioSequence> implements BioSequenceManipulatorInterface<T> {
	protected char trimChar;
	
	//statistics
	protected int trimmedCount = 0; 
	protected int untrimmedCount = 0;
	protected BioSequenceOutputStream<T> outputStream; 
	protected FileOutputStream statsStream;
	
	/**
	 * Built without streams, the trimmer only trims and counts, and finish writes nothing.
	 */
	public BioSequenceTrimmer(char trimChar) {
		this.trimChar = trimChar;
	}
	
	public BioSequenceTrimmer(char trimChar, BioSequenceOutputStream<T> outputStream, FileOutputStream statsStream) {
		this.trimChar = trimChar;
		this.outputStream = outputStream;
		this.statsStream = statsStream;		
	}


	public boolean process(T seq) {
		// Null sequences, null text or empty text return false and change neither count.
		if (seq == null || seq.getSequence()==null || seq.getSequence().isEmpty()) return false;
		
		if (seq.hasCharsToTrim(trimChar)) {  //only deal with seqs where trimming is needed
			// The write comes before trimSequence, so the output stream gets the sequence as it
			// was before trimming.
			writeTrimmed(seq);
			seq.trimSequence(trimChar);
		}
		else untrimmedCount++;
		return true;
	}
	
	
	public void finish() throws IOException {		
		if (this.outputStream!=null) this.outputStream.close();
		if (statsStream != null) {
			String msg = "Number of trimmed sequences:\t" + trimmedCount + "\n" + 
						 "Number of not trimmed sequences:\t" + untrimmedCount + "\n";
			statsStream.write(msg.getBytes());
			statsStream.close();
		}
	}
	
	
	protected void writeTrimmed(T seq) {
		// The count goes up only once the write below has succeeded. An IOException is
		// rethrown unchecked to the caller.
		if (this.outputStream!=null) 
			try {
				outputStream.write(seq);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		// The count also rises when no output stream is set.
		trimmedCount++;
	}
}

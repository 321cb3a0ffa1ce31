package at.ixdavan.genome.biojava.seq.fastq.manipulator;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * trims sequences to desired length and keeps track of trimmed and not trimmed sequences
 * 
 */
public class FastqLengthTrimmer implements BioSequenceManipulatorInterface<FastqSequence> {
	
	/** maximum length of sequences */
	protected int maxLength;
	/** counts all trimmed sequences  */
	protected int trimmedCount = 0;
	/** counts all not trimmed sequences  */
	protected int notTrimmedCount = 0;
	
	/** output stream for trimmed sequences*/
	protected BioSequenceOutputStream<FastqSequence> outputStream;
	
	/** output stream for report */
	protected FileOutputStream reportStream;

	/**
	 * 
	 * @param maxLength (maximum) length to trim down to
	 */
	public FastqLengthTrimmer(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public FastqLengthTrimmer(int maxLength, BioSequenceOutputStream<FastqSequence> outputStream, FileOutputStream reportStream) {
		this.maxLength = maxLength;
		this.outputStream = outputStream;
		this.reportStream = reportStream;
	}
	
	@Override
	public boolean process(FastqSequence seq) {
		// Null or empty reads return false and are counted in neither total.
		if (seq == null || seq.getSequence() == null || seq.getSequence().isEmpty()) {
			return false;
		}
		
		// A read exactly maxLength long is left unchanged and counts as not trimmed.
		if (seq.getSequence().length() > maxLength) {
			// The read is handed to writeTrimmed before cropping, so the output stream gets its
			// full length; trimmedCount is only ever raised there.
			writeTrimmed(seq);
			seq.setSequence(seq.getSequence().substring(0, maxLength));
			// The quality string is cut to the same length; it must be at least maxLength
			// characters long or substring throws.
			seq.setQualityString(seq.getQualityString().substring(0, maxLength));
		} else {
			notTrimmedCount++;
		}
		
		return true;
	}

	@Override
	public void finish() throws IOException {
		if (outputStream != null) {
			outputStream.close();
		}
		
		if (reportStream != null) {
			String report = new StringBuilder()
								.append("Number of trimmed sequences:\t")
								.append(this.trimmedCount).append("\n")
								.append("Number of not trimmed sequences:\t")
								.append(this.notTrimmedCount).append("\n").toString();
			
			reportStream.write(report.getBytes());
			reportStream.close();
		}
	}
	
	protected void writeTrimmed(FastqSequence seq) {
		if (outputStream != null) {
			try {
				outputStream.write(seq);
			} catch (IOException e) {
				// A failed write is rethrown unchecked to the caller and the read is not counted.
				throw new UncheckedIOException(e);
			}
		}
		
		this.trimmedCount++;
	}

}

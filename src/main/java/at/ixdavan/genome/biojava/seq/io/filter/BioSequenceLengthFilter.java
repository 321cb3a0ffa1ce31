package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An implementation of a BioSequence filter that filters sequences based on length.
 * Legality of the fasta sequence is based on its relative length and the threshold length setting.
 * Sequences can be rejected based on passing or failing the relative length test (e.g., less than,
 * greater than, or equal to).
 * 
 *
 * @param <T>
 */
public class BioSequenceLengthFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>{

	private int threshold = 0;
	private LENGTH_IS lengthMode = LENGTH_IS.MINIMUM;
	
	/**
	 * Constructs a sequence filter.
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param thresholdLength - the threshold length used for comparison
	 * @param lengthMode - method for determining legality of sequence length
	 * @throws IOException 
	 */
	public BioSequenceLengthFilter(BioSequenceOutputStream<T> outputStream, boolean enabled, int thresholdLength, LENGTH_IS lengthMode) throws IOException{
		// Enabled with a null outputStream throws IOException from the superclass.
		super(outputStream, enabled);
		this.threshold = thresholdLength;
		this.lengthMode = lengthMode;
	}
	
	/**
	 * Constructs a sequence length-based filter.
	 * @param fastaOutputStream - the (already configured) output stream used for writing rejected Fasta Sequences to a file
	 * @param statsFileOutputStream - file used for keeping track of the number of sequences which have passed or failed the filter
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param thresholdLength - the threshold length used for comparison
	 * @param lengthMode - method for determining legality of sequence length
	 * @throws IOException 
	 */
	public BioSequenceLengthFilter(BioSequenceOutputStream<T> fastaOutputStream, FileOutputStream statsFileOutputStream, boolean enabled, int thresholdLength, LENGTH_IS lengthMode) throws IOException{
		super(fastaOutputStream, statsFileOutputStream, enabled);
		this.threshold = thresholdLength;
		this.lengthMode = lengthMode;
	}

	/**
	 * Constructs a filter that is disabled (for use in cases functionality is desired but 
	 * not the (overhead) complications of managing an output stream, closing it, and related Exceptions).  
	 * It is the responsibility of the calling program to catch the appropriate Exceptions. 
	 * @param thresholdLength
	 * @param lengthMode
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public BioSequenceLengthFilter(int thresholdLength, LENGTH_IS lengthMode) throws FileNotFoundException, Exception{
		// Disabled, so rejections are only counted.
		this(null, false, thresholdLength, lengthMode);
	}

	@Override
	public boolean accepts(T fs) {
		// A null sequence or null residue string always fails and is counted as failed.
		if (fs == null || fs.getSequence() == null){
			this.reject(fs);
			return false;
		}
		int length = fs.getSequence().length();
		// Bounds are inclusive for MAXIMUM and MINIMUM. With threshold 50, MINIMUM passes length
		// 50 and rejects 49, MAXIMUM passes 50 and rejects 51, and EQUAL passes only 50. Each
		// break leaves the switch and falls to the reject below.
		switch (this.lengthMode){
		case MAXIMUM: 	if (length <= this.threshold){ 
							this.passedCount++;
							//sequence is good
							return true; 
						}else{
							break;
						}
		case MINIMUM:	if (length >= this.threshold){
							this.passedCount++;
							//sequence is good
							return true;
						}else{
							break;
						}
						
		case EQUAL:		if (length == this.threshold){
							this.passedCount++;
							//sequence is good
							return true;
						}else{
							break;
						}
						
		}
		this.reject(fs);
		return false;
	}
	
	/**
	 * MAXIMUM makes the threshold the largest allowed length; MINIMUM makes it the smallest.
	 */
	public enum LENGTH_IS{
		MAXIMUM,
		MINIMUM,
		EQUAL
	} 
}

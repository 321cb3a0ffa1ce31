package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An implementation of a BioSequence filter that filters sequences based on sequences
 * containing too many (ambiguous) "N's".  The filter suppports both a method for passing a head-count
 * of the number of N's allowed and/or the passing of a fraction which will be
 * multiplied by the sequence length.
 *
 * @param <T>
 */
public class BioSequenceNFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>{
	
	
	/**
	 * maxN is used only when usesFraction is false, and fraction only when it is true. The
	 * constructor chosen fixes which.
	 */
	private int maxN = 0;
	private double fraction = 0.0d;
	private boolean usesFraction = false;
	
	/**
	 * Constructs a filter based on the number of N's.
	 * @param fastaOutputStream - the (already configured) output stream used for writing rejected Fasta Sequences to a file
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param maxAllowedN - the maximum number of ambiguous 'N's allowed in a single sequence
	 * @throws IOException
	 */
	public BioSequenceNFilter(BioSequenceOutputStream<T> fastaOutputStream, boolean enabled, int maxAllowedN) throws IOException{
		this(fastaOutputStream, null, enabled, maxAllowedN);
	}
	
	/**
	 * Constructs a filter based on the number of N's.
	 * @param fastaOutputStream - the (already configured) output stream used for writing rejected Fasta Sequences to a file
	 * @param statsFileOutputStream - file used for keeping track of the number of sequences which have passed or failed the filter
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param maxAllowedN - the maximum number of ambiguous 'N's allowed in a single sequence
	 * @throws IOException 
	 */
	public BioSequenceNFilter(BioSequenceOutputStream<T> fastaOutputStream, FileOutputStream statsFileOutputStream, boolean enabled, int maxAllowedN) throws IOException{
		super(fastaOutputStream, statsFileOutputStream, enabled);
		this.maxN = maxAllowedN;
		}
	
	/**
	 * Constructs a filter that is disabled (for use in cases functionality is desired but 
	 * not the (overhead) complications of managing an output stream, closing it, and related Exceptions).  
	 * It is the responsibility of the calling program to catch the appropriate Exceptions.
	 * 
	 * This version uses an actual (head) count to filter sequences
	 *  
	 * @param maxAllowedN - maximum allowed number of Ns
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public BioSequenceNFilter(int maxAllowedN) throws FileNotFoundException, Exception{
		// Disabled with no output stream, so rejections are only counted.
		this(null, false, maxAllowedN);
	}
	
	/**
	 * Constructs a filter based on the fraction of N's.
	 * @param fastaOutputStream - the (already configured) output stream used for writing rejected Fasta Sequences to a file
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param maxAllowedFractionN - the fraction of the sequence which is allowed to be 'N's
	 * @throws IOException
	 */
	public BioSequenceNFilter(BioSequenceOutputStream<T> fastaOutputStream, boolean enabled, double maxAllowedFractionN) throws IOException{
		this(fastaOutputStream, null, enabled, maxAllowedFractionN);
	}
	
	/**
	 * Constructs a filter based on the fraction of N's.
	 * @param fastaOutputStream - the (already configured) output stream used for writing rejected Fasta Sequences to a file
	 * @param statsFileOutputStream - file used for keeping track of the number of sequences which have passed or failed the filter
	 * @param enabled - will the filter be used to modify the downstream FastaSequence stream
	 * @param maxAllowedFractionN - the fraction of the sequence which is allowed to be 'N's
	 * @throws IOException 
	 */
	public BioSequenceNFilter(BioSequenceOutputStream<T> fastaOutputStream, FileOutputStream statsFileOutputStream, boolean enabled, double maxAllowedFractionN) throws IOException{
		// Fraction mode: maxN stays 0 and is ignored. Passing an int literal instead of a double
		// picks the count constructors, so the literal's type decides the behaviour.
		super(fastaOutputStream, statsFileOutputStream, enabled);
		this.fraction = maxAllowedFractionN;
		this.usesFraction = true;
	}
	
	/**
	 * Constructs a filter that is disabled (for use in cases functionality is desired but 
	 * not the (overhead) complications of managing an output stream, closing it, and related Exceptions).  
	 * It is the responsibility of the calling program to catch the appropriate Exceptions.
	 * 
	 * This version uses a fraction of sequence length to filter sequences
	 *  
	 * @param maxAllowedFractionN - the fraction of the sequence which is allowed to be 'N's
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public BioSequenceNFilter(double maxAllowedFractionN) throws FileNotFoundException, Exception{
		this(null, false, maxAllowedFractionN);
	}

	
	@Override
	public boolean accepts(T fs) {
		if (fs == null || fs.getSequence() == null){
			this.reject(fs);
			return false;
		}
		//prepare sequence string
		String sequence = fs.getSequence().toUpperCase();
		
		// The limit is inclusive. With maxN 2, a sequence with two Ns passes and one with three
		// fails.
		if (StringUtils.count(sequence, 'N') <= this.maxAllowedN(sequence)){
			this.passedCount++;
			return true;
		}
		this.reject(fs);
		return false;
	}
	


	private int maxAllowedN(String sequence) {
		if (this.usesFraction){
			// Floors, so the limit rounds down. Length 99 with fraction 0.05 gives 4.95, so 4 Ns
			// are allowed; length 19 gives 0.95, so no N is allowed.
			return (int)Math.floor(sequence.length() * this.fraction);
		}else{
			return this.maxN;
		}
	}
	
}

package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;

/**
 * General purpose filter interface for BioJava related BioSequence objects.
 * An implementing object will generally take FastaSequence (or any BioSequence-derived) object,
 * and determine if they should pass some author-specified critera.  
 * The abstract class BioSequenceAbstractFilter implements some methods which should be 
 * helpful for specific implementations.
 *
 * @param <T> - Type of BioSequence which will be filtered 
 */
public interface BioSequenceFilterInterface<T extends BioSequence> {

	/**
	 * Returns true if the supplied BioSequence object meets the filter's definition
	 * @param bs
	 * @return
	 */
	public boolean accepts(T bs);
	
	/**
	 * Implementing classes should close any output or other streams used
	 * during initialization of filter  
	 * @throws IOException
	 */
	public void close() throws IOException;
}

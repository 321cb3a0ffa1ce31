package at.ixdavan.genome.biojava.seq.fasta.filter;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceAbstractFilter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class <seqio>HeaderPatternFilter</seqio>
 * filters FastaSequences by their header
 */
public class HeaderPatternFilter extends BioSequenceAbstractFilter<FastaSequence> {
	private String patternText = null;
	/**
	 * Compiled once in the constructor and reused for every sequence.
	 */
	private Pattern pattern = null;
	
	/**
	 * constructor HeaderPatternFilter 
	 * is a Filter that filters FastaSequences according to a String pattern
	 * Sequences whose header (description line) matches the pattern are accepted,
	 * all other sequences are filtered.
	 * @param patternText String pattern
	 * @throws IOException
	 */
	public HeaderPatternFilter(String patternText) throws IOException {
	    // Delegates with no output stream and acceptOnly false.
	    this(null, false,patternText);
	}
	
	/**
	 * constructor HeaderPatternFilter 
	 * is a Filter that filters FastaSequences according to a String pattern
	 * Sequences whose header (description line) matches the pattern are accepted,
	 * all other sequences are filtered.
	 * @param sout BioSequenceOutputStream<FastaSequence>
	 * @param acceptOnly boolean
	 * @param patternText String pattern
	 * @throws IOException
	 */
	public HeaderPatternFilter(BioSequenceOutputStream<FastaSequence> sout, boolean acceptOnly,String patternText) throws IOException {
		super(sout, acceptOnly);
		this.patternText=patternText;
		// An invalid pattern throws PatternSyntaxException, and a null pattern throws
		// NullPointerException, both from the constructor.
		this.pattern = Pattern.compile(this.patternText);
	}
	
	/**
	 * Accepts or rejects the specified FastaSequence according to the matching pattern string.
	 * Sequences whose header (description line) matches the pattern are accepted,
	 * all other sequences are filtered.
	 * @param sequence FastaSequence
	 * @return accepted boolean
	 */
	public boolean accepts(FastaSequence sequence) {
		boolean accepted = true;
		// A null sequence, or one with no sequence body, is rejected and handed to reject()
		// without its header being examined.
		if(sequence==null || sequence.getSequence() == null) {
			accepted = false;
			reject(sequence);
		}
		else {
			Matcher m = pattern.matcher(sequence.getHeader());

			// matches() needs the whole header to match. The pattern "ABC" does not accept the
			// header "xABCy"; use ".*ABC.*" for that.
			accepted = m.matches();
			if (accepted) {
				passedCount++;
			} else {
				reject(sequence);
			}
		}
		return accepted;
	}


}

package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.util.QualityStringUtil;
import at.ixdavan.genome.util.StringUtils;

/**
 * A representation of a fastq sequence.
 * 
 */
public class FastqSequence extends BioSequence {
	/**
	 * The maximum quality control character accepted. (decimal value 126 is the
	 * last printable ASCII character)
	 */
	public final static int MAX_QUALITY_CHAR = 126;

	/**
	 * The minimum quality control character accepted. (decimal value 33 is the
	 * start of the printable ASCII characters)
	 */
	public final static int MIN_QUALITY_CHAR = 33;

	/** Separator character (';'). */
	public final static int SEPARATOR_CHAR = 59;

	/** Prefix before header. */
	public final static int HEADER_PREFIX_CHAR = 64;

	/** Control characters are not higher than this. */
	public final static int CONTROL_CHAR_LIMIT = 31;

	/** The key for the header. */
	public static final String HEADER_KEY = "header";

	/** The key for the quality header. */
	public static final String QUALITY_HEADER_KEY = "qualityheader";

	/** The key for the quality string. */
	public static final String QUALITY_STRING_KEY = "qualitystring";

	/**
	 * C'tor.
	 * 
	 * @param header
	 *            The header ("@...")
	 * @param sequence
	 *            The sequence.
	 * @param qualityHeader
	 *            The quality header ("+...")
	 * @param qualityString
	 *            The quality string (number based, converted to Phred).
	 * @see {@link #MAX_QUALITY_CHAR} {@link #MIN_QUALITY_CHAR}
	 */
	public FastqSequence(String header, String sequence, String qualityHeader,
			String qualityString) {
		// This form treats qualityString as number-based and converts it to Phred. Use the
		// isPhred=true form to store it unchanged.
		this(header, sequence, qualityHeader, qualityString, false);
	}

	/**
	 * C'tor.
	 * 
	 * @param header
	 *            The header ("@...")
	 * @param sequence
	 *            The sequence.
	 * @param qualityHeader
	 *            The quality header ("+...")
	 * @param qualityString
	 *            The quality string.
	 * @param isPhred
	 *            Whether the quality string is already Phred based.
	 * @see {@link #MAX_QUALITY_CHAR} {@link #MIN_QUALITY_CHAR}
	 */
	public FastqSequence(String header, String sequence, String qualityHeader,
			String qualityString, boolean isPhred) {
		setSequence(sequence);

		setAttribute(HEADER_KEY, header);
		setAttribute(QUALITY_HEADER_KEY, qualityHeader);
		
		String qualityStr = qualityString;
		// Only non-Phred input is converted. Whatever is stored under QUALITY_STRING_KEY is what
		// getQualityString returns as Phred.
		if(!isPhred) {
			qualityStr = QualityStringUtil.fromNumberStringToPhredString(qualityString);			
		}
	
		setAttribute(QUALITY_STRING_KEY, qualityStr);		
	}

	/**
	 * Gets the header.
	 * 
	 * @return The header ("@...")
	 */
	public String getHeader() {
		return (String) getAttribute(HEADER_KEY);
	}

	/**
	 * Sets the header.
	 * 
	 * @param header
	 *            The header ("@...")
	 */
	public void setHeader(String header) {
		setAttribute(HEADER_KEY, header);
	}

	/** Get the header id without the leading character. **/
	public String getHeaderId() {
		// Drops the first character, e.g. "@r1" gives "r1". A null header throws
		// NullPointerException and an empty one throws StringIndexOutOfBoundsException.
		return getHeader ().substring (1);
	}


	/**
	 * Gets the quality header.
	 * 
	 * @return The quality header ("+...")
	 */
	public String getQualityHeader() {
		return (String) getAttribute(QUALITY_HEADER_KEY);
	}

	/**
	 * Sets the quality header.
	 * 
	 * @param qualityHeader
	 *            The quality header
	 */
	public void setQualityHeader(String qualityHeader) {
		attributes.put(QUALITY_HEADER_KEY, qualityHeader);
	}

	/** Get the header id without the leading character. **/
	public String getHeaderName() {

		return getHeader ().substring (1);
	}

	/**
	 * Gets the quality string.
	 * eg. !'((((*+))%%%++)(%%%% ...
	 * 
	 * @return The quality string (Phred based).
	 */
	public String getQualityString() {
		return (String) getAttribute(QUALITY_STRING_KEY);
	}	
	
	/**
	 * Sets the phred based quality string.
	 * eg. !'((((*+))%%%++)(%%%% ...
	 * 
	 * @param qualityString The quality string (Phred based).
	 */
	public void setQualityString(String qualityString) {
		attributes.put(QUALITY_STRING_KEY, qualityString);
	}
	
	/**
	 * Trims the Fastq sequence at the ends.
	 * 
	 * @param letter
	 *            The letter used to trim the sequence.
	 */
	@Override
	public void trimSequence(char letter) {
		// The upper-cased copy is used only to find the trim positions; the stored sequence keeps
		// its case. The same range cuts the quality string so each base keeps its quality
		// character.
		int[] idx = StringUtils.trim(getSequence().toUpperCase(), letter);
		setSequence(getSequence().substring(idx[0], idx[1]));
		setQualityString(getQualityString().substring(idx[0], idx[1]));
	}	

	
	/**
	 * Trims the Fastq sequence and its quality string at the ends.
	 * 
	 * @param letter
	 *            The first trim character.
	 * @param qualityChar
	 *            The second trim character.
	 */
	public void trimEnds(char letter, char qualityChar) {
		// Both strings are cut by one range so sequence and quality string stay the same length.
		int[] idx = StringUtils.trim(getSequence(), getQualityString(), letter, qualityChar);
		setSequence(getSequence().substring(idx[0], idx[1]));
		setQualityString(getQualityString().substring(idx[0], idx[1]));
	}		

	/**
	 * idx is a [start, end) pair as in String.substring, e.g. {2,5} keeps three bases. Both
	 * strings must be at least idx[1] long.
	 */
	public void cropToRange(int[] idx) {
		setSequence(getSequence().substring(idx[0], idx[1]));
		setQualityString(getQualityString().substring(idx[0], idx[1]));
	}
	
	/**
	 * Equals method.
	 * 
	 * @param o
	 *            The object to compare to.
	 * @return true, if this is equal to o.
	 */
	@Override
	public boolean equals(Object o) {

		// Only header, sequence, quality header and quality string are compared; the accession and
		// other attributes are ignored. A null field in this object throws NullPointerException.
		if (o == null) {
			return false;
		}

		if (o instanceof FastqSequence) {

			FastqSequence seq = (FastqSequence) o;

			if (!getHeader().equals(seq.getHeader())) {
				return false;
			}
			if (!getSequence().equals(seq.getSequence())) {
				return false;
			}
			if (!getQualityHeader().equals(seq.getQualityHeader())) {
				return false;
			}
			if (!getQualityString().equals(seq.getQualityString())) {
				return false;
			}

		} else {
			return false;
		}

		return true;
	}
}

package at.ixdavan.genome.biojava.seq.fastq;

/**
 * Default implementation of the generic fastq parser.
 * 
 */
public class DefaultFastqParser extends GenericFastqParser {

	/** The default regular expression for extracting the header (accession). */
	public static final String DEFAULT_HEADER_PATTERN = "@\\S* (\\S*)";

	/** The default description pattern. */
	public static final String FASTA_HEADER_PATTERN = ">(.*)";

	/** The default quality header pattern. */
	public static final String QUALITY_HEADER_PATTERN = "\\+(.*)";

	/**
	 * C'tor
	 */
	public DefaultFastqParser() {
		// The accession is the second whitespace-separated token, e.g. "@r1 abc" gives "abc". A
		// header with no space does not match and yields no accession.
		super(DefaultFastqParser.DEFAULT_HEADER_PATTERN,
				DefaultFastqParser.FASTA_HEADER_PATTERN, 
				DefaultFastqParser.QUALITY_HEADER_PATTERN);
	}
}

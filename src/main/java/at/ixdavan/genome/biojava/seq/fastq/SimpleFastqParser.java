/*
 * Extracts accessions and descriptions from FASTQ header text for the generic parser, using a
 * header pattern that captures the first whitespace-free token after '@'. Unlike the inherited
 * splitting, splitEntries here looks only at the first header match in the input, so
 * parseAccessions and parseDescriptions return at most one value.
 */
package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.seq.fasta.SingleSequenceHeader;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple implementation of the generic fastq parser.
 * 
 */
public class SimpleFastqParser extends GenericFastqParser {

	/** The default regular expression for extracting the header (accession). */
	public static final String HEADER_PATTERN = "@(\\S*)";

	/** The default description pattern. */
	public static final String FASTA_PATTERN = ">(.*)";

	/** The default quality header pattern. */
	public static final String QUALITY_PATTERN = "\\+(.*)";

	/**
	 * C'tor
	 */
	public SimpleFastqParser() {
		// With "@(\\S*)" a header "@read1 len=50" yields accession "read1".
		super(SimpleFastqParser.HEADER_PATTERN, SimpleFastqParser.FASTA_PATTERN,
				SimpleFastqParser.QUALITY_PATTERN);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] splitEntries(String s, Pattern pattern) {
		
		ArrayList<SingleSequenceHeader> list = new ArrayList<SingleSequenceHeader>();
			
		Matcher m = headerPattern.matcher(s);
					
		SingleSequenceHeader ssh = null;		
		// only the first header match is used
		if(m.find()) {					
			ssh = new SingleSequenceHeader(m.group(1), m.start(1));
						
			int size = list.size();

			if (size > 0) {
				SingleSequenceHeader previous = list.get(size - 1);
				
				previous.setNonAccession(s.substring(previous.getStart(), ssh.getStart()));
				list.set(size - 1, previous);
			}
			list.add(ssh);

		} 
				
		if (ssh == null) {			
			return null;
		}

		// The header's remaining text runs from the accession start to the end of s, so a
		// description is searched only after the accession.
		ssh.setNonAccession(s.substring(ssh.getStart(), s.length()));
		list.set(list.size() - 1, ssh);

		String[] ret = new String[list.size()];

		int i = 0;

		for (SingleSequenceHeader e : list) {
		
			// The pattern text decides the mode: the header pattern returns the accession, any
			// other returns its group 1 cut at the first character with code 1.
			if (headerPattern.toString().equalsIgnoreCase(pattern.toString())) {
				ret[i++] = e.getAccession();
			
			} else {
				String val = extractGroup(e.getNonAccession(), pattern, 1);

				if (val != null && val.length() > 0) {
					val = new StringTokenizer(val, (char) 1 + "").nextToken();
				}

				ret[i++] = val;
			}
		}


		// Holds exactly one element here, since a missing header match already returned null.
		return ret;
	}
	
}

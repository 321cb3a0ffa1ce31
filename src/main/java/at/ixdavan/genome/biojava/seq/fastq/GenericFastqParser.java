package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.SingleSequenceHeader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parser that parses {@link FastqSequence}s.
 * 
 */
public class GenericFastqParser implements BioSequenceParserInterface<FastqSequence> {

	/**
	 * Pattern matching header.
	 * Groups: 1 Header
	 */
	protected Pattern headerPattern = null;

	/**
	 * Pattern matching description
	 * Groups: 1 description
	 */
	private Pattern fastaHeaderPattern = null;

	/**
	 * Pattern matching quality header
	 * Groups: 1 description
	 */
	private Pattern qualityHeaderPattern = null;

	/**
	 * Creates a parser from the given regular expression patterns.
	 * 
	 * @param headerPattern
	 *            The header line regular expression pattern.
	 * @param fastaHeaderPattern
	 *            The description regular expression pattern.
	 * @param qualityHeaderPattern
	 *            The quality header line regular expression pattern.
	 */
	public GenericFastqParser(String headerPattern, String fastaHeaderPattern, String qualityHeaderPattern) {
		this.headerPattern = Pattern.compile(headerPattern);
		this.fastaHeaderPattern = Pattern.compile(fastaHeaderPattern);
		this.qualityHeaderPattern = Pattern.compile(qualityHeaderPattern);
	}

	
	/**
	 * Returns always zero header lines.
	 * @return 0	 
	 */
	public int getHeaderLineCount() {
		return 0;
	}
		
	/**
	 * Gets the format definition for parsing fastq entries.
	 * 
	 * @return The format definition for parsing fastq entries.
	 */
	public FormatDefinitionInterface getFormatDefinition() {
		return new FastqFormatDefinition();
	}	
		
	/**
	 * {@inheritDoc}
	 */
	public FastqSequence parseSequence(String s, boolean index) {

		if (s == null) {
			return null;
		}

		String header = null;
		String seqStr = null;
		String qualityHeader = null;
		String qualityString = null;

		// Entry layout: the first line is the header. The following lines, up to the first line
		// matching qualityHeaderPattern, are joined into the sequence, and every line after that
		// is joined into the quality string. Multi-line sequences and quality strings are
		// accepted.
		BufferedReader reader = new BufferedReader(new StringReader(s));

		try {
			header = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuffer seq = new StringBuffer();
		String line = "";
		
		try {
			line = reader.readLine();
			
			// matches() needs the whole line to fit, e.g. "+" or "+r1" under "\\+(.*)". Only such
			// a line ends the sequence.
			while((line != null) && !qualityHeaderPattern.matcher(line).matches()){
				seq.append(line);
				line = reader.readLine();
			}
			
			seqStr = seq.toString();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			// If no quality header line was found, line is null here, so qualityHeader is null and
			// the quality string is empty. FastqParserFactory relies on that null to reject a
			// parser.
			qualityHeader = line;
			
			StringBuffer qualityBuffer = new StringBuffer();
			line = reader.readLine();			
			// Quality lines are joined up to the end of the entry, with no check against the
			// sequence length.
			while(line != null) {
				qualityBuffer.append(line);
				line = reader.readLine();				
			}			
			qualityString = qualityBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// true means the quality string is stored as read, without number-to-Phred conversion.
		FastqSequence fastqSeq = new FastqSequence(header, seqStr, qualityHeader, qualityString, true);

		if (index) {

			// Only the first accession is kept. If the header pattern does not match, the
			// accession stays unset.
			String[] ids = parseAccessions(header);

			if (ids != null && ids.length > 0) {
				fastqSeq.setAccession(ids[0]);
			}
		}
		
		return fastqSeq;
	}

	/**
	 * {@inheritDoc}
	 */
	public FastqSequence parseSequenceNoIndex(String s) {
		return parseSequence(s, false);
	}

	/**
	 * Converts a Fastq entry to a {@link FastqSequence} without indexing the
	 * ids.
	 * 
	 * @param entry
	 *            The entry to be converted.
	 * @return The {@link FastqSequence} or null, when the conversion fails.
	 */
	public FastqSequence parseEntry(GenericEntry entry) {

		return parseEntry(entry, false);
	}

	/**
	 * Converts a Fastq entry to a {@link FastqSequence}.
	 * 
	 * @param entry
	 *            The entry to be converted.
	 * @param index
	 *            Whether to index the entry.
	 * @return The {@link FastqSequence} or null, when the conversion fails.
	 */
	public FastqSequence parseEntry(GenericEntry entry, boolean index) {

		if (entry == null) {
			return null;
		}
		return parseSequence(entry.getEntryString(), index);
	}

	/**
	 * Extracts a group from the first line of an entry.
	 * 
	 * @param s
	 *            The string to extract the group from.
	 * @return The group.
	 */
	public String extractGroup(String s, Pattern pat, int groupNo) {

		if (s == null) {
			return null;
		}

		BufferedReader reader = new BufferedReader(new StringReader(s));

		String header = null;

		try {
			header = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Matcher m = pat.matcher(header);

		// find() lets the pattern match anywhere in the first line; groupNo must exist in pat.
		if (m.find()) {

			return m.group(groupNo);
		}

		return null;
	}

	/**
	 * Parses the accessions of an entry (splits multiple accessions);
	 * 
	 * @param s
	 *            The entry to parse.
	 * @return An array of accessions.
	 */
	public String[] parseAccessions(String s) {

		return splitEntries(s, headerPattern);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] extractDefaultIds(String entry) {

		return parseAccessions(entry);
	}	

	/**
	 * Parses the descriptions of an entry (splits multiple descriptions);
	 * 
	 * @param s
	 *            The entry to parse.
	 * @return An array of descriptions.
	 */
	public String[] parseDescriptions(String s) {

		return splitEntries(s, fastaHeaderPattern);
	}

	/**
	 * Splits an entry by the given pattern.
	 * 
	 * @param s
	 *            The entry to split.
	 * @param pattern
	 *            The header pattern.
	 * @return The split entries.
	 */
	protected String[] splitEntries(String s, Pattern pattern) {

		ArrayList<SingleSequenceHeader> list = new ArrayList<SingleSequenceHeader>();

		Matcher m = headerPattern.matcher(s);

		SingleSequenceHeader ssh = null;

		// Each match starts a header. The text from its group start up to the next match's group
		// start becomes the previous header's non-accession part, and the last header runs to the
		// end of s.
		while (m.find()) {

			ssh = new SingleSequenceHeader(m.group(1), m.start(1));

			int size = list.size();

			if (size > 0) {

				SingleSequenceHeader previous = list.get(size - 1);
				previous.setNonAccession(s.substring(previous.getStart(),
						ssh.getStart()));
				list.set(size - 1, previous);
			}
			list.add(ssh);
		}

		// No match returns null rather than an empty array.
		if (ssh == null) {
			return null;
		}

		ssh.setNonAccession(s.substring(ssh.getStart(), s.length()));
		list.set(list.size() - 1, ssh);

		String[] ret = new String[list.size()];

		int i = 0;

		for (SingleSequenceHeader e : list) {

			// When pattern is the header pattern itself, the captured accessions are returned
			// directly. Otherwise pattern is applied to each header's text and group 1 is taken.
			if (headerPattern.toString()
					.equalsIgnoreCase(pattern.toString())) {
				ret[i++] = e.getAccession();
			} else {

				String val = extractGroup(e.getNonAccession(), pattern, 1);

				if (val != null && val.length() > 0) {
					// Only the text before the first (char) 1 is kept. The length check avoids
					// nextToken failing on an empty value.
					val = new StringTokenizer(val, (char) 1 + "")
							.nextToken();
				}

				ret[i++] = val;
			}
		}

		return ret;
	}
	
	/**
	 * Gets the pattern matching header.
	 * @return {@link #headerPattern}
	 */
	public Pattern getHeaderPattern() {
		return headerPattern;
	}	

	/**
	 * Sets  a patttern to match the header.
	 * @param headerPattern The header pattern.
	 */
	public void setHeaderPattern(Pattern headerPattern) {
		this.headerPattern = headerPattern;
	}


	/**
	 * Gets  a patttern to match the description.
	 * @return {@link #fastaHeaderPattern}
	 */
	public Pattern getFastaHeaderPattern() {
		return fastaHeaderPattern;
	}	

	/**
	 * Sets  a patttern to match the description.
	 * @param fastaHeaderPattern The pattern.
	 */
	public void setFastaHeaderPattern(Pattern fastaHeaderPattern) {
		this.fastaHeaderPattern = fastaHeaderPattern;
	}	
	
	/**
	 * Gets a pattern to match the quality header.
	 * @return {@link #qualityHeaderPattern}
	 */
	public Pattern getQualityHeaderPattern() {
		return qualityHeaderPattern;
	}
	
	/**
	 * Sets a pattern to match the quality header.
	 * @param qualityHeaderPattern The pattern.
	 */
	public void setQualityHeaderPattern(Pattern qualityHeaderPattern) {
		this.qualityHeaderPattern = qualityHeaderPattern;
	}
	
	
}

/*
 * Turns FASTA text into FastaSequence objects and pulls accessions, descriptions and key=value
 * pairs out of headers, using two regular expressions given at construction. parseSequence takes
 * the first line as the header and joins the trimmed remaining lines into the residues; the
 * parseEntry overloads send a GenericEntry's content down the same path. When accession parsing is
 * on, the header goes through parseAccessions, which, like parseDescriptions, relies on
 * extractAllHeaders: that method finds every header in a text and cuts the text into one piece per
 * header. For each piece it returns either the captured accession or a group matched by a second
 * pattern on the piece's first line.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericFastaParser implements GenericFastaParserInterface, Serializable{
	
	private static final long serialVersionUID = 6360752076402467801L;
	/**
	 * Locates headers; its group 1 is read as the accession, so the regex needs at least one
	 * capturing group.
	 */
	private Pattern headerPattern = null;
	/**
	 * Matched against the first line of each header piece in parseDescriptions; its group 1 is the
	 * returned description.
	 */
	private Pattern annotationPattern = null;
	/**
	 * Default for the parseSequence and parseEntry overloads that take no flag; it stays false
	 * until setParseAccession changes it.
	 */
	private boolean parseAccession = false;

	public GenericFastaParser(String headerRegex, String annotationRegex) {
		// Both regexes compile here, so an invalid one fails at construction with a
		// PatternSyntaxException rather than on the first parse.
		this.headerPattern = Pattern.compile(headerRegex);
		this.annotationPattern = Pattern.compile(annotationRegex);
	}

	public int getOffset() {
		return 0;
	}

	public FormatDefinitionInterface getFormatDefinition() {
		return new FastaFormatDefinition();
	}

	public FastaSequence parseSequence(String sequence, boolean parseAccession) {
		if(sequence == null) return null;
		
		BufferedReader in = new BufferedReader(new StringReader(sequence));
		String header = null;
		String line = null;
		StringBuffer seq = new StringBuffer();
		FastaSequence fastaSequence;

		try {
			// Only the first line is the header, kept as read, with its leading '>' and without
			// trimming; an IOException from the in-memory reader is printed, not rethrown.
			line = in.readLine();
			header = line;
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}

		try {
			while((line = in.readLine()) != null){
				// Each sequence line is trimmed so indentation and trailing blanks do not enter
				// the residues.
				line = line.trim();
				if(seq.toString().contains(" ")) seq.append(" ");
				seq.append(line);
			}
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		fastaSequence = new FastaSequence(header,seq.toString());
		
		if(parseAccession){
			// Only the header line is scanned, and only the first accession found is kept; a
			// header with no match leaves the accession unset.
			String[] accessions = parseAccessions(header);
			if(accessions != null && accessions.length > 0){
				fastaSequence.setAccession(accessions[0]);
			}
		}
		return fastaSequence;
	}
	
	public FastaSequence parseSequence(String sequence) {
		return parseSequence(sequence,this.parseAccession);
	}

	public FastaSequence parseEntry(GenericEntry entry) {
		return parseEntry(entry,this.parseAccession);
	}
	
	public FastaSequence parseEntry(GenericEntry entry, boolean parseAccession) {
		if(entry == null) return null;
		return parseSequence(entry.getContent(),parseAccession);
	}
	
	/**
	 * Reads only the first line of the text and returns the requested group of the first match of
	 * p in it, or null when p does not occur there.
	 */
	public String matchFirstLineGroup(String sequence, Pattern p, int grouping){
		if(sequence == null) return null;
		
		BufferedReader in = new BufferedReader(new StringReader(sequence));
		String line = null;
		try{
			line = in.readLine();
		}catch(IOException ex){
			ex.printStackTrace();
		}
		Matcher m = p.matcher(line);
		if(m.find()){
			return m.group(grouping);
		}
		return null;
	}
	
	/**
	 * method to extract protein accessions
	 * 
	 * @param sequence
	 *            text with fasta data provided in a text
	 * @return returns the accessions found in the fasta headers
	 */
	public String[] parseAccessions(String sequence){
		return extractAllHeaders(sequence, headerPattern);
	}
	
	public String[] getAccessions(String sequenceString){
		return parseAccessions(sequenceString);
	}
	
	public String[] parseDescriptions(String sequenceString){
		return extractAllHeaders(sequenceString,annotationPattern);
	}
	
	protected String[] extractAllHeaders(String sequenceString, Pattern pattern){
		ArrayList<SingleSequenceHeader> accs = new ArrayList<SingleSequenceHeader>();
		// Headers are always located with headerPattern; the pattern argument only decides, below,
		// how each entry's value is taken.
		Matcher m = headerPattern.matcher(sequenceString);
		SingleSequenceHeader header = null;
		while(m.find()){
			header = new SingleSequenceHeader(m.group(1),m.start(1));
			int stackSize = accs.size();
			if(stackSize > 0){
				SingleSequenceHeader headerElem = accs.get(stackSize -1);
				// Each new match closes the previous piece, which gets the text from its own
				// group-1 start up to the new group-1 start; for example, starts 4 and 30 give the
				// first piece characters 4 to 29.
				headerElem.setNonAccession(sequenceString.substring(headerElem.getStart(),header.getStart()));
				accs.set(stackSize-1,headerElem);
			}
			accs.add(header);
		}
		// The last header's piece runs to the end of the text; with no match at all the method
		// returns null rather than an empty array.
		if(header != null){
			header.setNonAccession(sequenceString.substring(header.getStart(),sequenceString.length()));
		}else{
			return null;
		}
		accs.set(accs.size()-1,header);
		String[] result = new String[accs.size()];
		int i = 0;
		for(SingleSequenceHeader headerElem:accs){
			// with the header pattern itself the accession is taken directly,
			// any other pattern is matched against the first line of the header text
			if(headerPattern.toString().equalsIgnoreCase(pattern.toString())){
				result[i] = headerElem.getAccession();
			}else{
				String tmp = matchFirstLineGroup(
						headerElem.getNonAccession(), pattern, 1);
				if (tmp != null  && tmp.length() > 0) {
					// Keeps only the text before the first U+0001 control character in the matched
					// description.
					tmp = new StringTokenizer(tmp, Character.toString('\1')).nextToken();
				}
				result[i] = tmp;
			}
			i++;
		}
		return result;
	}
	
	public List<Map.Entry<String, String>> parseKeyValues(String annotationLine){
		List<Map.Entry<String, String>> keyValues = new ArrayList<Map.Entry<String, String>>();
		// Only the text before the first newline is parsed, and only when that newline lies past
		// index 0.
		if(annotationLine.indexOf("\n") > 0){
			annotationLine = annotationLine.substring(0, annotationLine.indexOf("\n")).trim();
		}
		// Tokens are split on tabs and spaces, and only tokens with exactly one '=' are kept, with
		// quotes removed from the value: len=12 name="abc" flag gives (len,12) and (name,abc) and
		// drops flag.
		StringTokenizer st = new StringTokenizer(annotationLine,"\t "); 
		while(st.hasMoreTokens()){
			String[] keyValue = st.nextToken().split("=");
			if(keyValue.length == 2){
				keyValues.add(new AbstractMap.SimpleEntry<String, String>(keyValue[0].trim(),keyValue[1].replaceAll("\"", "").trim()));
			}
		}
		return keyValues;
	}

	public String[] getValues(String annotationLine, String key) {
		ArrayList<String> values = new ArrayList<String>();
		// Collects every value whose key equals the given key exactly, in line order; with no
		// match the result is an empty array.
		for(Map.Entry<String, String> keyValue:parseKeyValues(annotationLine)){
			if(keyValue.getKey().equals(key)){
				values.add(keyValue.getValue());
			}
		}
		return values.toArray(new String[0]);
	}
	
	public boolean isParseAccession() {
		return parseAccession;
	}

	public void setParseAccession(boolean parseAccession) {
		this.parseAccession = parseAccession;
	}
}

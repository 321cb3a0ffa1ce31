package at.ixdavan.genome.biojava.seq;

import at.ixdavan.genome.biojava.io.GenericParsedEntry;
import at.ixdavan.genome.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A sequence record: the accession plus a map of attributes, in which the sequence itself is kept
 * under SEQUENCE_KEY. Attributes keep the order they were first set in.
 */
public class BioSequence extends GenericParsedEntry {
	public static final String SEQUENCE_KEY = "sequence";

	protected Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private String accession = null;

	public String getSequence() {
		return (String) attributes.get(SEQUENCE_KEY);
	}

	public void setSequence(String sequence) {
		attributes.put(SEQUENCE_KEY, sequence);
	}

	public String getAccession() {
		return accession;
	}

	public void setAccession(String accession) {
		this.accession = accession;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Set<String> getAttributeKeys() {
		return attributes.keySet();
	}

	/**
	 * True when the upper-cased sequence starts or ends with c, i.e. when trimSequence(c) would
	 * cut something.
	 */
	public boolean hasCharsToTrim(char c) {
		if (getSequence() == null) {
			return false;
		}
		int[] idx = StringUtils.trim(getSequence().toUpperCase(), c);
		return idx[0] > 0 || idx[1] < getSequence().length();
	}

	/**
	 * Cuts every c from both ends of the sequence; the upper-cased sequence is compared, the
	 * stored one keeps its case.
	 */
	public void trimSequence(char c) {
		int[] idx = StringUtils.trim(getSequence().toUpperCase(), c);
		setSequence(getSequence().substring(idx[0], idx[1]));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + accession + "] " + attributes;
	}
}

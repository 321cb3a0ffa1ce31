/*
 * Handles IUPAC nucleotide ambiguity letters, each mapped to a bracket class of the bases it can
 * stand for. toRegex rewrites a sequence into a regular expression, and isCompatible, used by
 * SequenceMetrics, decides whether two letters can denote the same base.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SequenceToRegexConverter {

	/**
	 * Keys are single uppercase letters; lowercase letters and plain bases have no entry.
	 */
	static Map<String, String> ambiguityCodes = null;
	static {
		ambiguityCodes = new HashMap<String, String>();
		ambiguityCodes.put("R", "[A|G]");
		ambiguityCodes.put("Y", "[C|T]");
		ambiguityCodes.put("W", "[A|T]");
		ambiguityCodes.put("S", "[G|C]");
		ambiguityCodes.put("M", "[A|C]");
		ambiguityCodes.put("K", "[G|T]");
		ambiguityCodes.put("H", "[A|C|T|U]");
		ambiguityCodes.put("B", "[G|C|T|U]");
		ambiguityCodes.put("V", "[G|A|C]");
		ambiguityCodes.put("D", "[G|A|T|U]");
		ambiguityCodes.put("N", "[G|A|C|T|U]");

	}

	private static Map<String, String> getAmbiguityCodes() {
		return ambiguityCodes;
	}

	public static String toRegex(String sequence) {
		ambiguityCodes = getAmbiguityCodes();
		if (sequence == null)
			return sequence;
		// Replacement order does not matter, because the inserted text holds only bases, brackets
		// and '|', none of which is a key; for example, ARN becomes A[A|G][G|A|C|T|U].
		for (String ambiguityCode : ambiguityCodes.keySet()) {
			sequence = sequence.replaceAll(ambiguityCode,
					ambiguityCodes.get(ambiguityCode));
		}
		return sequence;
	}

	/**
	 * Equal letters match; otherwise a degenerate letter matches a plain base inside its class,
	 * and two degenerate letters match when an alternative of the first is compatible with the
	 * second, so R and S share G while R and Y share nothing.
	 */
	public static boolean isCompatible(char base1, char base2) {

		if (base1 == base2)
			return true;
		
		String base1String = String.valueOf(base1);
		String base2String = String.valueOf(base2);
		
		String compatiblePattern = ambiguityCodes.get(base1String);
		String compatiblePattern2 = ambiguityCodes.get(base2String);
		// neither is degenerate and they differ
		if (compatiblePattern == null && compatiblePattern2 == null)
			return false;

		// base1 is degenerate and base2 is not
		if (compatiblePattern != null && compatiblePattern2 == null)
			return Pattern.compile(compatiblePattern)
					.matcher(base2String).matches();
		// base2 is degenerate and base1 is not
		if (compatiblePattern == null && compatiblePattern2 != null)
			return Pattern.compile(compatiblePattern2)
					.matcher(base1String).matches();

		// both are degenerate, check is at least one is compatible with the other
		String[] alternatives = splitAlternatives(compatiblePattern);
		if(alternatives != null && alternatives.length > 0){
			for(String alternative:alternatives){
				// Each alternative is a plain base, so this recursion ends in a one-degenerate
				// case.
				if(isCompatible(alternative.charAt(0),base2))
					return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Strips the brackets and splits on '|', so [A|G] gives A and G.
	 */
	private static String[] splitAlternatives(String compatiblePattern) {
		Pattern splitPattern = Pattern.compile("\\|");
		return splitPattern.split(compatiblePattern.replaceAll("[\\[\\]]", ""));
	}
}

package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.util.HashMap;

public class Solexa2SangerConverter extends FastqConverter {

	/**
	 * Filled once in the constructor and only read afterwards; keys are the characters 59 (';') to
	 * 126 ('~').
	 */
	private HashMap<Character, Character> charMap;

	/**
	 * Builds the lookup table mapping Solexa quality characters to Sanger ones.
	 */
	public Solexa2SangerConverter() {
		initTable();
	}
	
	/**
	 * Maps each quality character through the lookup table.
	 * 
	 * @see FastqConverter#process(FastqSequence)
	 */
	@Override
	public boolean process(FastqSequence sequence) {
		if (sequence != null && sequence.getQualityString() != null) {
			StringBuilder buffer = new StringBuilder();
			for (char c:sequence.getQualityString().toCharArray()) {
				// Only characters 59 to 126 have an entry; any other character maps to null.
				buffer.append(charMap.get(c));
			}
			sequence.setQualityString(buffer.toString());
			return true;
		} 
		return false;
	}
	
	private void initTable() {
		charMap = new HashMap<Character, Character>();
		
		for (int i = 59 ; i <= 126 ; ++i) {
			int phred_sanger;
			phred_sanger = 33 + (int)Math.round(10 * Math.log10(Math.pow(10, (i-64)/10.0) + 1));
			charMap.put((char)i, (char)phred_sanger);
		}
	}

}

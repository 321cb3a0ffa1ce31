package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

/**
 * Converts Illumina 1.3+ quality strings (ASCII offset 64) to Sanger
 * Phred quality strings (ASCII offset 33) by shifting each character by 31.
 */
public class Illumina2SangerConverter extends FastqConverter {

	@Override
	public boolean process(FastqSequence sequence) {
		if (sequence != null && sequence.getQualityString() != null) {
			StringBuilder buffer = new StringBuilder(sequence.getQualityString().length());
			for (char c:sequence.getQualityString().toCharArray()) {
				// Example: 'h' (104, Q40 at offset 64) becomes 'I' (73, Q40 at offset 33).
				buffer.append((char)(c - 31));
			}
			sequence.setQualityString(buffer.toString());
			return true;
		} 
		return false;
	}

}

package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

public class Sanger2IlluminaConverter extends FastqConverter {

	/**
	 * Converts Sanger Phred quality strings (ASCII offset 33) to Illumina 1.3+
	 * quality strings (ASCII offset 64) by shifting each character by 31.
	 * Values that would exceed '~' are clipped to '~' and a warning is printed.
	 * 
	 * @see FastqConverter#process(FastqSequence)
	 */
	@Override
	public boolean process(FastqSequence sequence) {

		if (sequence != null && sequence.getQualityString() != null) {
			StringBuilder buffer = new StringBuilder(sequence.getQualityString().length());
			for (char c:sequence.getQualityString().toCharArray()) {
				// '_' is 95, Q62 at offset 33, and 95 + 31 = 126 = '~'. Example: 'I' (73, Q40)
				// becomes 'h' (104).
				if (c <= '_') { // shifted value stays within '~'
					buffer.append((char)(c + 31));
				} else { // shifted value would exceed '~'
					System.err.println(
						"Warning: Lossy conversion of standard Sanger phred quality value " +
						"(occurs for phred values > 62), " +
						"converted value " + (int)c + " to " + ((int)'_'+31));
					// Every higher value collapses to '~', which converts back to '_', so the
					// original quality cannot be recovered.
					buffer.append('~');
				}
			}
			sequence.setQualityString(buffer.toString());
			return true;
		} else {
			return false;
		}
	}
}

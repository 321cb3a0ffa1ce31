package at.ixdavan.genome.biojava.fasta;

/**
 * Writes sequences in FASTA format.
 */
public class FastaUtils {

	/** Bases per sequence line. */
	public static final int LINE_LENGTH = 60;

	/**
	 * @return the entry: ">" and the header on the first line, then the sequence in lines of
	 *         {@link #LINE_LENGTH} bases, each line ending in "\n"
	 */
	public static StringBuffer toFasta(String header, String sequence) {
		StringBuffer fasta = new StringBuffer(">").append(header).append("\n");
		for (int i = 0; i < sequence.length(); i += LINE_LENGTH) {
			fasta.append(sequence, i, Math.min(i + LINE_LENGTH, sequence.length())).append("\n");
		}
		return fasta;
	}

	public static String formatFasta(String header, String sequence) {
		return toFasta(header, sequence).toString();
	}
}

package at.ixdavan.genome.biojava.fasta;

/**
 * Writes sequences in FASTA format.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class FastaUtils {

	public static StringBuffer toFasta(String header, String sequence) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static String formatFasta(String header, String sequence) {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.biojava.fasta;

/**
 * An indexed store of FASTA sequences, read by number.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class FastaStore {

	public FastaStore(String database) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void open() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void close() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSequenceCount() {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getSequence(int index) {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

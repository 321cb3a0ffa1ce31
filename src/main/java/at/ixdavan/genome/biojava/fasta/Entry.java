package at.ixdavan.genome.biojava.fasta;

/**
 * A fasta entry
 */
class Entry {
	/**
	 * Offset where the entry starts.
	 */
	private int start; // Start position in file
	/**
	 * Offset where the entry ends.
	 */
	private int end;   // End position in file

	/**
	 * Creates a new instance of Entry
	 */
	public Entry(int start, int end) {
		// Both positions are stored as given; nothing checks that start is not after end or that
		// either is non-negative.
		this.start = start;
		this.end = end;
	}

	/**
	 * Gets the end position of the entry
	 * @return The end position in file
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Gets the start position of the entry
	 * @return The start position in file
	 */
	public int getStart() {
		return start;
	}
}

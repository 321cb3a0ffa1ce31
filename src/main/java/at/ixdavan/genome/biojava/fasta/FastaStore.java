package at.ixdavan.genome.biojava.fasta;

import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

/**
 * An indexed store of FASTA sequences, read by number. The database is the index file of an
 * {@link IndexedStore}: the path of the FASTA file, then the key, offset and length of each entry.
 */
public class FastaStore {

	private IndexedStore<FastaSequence> store;

	/**
	 * @param database the index file, as written by DatabaseProcessor.createDatabase
	 */
	public FastaStore(String database) {
		store = new IndexedStore<FastaSequence>(database, null);
	}

	public void open() {
		store.loadIndex();
	}

	public void close() {
		store.close();
	}

	public int getSequenceCount() {
		return store.size();
	}

	/**
	 * @return the whole entry as it stands in the FASTA file: the header line and the sequence
	 *         lines, each ending in a line break
	 */
	public String getSequence(int index) {
		return store.readEntry(index);
	}
}

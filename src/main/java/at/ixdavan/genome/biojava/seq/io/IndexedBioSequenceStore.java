/*
 * Specializes the indexed store for parsed biological sequences, adding getSequence as a lookup by
 * accession number that returns the entry parsed through the parser given at construction.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;

public class IndexedBioSequenceStore<T extends BioSequence> extends IndexedStore<T> {

    public IndexedBioSequenceStore(String indexPath, BioSequenceParserInterface<T> parser) {
        super(indexPath, parser);
    }

    public T getSequence(String accNo) throws IllegalStateException {
        return getParsedEntry(accNo);
    }
}

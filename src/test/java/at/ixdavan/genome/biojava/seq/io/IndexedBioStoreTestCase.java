/*
 * Runs the inherited index store tests plus a lookup that reads key 405 through
 * IndexedBioSequenceStore and checks that a parsed sequence comes back.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.File;
import java.io.IOException;

public class IndexedBioStoreTestCase extends IndexedStoreTestCase {


    @Override
    public void createIndex(){
        super.createIndex();
    }

    /**
     * Only loads the index and never builds it, so the index file at getIndexPath must already
     * exist; the overridden createIndex is not run by JUnit because its name lacks the test
     * prefix.
     */
    public void testGetBioSequence(){
        printHeader("testGetBioSequence");
        IndexedBioSequenceStore<FastaSequence> store = null;
        try {
            store = new IndexedBioSequenceStore<FastaSequence>(getIndexPath(), FastaParserChooser.chooseParser(new File(getFilePath())));
        } catch (IOException e) {
            e.printStackTrace();
            assertNull(e);
        } catch (GenericEntryReaderException e) {
            e.printStackTrace();
            assertNull(e);
        }
        store.loadIndex();
        BioSequence bioSeq = store.getSequence("405");
        assertNotNull(bioSeq);
        System.out.println(bioSeq);
        store.close();
        System.out.println("OK");
    }
}

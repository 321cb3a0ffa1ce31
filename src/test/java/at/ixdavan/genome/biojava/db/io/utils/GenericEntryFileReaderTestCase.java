/*
 * Reads the FASTA test database with GenericEntryReader under a FastaFormatDefinition, printing
 * and counting each entry until next() returns null. The reader is closed in a finally block, and
 * reader exceptions become test failures.
 */
package at.ixdavan.genome.biojava.db.io.utils;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * testDbFastaPath comes from GlobalTestConstants.
 */
public class GenericEntryFileReaderTestCase extends TestCase implements GlobalTestConstants {


    public GenericEntryFileReaderTestCase() {
        super();
    }

    public void testNext() {
        System.out.println("Test Next(): ");
        FastaFormatDefinition def = new FastaFormatDefinition();
        GenericEntryReader geFileReader = null;

        int counter = 0;
        try {
            geFileReader = new GenericEntryReader(testDbFastaPath, def);
            // The inner try starts only after construction succeeds, so the finally below never
            // closes a null reader.
            try {
            assertNotNull("The filereader could not be created", geFileReader);

            GenericEntry nextEntry = geFileReader.next();
            // An empty file fails here, before the count check is reached.
            assertNotNull("The first entry from file could not be read", nextEntry);
            // next() returns null after the last entry, which ends the loop.
            while (nextEntry != null) {

                // The counter is raised before printing, so the first entry is printed as Counter:
                // 1.
                counter++;
                System.out.println("\tCounter: " + counter + "\n" + nextEntry);
                nextEntry = geFileReader.next();

            }
            // The test file must hold exactly four entries.
            assertTrue("The amount of sequences in file are not valid", counter == 4);
            } finally {
                // This runs even when an assertion fails, so a failed count still releases the
                // file.
                geFileReader.close();
            }
        } catch (FileNotFoundException e) {
            // The stack trace is printed first, so the cause shows in the console beside the
            // printed entries.
            e.printStackTrace();
            // assertNull on a caught exception always fails, so read errors become test failures.
            assertNull(e);
        } catch (GenericEntryReaderException e) {
            e.printStackTrace();
            assertNull(e);
        }

    }

}

/*
 * Reruns the inherited index store tests against a yeast FASTA file, with its own index file
 * beside it, a parser whose accession rule picks gi ids followed by a bar, an expected 34 entries
 * and test key gi|1723488.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.File;

public class MultipleEntriesIndexedBioStoreTestCase extends GenericParsedIndexedBioStoreTestCase {
    
    @Override
    protected String getTestKey(){
        return "gi|1723488";
    }
    @Override
    protected int getExpectedSize(){
        return 34;
    }
    @Override
    protected String getFilePath(){
        return "src/test/resources/testdata"+File.separator+"yeast"+File.separator+"yeast_04090683291.fa";
    }
    @Override
    protected String getIndexPath(){
        return "src/test/resources/testdata"+File.separator+"yeast"+File.separator+"yeast_04090683291.fa.idx";
    }
    @Override
    protected BioSequenceParserInterface<FastaSequence> createParser(){
        FastaDatabaseDefinition def = new FastaDatabaseDefinition("yeast", "04090683291",".fa");
        // The group takes gi| and the digits up to the next bar, so a header starting
        // ">gi|1723488|sp|" gives the key "gi|1723488".
        def.putRule("accession_rule", "(gi\\|\\d+?)\\|");
        // Same description rule as the parent; the escaped blank inside the bracket still means a
        // plain blank.
        def.putRule("description_rule", ">[^\\ ]* (.*)");
        return new GenericDatabaseFastaParser(def);
    }

}

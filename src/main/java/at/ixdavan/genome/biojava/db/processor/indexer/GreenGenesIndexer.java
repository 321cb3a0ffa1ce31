package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesParser;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;

/**
 * Index Green Genes Databases
 */
public class GreenGenesIndexer extends GenericSequenceIndexer<GreenGenesSequence> implements ProcessorInterface {

    // Static data
    public static String DEFAULT_NAME = "greengenesindexer";

    /**
     * The constructor
     */
    public GreenGenesIndexer() {
        // One parser instance is created per indexer and reused for every file and call. getParser
        // ignores the database definition.
        super(DEFAULT_NAME, new GreenGenesParser());
    }

    /**
     * The constructor
     * @param name The name of the processor
     */
    public GreenGenesIndexer(String name) {
        super(name, new GreenGenesParser());
    }

    @Override
    public String getIndexType() {
        // Gives index files the suffix ".greengenes.idx", so they never collide with FASTA indexes
        // of the same file.
        return "greengenes";
    }

}

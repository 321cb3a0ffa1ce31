/*
 * Indexes FASTA database files by giving the generic sequence indexer the index type "fasta" and a
 * FASTA parser built for each database definition; the base class then writes, checks and counts
 * one index per database file.
 */
package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

/**
 * Generic Indexer for FASTA databases
 */
public class FastaIndexer extends GenericSequenceIndexer<FastaSequence> implements ProcessorInterface {

    // Static data
    public static String DEFAULT_NAME = "genericfastaindexer";

    /**
     * The constructor
     */
    public FastaIndexer() {
        // No fixed parser is passed up; the overriding getParser below creates one for each
        // database definition, so the base class's uninitialized-parser check is not reached.
        super(DEFAULT_NAME, null);
    }

    /**
     * The constructor
     * @param name The name of the processor
     */
    public FastaIndexer(String name) {
        super(name, null);
    }

    @Override
    public String getIndexType() {
        // The base indexer appends this to each file name, so "db.fa" gets the index
        // "db.fa.fasta.idx".
        return "fasta";
    }

    @Override
    public BioSequenceParserInterface<FastaSequence> getParser(DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        return new GenericDatabaseFastaParser(databaseDefinition);
    }
}

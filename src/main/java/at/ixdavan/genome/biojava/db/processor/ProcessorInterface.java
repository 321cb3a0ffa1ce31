/*
 * Contract a processor meets to work on a repository for one database definition; ProcessorFactory
 * builds implementations and sets their definition. SystemCallProcessor's execute returns -1 when
 * its command path is null or no existing file, and 0 otherwise.
 */
package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;

/**
 *
 *         An ProcessorInterface is an object which knows how to start the processing on a repository.
 */
public interface ProcessorInterface {

    public String getName();

    public void setName(String aName);

    public void setDefinition(ProcessorDefinitionInterface definition);

    public ProcessorDefinitionInterface getDefinition();

    /**
     * Start the processing of one ProcessorInterface
     */
    public int execute(DatabaseRepositoryInterface dr, DatabaseDefinitionInterface dd) throws ProcessingException;

    /**
     * May return null, as SystemCallProcessor does.
     */
    public Long getLatestId(DatabaseRepositoryInterface dr, DatabaseDefinitionInterface dd) throws
            ProcessingException;

    /**
     * Unlike the other methods, this takes the concrete DatabaseDefinition class rather than the
     * interface.
     */
    public void prepare(DatabaseRepositoryInterface repository, DatabaseDefinition definition)
            throws ProcessingException;

    public boolean canProcess(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
            throws ProcessingException;

    /**
     * May return null instead of an empty array, as SystemCallProcessor does.
     */
    public String[] getInputFiles(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface dbdef)
            throws
            ProcessingException;


}

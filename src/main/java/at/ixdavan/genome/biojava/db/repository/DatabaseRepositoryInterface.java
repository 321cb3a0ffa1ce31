package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import java.util.ArrayList;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * Repository Interface for managing Databases and its preprocessors
 */
public interface DatabaseRepositoryInterface {
    /**
     * Integer flag value for off.
     */
    public static final int FLAG_OFF = 0;
    /**
     * Integer flag value for on. No method of this interface takes or returns these flags.
     */
    public static final int FLAG_ON = 1;

    /**
     * Add a new database to the repository, processors already defined in the preproccessorList of the given definition will not be added!
     * @param databaseDefinition The definition
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void addDatabase(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;

    /**
     * Updates a known previously added database to the repository
     * @param databaseDefinition The definition
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void updateDatabase(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;

    /**
     * Adds a file to the database
     * @param databaseDefinition The DatabaseDefinition
     * @param filename The file name
     * @param dh The DataHandler for reading in the File
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void addFile(DatabaseDefinitionInterface databaseDefinition, String filename, DataHandler dh) throws RepositoryManagementException;

    /**
     * Tries to replace the old file in the database
     * @param databaseDefinition The DatabaseDefinition
     * @param filename The file name
     * @param dh The DataHandler for reading in the File
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void replaceFile(DatabaseDefinitionInterface databaseDefinition, String filename, DataHandler dh) throws RepositoryManagementException;

    /**
     * Removes a database from the repository
     * @param databaseDefinition The definition
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void removeDatabase(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;


    /**
     * Updates the list of registered Processors of this database
     * @param databaseDefinition The definition
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void updateProcessors(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;

    /**
     * Returns a hashMap of all available Databases, the key is the database name
     * without the version!
     * @return A list of all databases
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public Map<String, DatabaseDefinitionInterface> getAllDatabases() throws RepositoryManagementException;

    /**
     * Returns a HashMap of Databases with the given Definition
     * @param databaseDefinitionName the name of the Database without the
     * version
     * @return A list of all databases with the given name
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public Map<String, DatabaseDefinitionInterface> getDatabasesByName(String databaseDefinitionName) throws RepositoryManagementException;

    /**
     * Returns a specific Database, null if not found
     * @param databaseDefinitionName the name of the Database without the
     * version
     * @param version The version the of the database
     * @return Return the DatabaseDefinition object
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public DatabaseDefinitionInterface getDatabase(String databaseDefinitionName, String version) throws RepositoryManagementException;


    /**
     * Returns a List of all files belonging to this Database, the filename is
     * the full filename! Do not modify the names!
     * @param databaseDefinition The definition
     * @return Return the filename
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public String[] getDatabaseFiles(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;

    /** 
     * Checks if the available Databases is processed with the passed preprocessor
     * @param processor The processor object
     * @param database The database
     * @return True if the process has already been run against the database
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public boolean isProcessed(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface database) throws RepositoryManagementException;

    /**
     * Retrieves the Amount of entries from the given preprocessor for the given database
     * @param processor the Processor
     * @param database the Database
     * @return the amount of entries of the processed file, returns null if
     * this processor has not been processed yet
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public Long getEntryCount(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface database) throws RepositoryManagementException;

    /**
     * Adds a Processor to the list of registered processors for this database,
     * @param databaseDefinition The definition
     * @param preprocessorDefinition The preprocessor
     * @return The updated DatabaseDefinition from the database but the passed database
     * instance is also updated (with the new processor).
     * If the processor already is registered for this repository then
     * the definition is not modified.
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public DatabaseDefinitionInterface addProcessorToDatabase(DatabaseDefinitionInterface databaseDefinition, ProcessorDefinitionInterface preprocessorDefinition) throws RepositoryManagementException;

    /**
     * Adds a Processor to the list of registered processors for this database,
     * even if already defined!
     * Even if this specific database already has this processor registered once
     * it can be added a second time with this method!
     * @param databaseDefinition The definition
     * @param preprocessorDefinition The preprocessor
     * @param position The position in the processor list
     * @return The updated DatabaseDefinition from the database but the passed database
     * instance is also updated (with the new processor).
     * If the processor already is registered for this repository then
     * the definition is not modified.
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public DatabaseDefinitionInterface addProcessorToDatabaseAt(DatabaseDefinitionInterface databaseDefinition, ProcessorDefinitionInterface preprocessorDefinition, int position) throws RepositoryManagementException;

    /**
     * Returns a ArrayList of the Processors registered for a given Database
     * @param databaseDefinition The definition
     * @return Return the list of processors
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public ArrayList<ProcessorDefinitionInterface> getProcessorsOfDatabase(DatabaseDefinitionInterface databaseDefinition) throws RepositoryManagementException;

    /**
     * Get a single Processor object
     * @param name The name of the processor
     * @return Return the Processor object
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public ProcessorDefinitionInterface getProcessor(String name) throws RepositoryManagementException;

    /**
     * Removes a Processor to the list of registered processors for this database
     * @param databaseDefinition The definition
     * @param preprocessorDefinition The preprocessor
     * @return The updated DatabaseDefinition from the database but the passed database
     * instance is also updated (with the removed processor).
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public DatabaseDefinitionInterface removeProcessorFromDatabase(DatabaseDefinitionInterface databaseDefinition, ProcessorDefinitionInterface preprocessorDefinition) throws RepositoryManagementException;

    /**
     * Returns a HashMap of all registered available Processors
     * @return Return the list of processors
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public Map<String, ProcessorDefinitionInterface> getAllProcessors() throws RepositoryManagementException;

    /**
     * Adds a new Processor to the repository
     * @param preprocessorDefinition The preprocessor
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void addProcessor(ProcessorDefinitionInterface preprocessorDefinition) throws RepositoryManagementException;


    /**
     * Removes a registered Processor from the repository, does not delete the
     * Processor object saved in the database just removes it from the
     * registered ProcessorList
     * @param preprocessorDefinition The preprocessor
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void removeProcessor(ProcessorDefinitionInterface preprocessorDefinition) throws RepositoryManagementException;

    /**
     * Deletes the processor object in the database, does not remove the
     * processor object in the registered processor list
     * @param preprocessorDefinition The preprocessor
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public void deleteProcessor(ProcessorDefinitionInterface preprocessorDefinition) throws RepositoryManagementException;

    /**
     * Returns the open status of the repository
     * @return Return if the repository is open
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public boolean isOpen() throws RepositoryManagementException;
}

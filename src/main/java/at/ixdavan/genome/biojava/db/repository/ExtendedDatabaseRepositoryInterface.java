package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import javax.activation.DataSource;

/**
 * Extended Database Repository Interface
 */
public interface ExtendedDatabaseRepositoryInterface extends DatabaseRepositoryInterface {

    /**
     * Adds the data that is represented by the data source to the database
     * @param name The name of the database
     * @param version The version of the database
     * @param filename The filename where this source is stored
     * @param key The key to get the source
     * @param source The source which contains the data
     * @return True if the operation was successful
     * @throws RepositoryManagementException Throws this exception if the operation failed
     */
    boolean storeDataSource(String name, String version, String filename, String key,
                                   DataSource source) throws RepositoryManagementException;

    /**
     * Tries to delete the file passed from the database
     * @param name The name of the database
     * @param filename The filename which should be deleted
     * @return True if the operation was successful
     * @throws RepositoryManagementException Throws this exception if the operation failed
     */
    boolean deleteFile(String name, String filename) throws RepositoryManagementException;

    /**
     * Adds a file to the database represented by the data source
     * @param name The name of the database
     * @param version The version of the database
     * @param key The key to get the source
     * @param source The source containing the file to add
     * @return True if the operation was successful
     * @throws RepositoryManagementException Throws this exception if the operation failed
     */
    public boolean storeDataSourceWithKey(String name, String version, String key,
                                   DataSource source)throws RepositoryManagementException;

    /**
     * Adds a custom file with the given data to the database
     * @param name The name of the database
     * @param filename The filename for the new file
     * @param source The data should be written to the file
     * @return True if the operation was successful
     * @throws RepositoryManagementException Throws this exception if the operation failed
     */
    boolean storeData(String name, String filename, byte[] source)
        throws RepositoryManagementException;

    /**
     * Reads the data from the database specified by the filename
     * @param databaseName The name of the database
     * @param filename The filename for the new file
     * @return The read data
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    byte[] readData(String databaseName, String filename)
        throws RepositoryManagementException;

    /**
     * Reads a chunk data from the database specified by the filename starting from
     * begin
     * @param databaseName The name of the database
     * @param filename The filename for the new file
     * @param begin The position in the file from where the data should be read
     * @return The read data
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    byte[] readDataChunk(String databaseName, String filename, int begin)
        throws RepositoryManagementException;

    /**
     * Checks if the database represented by the name has a file with the given name
     * @param databaseName The name of the database
     * @param filename The name of the file which should be located in the database
     * @return True the database has a file with the given filename
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    boolean hasFile(String databaseName, String filename)
        throws RepositoryManagementException;

    /**
     * Reads completely all the data from the specified database
     * @return The read data
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public byte[] readAllData()throws RepositoryManagementException;

    /**
     * Reads the data from the database specified by the file name
     * @param dbName The name of the database
     * @return The read data
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public byte[] readFile(String dbName) throws RepositoryManagementException;

    /**
     * Renames a file from the old file name to the new file name
     * @param oldFileName The old filename
     * @param newFileName The new filename
     * @return True if the file was successfully renamed
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public boolean renameFile(String oldFileName, String newFileName) throws RepositoryManagementException;

    /**
     * Gets the database source of a file in the database
     * @param dbName The name of the database
     * @param fileName The filename
     * @param source The source to where the data should be read in
     * @return The DataSource with the read data from the file
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public DataSource getDataSource(String dbName, String fileName, DataSource source)
        throws RepositoryManagementException;


    /**
     * Returns the size of a file in the database
     * @param dbname The name of the database
     * @param filename The filename
     * @return The size of the file
     * @throws RepositoryManagementException Thrown if an error occurs
     */
    public Long getFileSize(String dbname, String filename)
        throws RepositoryManagementException;

}

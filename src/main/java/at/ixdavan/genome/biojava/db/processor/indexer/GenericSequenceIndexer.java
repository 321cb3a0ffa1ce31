package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.AbstractProcessor;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;

import java.io.File;

/**
 * Generic Indexer for sequences
 */
public abstract class GenericSequenceIndexer<T extends BioSequence> extends AbstractProcessor implements ProcessorInterface {
    /**
     * Kept separately from the name passed to the superclass. getName and setName use only this
     * copy.
     */
    private String name = null;
    /**
     * May be null when a subclass overrides getParser. In that case the default getParser must not
     * be reached.
     */
    private BioSequenceParserInterface<T> parser = null;

    /**
     * The constructor
     */
    public GenericSequenceIndexer(String name, BioSequenceParserInterface<T> parser) {
        super(name);
        this.name = name;
        this.parser = parser;
    }

    /**
     * Returns the type of index of this generic sequence indexer like Fasta, BLAST, ...
     * @return Return the type
     */
    public abstract String getIndexType();

    /**
     * Create the filename for the index
     * @param fileName The filename of the file
     * @return Return the index file name
     */
    private String indexFileName(String fileName) {
        // String.valueOf turns a null name into "null", so no exception is raised here. Example:
        // "/data/x.fa" with type "fasta" gives "/data/x.fa.fasta.idx".
        StringBuilder builder = new StringBuilder(String.valueOf(fileName));
        builder.append(".");
        builder.append(this.getIndexType());
        builder.append(".idx");
        return builder.toString();
    }

    /**
     * Preprocess the Database with the given Processor
     * @param databaseDefinition Database Definition
     * @throws ProcessingException Thrown if an error occurs
     */
    public void prepare(DatabaseRepositoryInterface repository, DatabaseDefinition databaseDefinition) throws ProcessingException {
        try {
            // Null or empty file lists are skipped without error, so nothing is written.
            String[] inputFileNames = repository.getDatabaseFiles(databaseDefinition);

            if (inputFileNames != null && inputFileNames.length > 0) {
                for (int i = 0; i < inputFileNames.length; i++) {
                    // The parser is fetched per file. Subclasses that build one per call give each
                    // file its own.
                    IndexedStore<T> index = new IndexedStore<T>(indexFileName(inputFileNames[i]), getParser(databaseDefinition));

                    try {
                        // The index lands beside the database file under the name from
                        // indexFileName.
                        index.writeIndex(inputFileNames[i], false);
                    } catch (ParsingException parsingException) {
                        // The first failing file aborts the loop. Index files already written for
                        // earlier files are left in place.
                        throw new ProcessingException(new StringBuilder("Processing ").append(inputFileNames[i]).append("failed:").append(parsingException.getMessage()).toString());
                    }
                }

            }
        } catch (RepositoryManagementException repositoryManagementException) {
            // Only the message is carried over. The original exception is not kept as cause.
            throw new ProcessingException(repositoryManagementException.getMessage());
        }
    }

    /**
     * Returns the index files for the given Database
     * @param repository The repository object
     * @param databaseDefinition Database Definition
     * @return Return the index file names, an entry is null if its index does not exist
     * @throws ProcessingException Thrown if an error occurs
     */
    public String[] getInputFiles(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        try {
            // Database files and index names must be derived the same way here as in execute, or
            // existing indexes will not be found.
            String[] inputFileNames = repository.getDatabaseFiles(databaseDefinition);
            if (inputFileNames != null && inputFileNames.length > 0) {
                // The result has one slot per database file, in the same order. A slot stays null
                // when that index is missing or is not a regular file.
                String[] outputFileNames = new String[inputFileNames.length];

                for (int i = 0; i < inputFileNames.length; i++) {
                    String idxFileName = indexFileName(inputFileNames[i]);
                    File idxFile = new File(idxFileName);
                    if (idxFile != null && idxFile.isFile()) { // index exists..
                        outputFileNames[i] = idxFileName;
                    } // end if index exists
                }
                return outputFileNames;
            }
        } catch (RepositoryManagementException repositoryManagementException) {
            throw new ProcessingException(repositoryManagementException.getMessage());
        }
        // Null, not an empty array, when the database has no files.
        return null;
    }

    /**
     * Returns the total amount of entries in the indexes of this Database
     * @param repository The repository object
     * @param databaseDefinition Database Definition
     * @return Return the amount of entries
     * @throws ProcessingException Thrown if an error occurs
     */
    public Long getLatestId(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        // The file list is read before the readiness check. Both calls query the repository.
        String[] inputFiles = this.getInputFiles(repository, databaseDefinition);
        // Every index must exist and be readable before entries are counted.
        if (!this.canProcess(repository, databaseDefinition)) {
            throw new ProcessingException(new StringBuilder(String.valueOf(databaseDefinition)).append(" must be processed before calling the getAmountOfEntries").toString());
        }

        // Example: two indexes holding 120 and 80 entries give 200. With no database files the
        // result is 0.
        long count = 0;
        if (inputFiles != null && inputFiles.length > 0) {
            for (int i = 0; i < inputFiles.length; i++) {
                IndexedStore is = new IndexedStore(inputFiles[i], getParser(databaseDefinition));
                Long entries = is.countEntries();
                if (entries == null) {
                    throw new ProcessingException("Counting the entries of " + inputFiles[i] + " failed");
                }
                count += entries;
            }
        } // end if files exist

        return count;
    }

    /**
     * Checks if the Processor can process the given Database, i.e. if the index
     * of every database file exists and is readable
     * @param repository The repository object
     * @param databaseDefinition Database Definition
     * @return Returns if the Processor is ready to process this database
     * @throws ProcessingException Thrown if an error occurs
     */
    public boolean canProcess(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        // Stays true when the database has no files, so an empty database counts as ready.
        boolean canProcess = true;
        try {
            String[] inputFileNames = repository.getDatabaseFiles(databaseDefinition);
            if (inputFileNames != null && inputFileNames.length > 0) {
                for (int i = 0; i < inputFileNames.length; i++) {
                    File idxFile = new File(indexFileName(inputFileNames[i]));
                    // One missing or unreadable index is enough to report false.
                    if (idxFile == null || !idxFile.exists() || !idxFile.canRead()) {
                        return false;
                    }
                }
            }
        } catch (RepositoryManagementException repositoryManagementException) {
            throw new ProcessingException(repositoryManagementException.getMessage());
        }
        return canProcess;
    }

    /**
     * Process the given Database by writing an index for each of its files
     * @param repository The repository object
     * @param databaseDefinition Database Definition
     * @return Returns 0
     * @throws at.ixdavan.genome.biojava.exception.ProcessingException Thrown if an error occurs
     */
    public int execute(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        // Always 0. Failures are reported only by exception.
        int result = 0;
        try {
            // Same steps as prepare. Running it again rewrites every index file.
            String[] inputFileNames = repository.getDatabaseFiles(databaseDefinition);

            if (inputFileNames != null && inputFileNames.length > 0) {
                for (int i = 0; i < inputFileNames.length; i++) {
                    IndexedStore<T> index = new IndexedStore<T>(indexFileName(inputFileNames[i]), getParser(databaseDefinition));

                    try {
                        index.writeIndex(inputFileNames[i], false);
                    } catch (ParsingException parsingException) {
                        throw new ProcessingException(new StringBuilder("Processing ").append(inputFileNames[i]).append("failed:").append(parsingException.getMessage()).toString());
                    }
                }

            }
        } catch (RepositoryManagementException repositoryManagementException) {
            throw new ProcessingException(repositoryManagementException.getMessage());
        }
        return result;
    }

    /**
     * Returns the name of the Processor
     * @return Return the name
     */
    @Override
    public String getName() {
        return this.name;
    }


    /**
     * Sets the name of the Processor
     * @param name The name to be set
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Create and return the parser to be used
     * @param databaseDefinition Database Definition
     * @return Return the parser
     * @throws ProcessingException Thrown if an error occurs
     */
    public BioSequenceParserInterface<T> getParser(DatabaseDefinitionInterface databaseDefinition) throws ProcessingException {
        // Subclasses that pass a null parser and do not override this method fail here with the
        // processor name in the message.
        if (this.parser == null) {
            throw new ProcessingException(new StringBuilder("Parser for Indexer ").append(this.getName()).append(" is not initialized").toString());
        }
        return this.parser;
    }
}

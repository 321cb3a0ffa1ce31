/*
 * Implements the database repository on the local file system. The constructor creates a base
 * directory and a config directory with processors and tmp subdirectories inside it, and each
 * database gets its own subdirectory in the base. Definitions and their processor lists go to a
 * DatabaseDefinitionManager over the base path. Processor definitions go to a
 * ProcessorDefinitionManager over config/processors. Both are built once in the constructor. Data
 * arrives as DataHandler streams and is copied into the database's name/version directory, with
 * canonical-path checks that refuse targets outside the base. updateProcessors runs a database's
 * processors in list order and saves statuses as it goes, so a failed run leaves the failing
 * processor and the database marked as error on disk.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorFactory;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.ProcessorCreationException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.util.PrefixSuffixFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;

public class FlatFileDatabaseRepository implements DatabaseRepositoryInterface {
	// The following constants describe the structure of the repository, saved
	// on the disk:
	//
	//  BASEPATH (databases)
	//     +---config
	//         +---processors
	//         +---tmp
	//


	public static final String CONFIG_DIR_NAME = "config";
	public static final String TMP_DIR_NAME = "tmp";
	/**
	 * Location of processor mapping information
	 */
	public static final String PROCESSORS_DIR_NAME = "processors";


	public static final String EMPTY_STRING = "";

	/**
	 * Set once in the constructor: configPath is base/config, processorPath is
	 * base/config/processors, tmpPath is base/config/tmp, and databasePath equals basePath.
	 */
	private String configPath = null;
	private String processorPath = null;
	private String databasePath = null;
	private String tmpPath = null;
	private String basePath = null;

	private ProcessorDefinitionManager processorDefinitionManager = null;
	private DatabaseDefinitionManager databaseDefinitionManager = null;


	public FlatFileDatabaseRepository(String BASEPATH)
			throws RepositoryManagementException

	{
		File checkBASEREF = new File(BASEPATH);
		
		//beware! if we have a base path we allow it to be created
		//however if the basepath refers to something else (there could be an xml file there)
		//this will fail here some lines beneath. Not neat but functional
		if(!checkBASEREF.exists()){
			// A missing base path is created with its parents; if that fails, ensureDirectory
			// throws because the path is still no directory.
			ensureDirectory(BASEPATH);
		}
		// exists() asks the file system again, so the directory just created is found; an existing
		// regular file or an unwritable directory leads to the exception below.
		if (checkBASEREF.exists() && checkBASEREF.isDirectory()
				&& checkBASEREF.canWrite()) {
			this.basePath = BASEPATH;

			// Compute location where config files can be saved.
			this.configPath = this.basePath + File.separator
					+ CONFIG_DIR_NAME;
			this.processorPath = this.configPath + File.separator
					+ PROCESSORS_DIR_NAME;
			this.tmpPath = this.configPath + File.separator + TMP_DIR_NAME;
			this.databasePath =basePath;
			// ensure directories
			ensureDirectory(this.configPath);
			ensureDirectory(this.processorPath);
			ensureDirectory(this.databasePath);
			ensureDirectory(this.tmpPath);
			// at last, initialze the manager for processors
			this.processorDefinitionManager = new ProcessorDefinitionManager(
					processorPath);
			if (processorDefinitionManager == null)
				throw new RepositoryManagementException("Invalid ProcessorPATH ("
						+ processorPath + ") for repository");

			// now for databasdefinition managerfiles
			databaseDefinitionManager = new DatabaseDefinitionManager(databasePath,                    
					processorDefinitionManager);
			if (databaseDefinitionManager == null)
				throw new RepositoryManagementException(
						"Invalid DatabasedefinitionPATH (" + processorPath
								+ ") for repository");

		} else {
			throw new RepositoryManagementException("Invalid BASEPATH ("
					+ BASEPATH + ") for repository");
		}

	}

	/**
	 * addDatabase and updateDatabase both call addFile without a data handler, so they only save
	 * the definition and write no data file.
	 */
	public void addDatabase(DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		this.addFile(database, null, null);
	}
	
	public void updateDatabase(DatabaseDefinitionInterface database)
	throws RepositoryManagementException {
		this.addFile(database, null, null);
	}

	public void addFile(DatabaseDefinitionInterface database,
			String dataHandlerSpecificName, DataHandler dataHandler)
			throws RepositoryManagementException {

		// The definition is saved before the data is written, so if writing fails the saved
		// definition stays on disk.
		this.databaseDefinitionManager.saveDatabaseDefinition(database);
		this.writeDataToFile(database, dataHandlerSpecificName, dataHandler);

	}

	public void replaceFile(DatabaseDefinitionInterface database,
			String dataHandlerSpecificName, DataHandler dataHandler)
			throws RepositoryManagementException {

		// A file name is required; after that, a null database or one without a stored definition
		// is ignored without error.
		if (dataHandlerSpecificName == null)
			throw new RepositoryManagementException(
					"You mus specify a datahandler_specific_filename");
		if (database != null
				&& databaseDefinitionManager.hasDatabaseDefinition(database)) {
			// After the data is written, the stored definition (not the object passed in) is
			// reloaded, set to STATUS_ERROR and saved again.
			this.writeDataToFile(database, dataHandlerSpecificName,
					dataHandler);
			DatabaseDefinitionInterface toUpdate=databaseDefinitionManager.
				getDatabaseDefinition(database.getName(), database.getVersion());
			toUpdate.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
			this.databaseDefinitionManager.updateDatabaseDefinition(toUpdate);

		}
	}

	/**
	 * writes data of dataHandler to disk
	 * @param database
	 * @param dataHandlerSpecificName could be  null ->name will be database.getName()
	 * @param dataHandler
	 * @throws RepositoryManagementException
	 */
	protected void writeDataToFile(DatabaseDefinitionInterface database,
			String dataHandlerSpecificName, DataHandler dataHandler)
			throws RepositoryManagementException {
		// Without a data handler nothing is written.
		if (dataHandler != null) {
			// The name/version directory, for example /data/db/test0/2/ including its trailing
			// separator.
			String logDirectory =databaseDefinitionManager.getDatabasePath(database);
			try {
				// Canonical paths resolve .. and links, so a name or version such as ../x that
				// leads outside the base path is refused before any directory is created.
				if (!isInsideBasePath(new File(logDirectory)))
					throw new RepositoryManagementException("Invalid PATH ("
							+ logDirectory + ") for repository");
			} catch (IOException e) {
				throw new RepositoryManagementException("Invalid PATH ("
						+ logDirectory + ") for repository! Reason: "
						+ e.getMessage());
			}
			ensureDirectory(logDirectory);
			String logFileName = null;

			// The name is joined without a separator and relies on the trailing one from
			// getDatabasePath: /data/db/test0/2/ plus part1 gives /data/db/test0/2/part1.
			if (dataHandlerSpecificName != null)
				logFileName = logDirectory + dataHandlerSpecificName;
			else
				logFileName = logDirectory.concat(database.getName());

			// The database location is appended as a suffix unless it is already there: part1 with
			// location .fasta becomes part1.fasta, and part1.fasta stays as it is;
			// getDatabaseFiles later lists files by this same suffix.
			if(!logFileName.endsWith(database.getLocation())) logFileName+=database.getLocation();

			File databaseFile = new File(logFileName);

			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {

				// Checked again on the final file, because the specific name may itself contain
				// separators or .. parts.
				if (!isInsideBasePath(databaseFile))
					throw new RepositoryManagementException("Invalid PATH ("
							+ logFileName + ") for repository");

				in = new BufferedInputStream(dataHandler.getInputStream());
				out = new BufferedOutputStream(new FileOutputStream(
						databaseFile));
				// Copies through a 1 MiB buffer until read returns -1 at the end of the stream.
				byte buffer[] = new byte[1024 * 1024];
				int numRead;
				while ((numRead = in.read(buffer)) > 0) {
					// append buffer
					out.write(buffer, 0, numRead);
				}

				// On success the streams are closed and set to null so the finally block skips
				// them; after an exception the finally block closes whichever stream is still open
				// and ignores errors from close.
				in.close();

				out.flush();
				out.close();
				
				in = null;
				out = null;
			} catch (IOException e) {
				e.printStackTrace();
				throw new RepositoryManagementException("error writing "
						+ logFileName + "! Reason: " + e.getMessage());
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
				}
			}

		}
	}

	public void removeDatabase(DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		// The data files are listed first; getDatabaseFiles throws when no definition is stored,
		// so nothing is deleted for an unknown database.
		String[] files = getDatabaseFiles(database);
		if (files != null)
			for (String filePath : files) {
				// The result of delete is not checked, so a file that cannot be removed stays
				// while the definition is still deleted.
				new File(filePath).delete();
			}
		// delete definition too
		this.databaseDefinitionManager.deleteDatabaseDefinition(database);
	}

	/**
	 * Null when the base directory is missing, otherwise one entry per name_version key.
	 */
	public Map<String, DatabaseDefinitionInterface> getAllDatabases()
			throws RepositoryManagementException {

		Map<String, DatabaseDefinitionInterface> result = this.databaseDefinitionManager
				.getAllDatabaseDefinitions();

		return result;		
	}

	public Map<String, DatabaseDefinitionInterface> getDatabasesByName(
			String name) throws RepositoryManagementException {
		Map<String, DatabaseDefinitionInterface> result = new HashMap<String, DatabaseDefinitionInterface>();
		for (Map.Entry<String, DatabaseDefinitionInterface> item : getAllDatabases()
				.entrySet()) {
			DatabaseDefinitionInterface databaseDefinition = item.getValue();
			// An exact, case-sensitive match on the name; for test0 both test0_1 and test0_2 are
			// kept under their original keys.
			boolean hasName = name.equals(databaseDefinition.getName());
			if (hasName)
				result.put(item.getKey(), databaseDefinition);
		}

		return result;
	}

	public String[] getDatabaseFiles(DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		if (database != null
				&& databaseDefinitionManager.hasDatabaseDefinition(database)) {
			String directory = databaseDefinitionManager.getDatabasePath(database);
			File FA = new File(directory);
			if (FA != null) {
				String nameFilter = null;
				// Files are selected by the location as suffix with no name prefix, then turned
				// into full paths by prefixing the directory and a separator; list returns null
				// for a missing directory, and that null is returned.
				String suffixFilter = database.getLocation();
				String[] files = FA.list(new PrefixSuffixFilter(nameFilter,
						suffixFilter));
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						files[i] = directory + File.separator + files[i];
					}
				}
				return files;
			}
		} else if (database != null)
			throw new RepositoryManagementException("Definition "
					+ database.getDisplayName() + " not found in repository!");
		else
			throw new RepositoryManagementException(
					"Database definition is null");

		return null;
	}

	public DatabaseDefinitionInterface getDatabase(String name,
			String version) throws RepositoryManagementException {
		return databaseDefinitionManager
				.getDatabaseDefinition(name, version);
	}

	public void updateProcessors(DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		ArrayList<ProcessorDefinitionInterface> processors = database.getProcessors();
		ProcessorInterface processor = null;
		// the database is disabled while processing, enabled when done, in error on error;
		// a processor has status 1 while processing, 0 when done, 3 on error
		database.setStatus(DatabaseDefinitionInterface.STATUS_DISABLED);
		// The disabled status is saved before any processor runs; with an empty processor list the
		// database goes straight to enabled.
		databaseDefinitionManager.updateDatabaseDefinition(database);
		int step = 0;
		for (ProcessorDefinitionInterface processor_definition : processors) {
			try {
				// The processor is built from the definition stored under that name in the
				// processor manager, not from the copy in the database's list.
				processor = ProcessorFactory
						.createProcessor(processorDefinitionManager
								.findDefinition(processor_definition.getName()));

				if (processor != null) {
					processor_definition.setStatus(1);
					// step only advances after a processor finishes and the loop ends at the first
					// failure, so it always equals the current processor's index; the running
					// status is saved before execute starts.
					database.setProcessor(processor_definition, step);
					databaseDefinitionManager.updateDatabaseDefinition(database);
					// The processor receives this repository as well as the database.
					processor.execute(this, database);
					processor_definition.setStatus(0);
					// The done status is written to disk only by the next update, either before
					// the following processor runs or at the end.
					database.setProcessor(processor_definition, step);
					step++;
				} else {
					database.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
					processor_definition.setStatus(3);
					database.setProcessor(processor_definition, step);
					databaseDefinitionManager
							.updateDatabaseDefinition(database);
					throw new RepositoryManagementException(
							"Error while instantiating processor "
									+ processor_definition
									+ " for database " + database
									+ " from definition");
				}
			} catch (ProcessingException e) {
				// Every failure path marks the database STATUS_ERROR and this processor 3, saves
				// the definition, then throws, so later processors in the list do not run.
				database.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
				processor_definition.setStatus(3);
				database.setProcessor(processor_definition, step);
				databaseDefinitionManager.updateDatabaseDefinition(database);
				throw new RepositoryManagementException(
						"Error while processing " + processor.getName()
								+ " Reason:" + e.getMessage());
			} catch (FileManipulationException e) {
				database.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
				processor_definition.setStatus(3);
				database.setProcessor(processor_definition, step);
				databaseDefinitionManager.updateDatabaseDefinition(database);

				throw new RepositoryManagementException(
						"Error while reading processor definition"
								+ processor_definition
								+ " for database " + database
								+ " from definition");
			} catch (ProcessorCreationException e) {
				e.printStackTrace();
				database.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
				processor_definition.setStatus(3);
				database.setProcessor(processor_definition, step);
				databaseDefinitionManager.updateDatabaseDefinition(database);

				throw new RepositoryManagementException(
						"Error while instantiating processor "
								+ processor_definition + " for database "
								+ database + " from definition");

			}
		}
		// all processors done -> finish
		database.setStatus(DatabaseDefinitionInterface.STATUS_ENABLED);
		databaseDefinitionManager.updateDatabaseDefinition(database);

	}

	public Map<String, ProcessorDefinitionInterface> getAllProcessors()
			throws RepositoryManagementException {
		try {
			// The map comes straight from loadAll; only FileManipulationException is wrapped.
			return processorDefinitionManager.loadAll();
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Error while getAllProcessorDefinitions Reason:"
							+ e.getMessage());
		}
	}

	public ProcessorDefinitionInterface getProcessor(String processorName)
			throws RepositoryManagementException {

		try {
			return processorDefinitionManager.findDefinition(processorName);
		} catch (FileManipulationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while reading processor definition "
							+ processorName);
		}

	}

	public void addProcessor(ProcessorDefinitionInterface processor)
			throws RepositoryManagementException {
		// A null processor is ignored without an error.
		if(processor==null) return;
		try {
			this.processorDefinitionManager.store(processor);
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Error while addProcessorDefinition for "
							+ processor.getName() + " Reason:"
							+ e.getMessage());
		}

	}

	public void removeProcessor(ProcessorDefinitionInterface processor)
			throws RepositoryManagementException {
		if(processor==null) return;
		try {
			this.processorDefinitionManager.remove(processor);
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Error while removeProcessorDefinition for "
							+ processor.getName() + " Reason:"
							+ e.getMessage());
		}

	}

	public void deleteProcessor(ProcessorDefinitionInterface processor)
			throws RepositoryManagementException {
		// Does the same removal as removeProcessor.
		if(processor==null) return;
		try {
			this.processorDefinitionManager.remove(processor);
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Error while removeProcessorDefinition for "
							+ processor.getName() + " Reason:"
							+ e.getMessage());
		}

	}

	public DatabaseDefinitionInterface addProcessorToDatabase(
			DatabaseDefinitionInterface database,
			ProcessorDefinitionInterface processor)
			throws RepositoryManagementException {
		// Through addProcessor the database is also set to STATUS_ERROR before it is saved.
		return this.databaseDefinitionManager.addProcessor(database,
				processor);
	}

	public DatabaseDefinitionInterface addProcessorToDatabaseAt(
			DatabaseDefinitionInterface database,
			ProcessorDefinitionInterface processor, int position)
			throws RepositoryManagementException {

		// Any negative position appends instead of inserting.
		return this.databaseDefinitionManager.addProcessorAt(database,
				processor, position);

	}

	public DatabaseDefinitionInterface removeProcessorFromDatabase(
			DatabaseDefinitionInterface database,
			ProcessorDefinitionInterface processor)
			throws RepositoryManagementException {
		return this.databaseDefinitionManager.removeProcessor(database,
				processor);
	}

	public ArrayList<ProcessorDefinitionInterface> getProcessorsOfDatabase(
			DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		// Reads the saved definition, not the object passed in; if none is stored, getProcessors
		// is called on null and a NullPointerException follows.
		return this.databaseDefinitionManager.getDatabaseDefinition(
				database.getName(), database.getVersion())
				.getProcessors();
	}

	public boolean isProcessed(ProcessorDefinitionInterface processor,
			DatabaseDefinitionInterface database)
			throws RepositoryManagementException {
		ProcessorInterface processorInstance = null;
		try {
			// A new processor instance is created from the given definition on each call.
			processorInstance = ProcessorFactory
					.createProcessor(processor);
		} catch (ProcessorCreationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while instantiating processor " + processor
							+ " for database " + database + " from definition");

		}
		if (processorInstance != null) {
			try {
				// Returns whatever canProcess reports for this repository and database.
				return processorInstance.canProcess(this, database);
			} catch (ProcessingException e) {
				e.printStackTrace();
				throw new RepositoryManagementException(
						"Error while checking processing status of processor "
								+ processor.getName() + " for database "
								+ database.getDisplayName());
			}
		} else {
			throw new RepositoryManagementException(
					"Error while instantiating defined processor "
							+ processor.getName() + " for database "
							+ database.getDisplayName());
		}

	}

	private boolean isInsideBasePath(File file) throws IOException {
		// Both paths are canonical, and the base gets a trailing separator, so for base /data/db
		// the sibling /data/dbx/a is rejected while /data/db itself and /data/db/test0 are
		// accepted.
		String base = new File(basePath).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	private void ensureDirectory(String path)
			throws RepositoryManagementException {
		File directory = new File(path);

		// If mkdirs fails, the isDirectory check below reports it, just as it does for an existing
		// regular file.
		if (directory != null && !directory.exists()) {
			// Directory will be created

			directory.mkdirs();
		}

		if (directory != null && !directory.isDirectory()) {
			throw new RepositoryManagementException("Invalid PATH (" + path
					+ ") is not a directory");
		}

	}

	
	/**
	 * True whenever the base directory exists as a directory, even with no databases; errors while
	 * reading definitions propagate instead of giving false.
	 */
	public boolean isOpen()throws RepositoryManagementException {
		if(getAllDatabases()!=null) return true;
		return false;
	}

	
	public Long getEntryCount(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface database) throws RepositoryManagementException {
		ProcessorInterface processorInstance = null;
		try {
			processorInstance = ProcessorFactory
					.createProcessor(processor);
		} catch (ProcessorCreationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while instantiating processor " + processor
							+ " for database " + database + " from definition");

		}
		if (processorInstance != null) {
			try {
				// The entry count is the processor's getLatestId value for this database, returned
				// unchanged.
				return processorInstance.getLatestId(this, database);
			} catch (ProcessingException e) {
				e.printStackTrace();
				throw new RepositoryManagementException(
						"Error getting amount of entries from processor "
								+ processor.getName() + " for database "
								+ database.getDisplayName());
			}
		} else {
			throw new RepositoryManagementException(
					"Error while instantiating defined processor "
							+ processor.getName() + " for database "
							+ database.getDisplayName());
		}
	}

}

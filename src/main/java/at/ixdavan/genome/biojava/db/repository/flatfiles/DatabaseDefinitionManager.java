/*
 * Keeps database definitions as XML files under a base directory, where database NAME is stored in
 * base/NAME/NAME.xml. Each operation builds a new DatabaseDefinitionFileManipulator from that
 * file's URL. The manipulator does the reading, saving and deleting. This class supplies the path,
 * the shared ProcessorDefinitionManager and the logger, and rethrows the manipulator's errors as
 * RepositoryManagementException. A lookup loads every definition in a name's file as a map and
 * picks the entry keyed name_version. Processor lists are changed on the definition object passed
 * in and then saved back whole.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.util.DirectoryFilter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class manages a folder of database definitions. File Format of
 * DatabaseDefinition:
 * $BASE_DIR/DATABASENAME/DATABASENAME.xml
 * 
 */
public class DatabaseDefinitionManager {

	/**
	 * Root directory; each database directory is basePath plus separator plus name, and the
	 * repository's config directory shares this root.
	 */
	private String basePath = null;
	/**
	 * Handed to every DatabaseDefinitionFileManipulator created here; nothing else in this class
	 * uses it.
	 */
	private ProcessorDefinitionManager processorManager = null;

	private Logger logger = Logger.getLogger(getClass());

	public DatabaseDefinitionManager(String BASE_PATH,
			ProcessorDefinitionManager processorManager) {
		this.basePath = BASE_PATH;
		this.processorManager = processorManager;

	}

	/**
	 * saves definitionobject
	 * 
	 * @param db
	 * @throws RepositoryManagementException
	 */
	public void saveDatabaseDefinition(DatabaseDefinitionInterface db)
			throws RepositoryManagementException {

		// A null definition is rejected before any directory is created.
		if (db == null)
			throw new RepositoryManagementException(
					"DatabaseDefinition is undefined!!");
		// Creates base/NAME and any missing parents before the save so the manipulator can write
		// NAME.xml into it; an existing directory is left as is and the result of mkdirs is not
		// checked.
		File dirs = new File(getDatabaseDirectory(db.getName()));
		dirs.mkdirs();
		try {
			// The target file depends only on db.getName(), so all versions of one name share
			// base/NAME/NAME.xml.
			getFileManipulator(db).saveDefinition(db);
		} catch (FileManipulationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(db.getName()
					+ " could not be saved! Reason: " + e.getMessage());
		} catch (MalformedURLException e) {
			throw new RepositoryManagementException("Definition file " + db
					+ " could not be opened! Reason: " + e.getMessage());
		}
	}

	/**
	 * saves definitionobject
	 * 
	 * @param db
	 * @throws RepositoryManagementException
	 */
	public void updateDatabaseDefinition(DatabaseDefinitionInterface db)
			throws RepositoryManagementException {

		if (db == null)
			throw new RepositoryManagementException(
					"DatabaseDefinition is undefined!!");
		// Same save as saveDatabaseDefinition but without mkdirs, so the database directory must
		// already exist.
		try {
			getFileManipulator(db).saveDefinition(db);
		} catch (FileManipulationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(db.getName()
					+ " could not be saved! Reason: " + e.getMessage());
		} catch (MalformedURLException e) {
			throw new RepositoryManagementException("Definition file " + db
					+ " could not be opened! Reason: " + e.getMessage());
		}

	}

	public void deleteDatabaseDefinition(DatabaseDefinitionInterface db)
			throws RepositoryManagementException {
		try {
			// There is no null check here: a null db fails with a NullPointerException when
			// getFileManipulator calls getName.
			getFileManipulator(db).deleteDefinition(db);
		} catch (MalformedURLException e) {
			throw new RepositoryManagementException("Definition file " + db
					+ " could not be opened! Reason: " + e.getMessage());
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Deletion of database definition of " + db
							+ "contains errrors! Reason: " + e.getMessage());
		}

	}

	public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitions()
			throws RepositoryManagementException {

		// Stays null when basePath is missing or not a directory; an existing base with no
		// database directories yields an empty map instead.
		Map<String, DatabaseDefinitionInterface> databases = null;
		File directory = new File(basePath);
		URL definitionFile = null;

		if (directory.exists() && directory.isDirectory()) {

			// DirectoryFilter receives CVS and the config directory as names to skip, and only the
			// names it accepts are visited.
			String[] directories = directory
					.list(new DirectoryFilter(getIgnoredDirectoryNames()));

			databases = new HashMap<String, DatabaseDefinitionInterface>();
			for (String name : directories) {

				try {

						// Directory N is read from base/N/N.xml and its entries merge into one
						// map; a key already added from an earlier directory is replaced.
						databases
								.putAll(getFileManipulatorByName(name)
										.getDatabaseDefinitions());

				} catch (MalformedURLException e) {
					// A malformed URL only skips this directory with a warning, whereas a
					// FileManipulationException aborts the whole listing.
					if (logger != null) {
						logger.warn("The database definition file "
								+ definitionFile + " of database " + name
								+ " is invalid! Reason:" + e.getMessage()
								+ "\nSkipping database!");
					}

				} catch (FileManipulationException e) {

					throw new RepositoryManagementException(
							"The database definition of " + name
									+ "contains errrors! Reason: "
									+ e.getMessage());
				}

			}

		}

		return databases;
	}

	/**
	 * Re-reads the stored file rather than trusting db, so this returns true only after a
	 * definition with the same name and version has been saved.
	 */
	public boolean hasDatabaseDefinition(DatabaseDefinitionInterface db)
			throws RepositoryManagementException {
		boolean hasDefinition = false;
		DatabaseDefinitionInterface definition = getDatabaseDefinition(
				db.getName(), db.getVersion());

		if (definition != null)
			hasDefinition = true;

		return hasDefinition;
	}

	public DatabaseDefinitionInterface addProcessor(
			DatabaseDefinitionInterface db, ProcessorDefinitionInterface pd)
			throws RepositoryManagementException {
		// Marks the definition STATUS_ERROR, which addProcessorAt then saves along with the
		// appended processor; calling addProcessorAt directly leaves the status unchanged.
		db.setStatus(DatabaseDefinitionInterface.STATUS_ERROR);
		return addProcessorAt(db, pd, -1);
	}

	public DatabaseDefinitionInterface addProcessorAt(
			DatabaseDefinitionInterface db, ProcessorDefinitionInterface pd,
			int position) throws RepositoryManagementException {
		try {
			// The manipulator is built before db is changed, so a malformed URL fails with db
			// untouched; a failed save below leaves the processor in db but not on disk.
			DatabaseDefinitionFileManipulator manipulator = getFileManipulator(db);
			// Any negative position appends, so -1 calls addProcessor; 0 calls insertProcessor and
			// puts pd first.
			if (position < 0)
				db.addProcessor(pd);
			else
				db.insertProcessor(position, pd);
			manipulator.saveDefinition(db);
			return db;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while adding processor " + pd.getName()
							+ " to database " + db.getDisplayName() + " Reason:"
							+ e.getMessage());
		} catch (FileManipulationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while adding processor " + pd.getName()
							+ " to database " + db.getDisplayName() + " Reason:"
							+ e.getMessage());
		}
	}

	public DatabaseDefinitionInterface removeProcessor(
			DatabaseDefinitionInterface db, ProcessorDefinitionInterface pd)
			throws RepositoryManagementException {
		try {
			DatabaseDefinitionFileManipulator manipulator = getFileManipulator(db);
			ArrayList<ProcessorDefinitionInterface> processors = db.getProcessors();
			int positionToDelete = -1;
			int counter = 0;
			// Matches by name only (compareTo == 0 means equal strings) and stops at the first
			// hit; with processors [a, b, a], removing a deletes index 0 and keeps the later a.
			for (ProcessorDefinitionInterface processorDefinition : processors) {
				if (processorDefinition.getName().compareTo(pd.getName()) == 0) {
					positionToDelete = counter;
					break;
				}
				counter++;
			}
			if (positionToDelete != -1) {
				db.removeProcessorAt(positionToDelete);
				manipulator.saveDefinition(db);
				return db;
			} else {
				// Without a match nothing is changed or saved, and the caller gets an exception
				// naming the processor.
				throw new RepositoryManagementException(
						"Error while deleting processor at " + pd.getName()
								+ " from database " + db.getDisplayName()
								+ " Reason: processor not found");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while deleting processor at " + pd.getName()
							+ " from database " + db.getDisplayName() + " Reason:"
							+ e.getMessage());
		} catch (FileManipulationException e) {
			e.printStackTrace();
			throw new RepositoryManagementException(
					"Error while deleting processor at " + pd.getName()
							+ " from database " + db.getDisplayName() + " Reason:"
							+ e.getMessage());
		}

	}

	public ArrayList<ProcessorDefinitionInterface> getProcessorDefinitions(
			DatabaseDefinitionInterface db)
			throws RepositoryManagementException {
		// The processors come from the saved file, not from db, so unsaved changes on db do not
		// appear; a missing definition raises an exception instead of returning null.
		DatabaseDefinitionInterface definition = getDatabaseDefinition(
				db.getName(), db.getVersion());
		if (definition != null) {

			return definition.getProcessors();
		} else
			throw new RepositoryManagementException(
					"Error while getProcessorDefinitionListForDatabase to database "
							+ db.getDisplayName() + " Reason: ProcessorList == null");
	}

	public DatabaseDefinitionInterface getDatabaseDefinition(
			String dbName, String version)
			throws RepositoryManagementException {
		try {
			// Looks up the key name_version: test0 with version 2 gives test0_2, and a null
			// version is looked up as test0_null. An absent key returns null.
			return getFileManipulatorByName(dbName).getDatabaseDefinitions().get(
					dbName + "_" + version);
		} catch (MalformedURLException e) {
			throw new RepositoryManagementException(
					"Error while opening database definition file for database "
							+ dbName + " version " + version
							+ " \nReason: " + e.getMessage());
		} catch (FileManipulationException e) {
			throw new RepositoryManagementException(
					"Error while opening database definition file for database "
							+ dbName + " version " + version
							+ " \nReason: " + e.getMessage());
		}

	}

	/**
	 * Directory {@link #basePath}+database
	 * 
	 * @param name
	 */
	private String getDatabaseDirectory(String name) {

		return basePath + File.separator + name;
	}

	/**
	 * Directory {@link #basePath}+database+version if there is a
	 * version!
	 * 
	 * @param db
	 */
	public String getDatabasePath(DatabaseDefinitionInterface db) {
		String result = getDatabaseDirectory(db.getName());
		String version = db.getVersion();
		// With a version the path ends in a separator, for example /data/db/test0/2/; without one
		// it is /data/db/test0 with no trailing separator, which matters to callers that append
		// file names directly.
		if (version != null)
			result += (File.separator + version + File.separator);
		return result;
	}

	protected DatabaseDefinitionFileManipulator getFileManipulator(
			DatabaseDefinitionInterface db) throws MalformedURLException,
			FileManipulationException, RepositoryManagementException {

		return getFileManipulatorByName(db.getName());
	}

	protected DatabaseDefinitionFileManipulator getFileManipulatorByName(
			String databasename) throws MalformedURLException,
			FileManipulationException, RepositoryManagementException {
		URL databaseURL = new URL("file://" + getDatabaseDirectory(databasename)
				+ File.separator + databasename+".xml");

			// A new manipulator is created on every call; this class keeps nothing cached between
			// calls.
			return new DatabaseDefinitionFileManipulator(databaseURL,
					processorManager, logger);

	}

	/**
	 * Names of directories that needs to be ignored.
	 */
	private String[] getIgnoredDirectoryNames() {
		// The repository puts its config directory in the same base path as the database
		// directories, so it has to be left out of the database listing.
		return new String[] { "CVS", FlatFileDatabaseRepository.CONFIG_DIR_NAME };
	}

}

/*
 * Stores all versions of one database in an XML file as repeated databasedefinition elements, each
 * with name, version, description, location, status, type and indexed rule and processor children.
 * Writes load the file, change the tree and save a copy of it. Reads rebuild each definition
 * through DatabaseDefinitionFactory by its type and look up processors by name in the
 * ProcessorDefinitionManager given at construction. A stored entry is identified by its name and
 * version together.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionFactory;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.io.utils.ConfigurationFileManipulator;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * Reads and writes the definitions of all versions of one database, each kept under a
 * "databasedefinition" element of the file. Processors are stored by name and status and are
 * resolved through the ProcessorDefinitionManager when read.
 */
public class DatabaseDefinitionFileManipulator extends ConfigurationFileManipulator {
	private static final String DEFINITION = "databasedefinition";
	private ProcessorDefinitionManager processorManager = null;

	public DatabaseDefinitionFileManipulator(URL fileUrl, ProcessorDefinitionManager processorManager, Logger logger) throws FileManipulationException {
		super(fileUrl, logger);
		this.processorManager = processorManager;
	}

	/**
	 * Replaces the stored definition of the same name and version, or adds it.
	 */
	public void saveDefinition(DatabaseDefinitionInterface definition) throws FileManipulationException {
		XMLConfiguration config = loadConfiguration(true);
		int index = indexOf(config, definition);
		// The old entry is removed and the new one is always appended, so a replaced definition
		// moves to the end: with entries 0..2 and a match at 1, the clear leaves indices 0..1 and
		// the write goes to index 2.
		if (index >= 0)
			config.clearTree(DEFINITION + "(" + index + ")");
		// getMaxIndex gives -1 when the file has no definitions, so the first one is written at
		// index 0.
		String key = DEFINITION + "(" + (config.getMaxIndex(DEFINITION) + 1) + ").";
		config.setProperty(key + "name", definition.getName());
		config.setProperty(key + "version", definition.getVersion());
		config.setProperty(key + "description", definition.getDescription());
		config.setProperty(key + "location", definition.getLocation());
		config.setProperty(key + "status", definition.getStatus());
		config.setProperty(key + "type", definition.getType());
		int i = 0;
		for (Map.Entry<String, String> rule : definition.getRuleMap().entrySet()) {
			config.setProperty(key + "rule(" + i + ").name", rule.getKey());
			// The increment sits on the value line so that the name and value of one rule share an
			// index; moving it to the name line would put each value under the next rule.
			config.setProperty(key + "rule(" + i++ + ").value", rule.getValue());
		}
		i = 0;
		for (ProcessorDefinitionInterface processor : definition.getProcessors()) {
			config.setProperty(key + "processor(" + i + ").name", processor.getName());
			config.setProperty(key + "processor(" + i++ + ").status", processor.getStatus());
		}
		saveConfiguration(copy(config));
	}

	public void deleteDefinition(DatabaseDefinitionInterface definition) throws FileManipulationException {
		XMLConfiguration config = loadConfiguration(false);
		int index = indexOf(config, definition);
		// Nothing is saved when no entry matches, so deleting an unknown definition leaves the
		// file as it was.
		if (index >= 0) {
			config.clearTree(DEFINITION + "(" + index + ")");
			saveConfiguration(copy(config));
		}
	}

	/**
	 * Returns the stored definitions keyed by display name (name_version); empty when the file does
	 * not exist.
	 */
	public Map<String, DatabaseDefinitionInterface> getDatabaseDefinitions() throws FileManipulationException {
		Map<String, DatabaseDefinitionInterface> definitions = new HashMap<String, DatabaseDefinitionInterface>();
		if (!new File(url.getFile()).exists())
			return definitions;
		XMLConfiguration config = loadConfiguration(false);
		for (int i = 0; i <= config.getMaxIndex(DEFINITION); i++) {
			String key = DEFINITION + "(" + i + ").";
			// The type is read first because it decides which definition class the factory builds;
			// the other fields are then set on that object.
			DatabaseDefinitionInterface definition = DatabaseDefinitionFactory.createDatabaseDefinition(config.getInt(key + "type"));
			definition.setName(config.getString(key + "name"));
			definition.setVersion(config.getString(key + "version"));
			definition.setDescription(config.getString(key + "description"));
			definition.setLocation(config.getString(key + "location"));
			definition.setStatus(config.getInt(key + "status"));
			for (int j = 0; j <= config.getMaxIndex(key + "rule"); j++)
				definition.putRule(config.getString(key + "rule(" + j + ").name"), config.getString(key + "rule(" + j + ").value"));
			for (int j = 0; j <= config.getMaxIndex(key + "processor"); j++) {
				// processors no longer registered in the repository are left out
				ProcessorDefinitionInterface processor = processorManager.findDefinition(config.getString(key + "processor(" + j + ").name"));
				if (processor != null) {
					processor.setStatus(config.getInt(key + "processor(" + j + ").status"));
					definition.addProcessor(processor);
				}
			}
			// When two entries have the same display name, the map keeps only the one read last.
			definitions.put(definition.getDisplayName(), definition);
		}
		return definitions;
	}

	/**
	 * A copy without the loaded document, so that the blank text left by removed elements is not
	 * written back.
	 */
	private XMLConfiguration copy(XMLConfiguration config) {
		XMLConfiguration copy = new XMLConfiguration(config);
		copy.setDelimiterParsingDisabled(true);
		return copy;
	}

	private int indexOf(XMLConfiguration config, DatabaseDefinitionInterface definition) {
		// Objects.equals is used because getString gives null for a missing key, so a definition
		// with a null name or version matches a stored entry that lacks that field; the first
		// match is returned.
		for (int i = 0; i <= config.getMaxIndex(DEFINITION); i++) {
			String key = DEFINITION + "(" + i + ").";
			if (Objects.equals(definition.getName(), config.getString(key + "name"))
					&& Objects.equals(definition.getVersion(), config.getString(key + "version")))
				return i;
		}
		return -1;
	}
}

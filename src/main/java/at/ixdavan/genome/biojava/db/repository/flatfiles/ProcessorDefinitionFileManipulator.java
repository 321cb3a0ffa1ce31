/*
 * Reads and writes one processor definition as an XML configuration file, using the load and save
 * routines of its base class. Saving puts name, description and exectype under
 * processordefinition(0), then writeSpecifics adds the keys of that exectype. Loading reads
 * exectype first so ProcessorDefinitionFactory can build the matching object, then fills the
 * common fields and calls readSpecifics. Exectype 1 carries classname and classpath, exectype 2 a
 * command, and any other exectype only the common fields.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.io.utils.ConfigurationFileManipulator;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionFactory;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.net.URL;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

public class ProcessorDefinitionFileManipulator extends ConfigurationFileManipulator {
	
	public ProcessorDefinitionFileManipulator(URL fileUrl, Logger logger) throws FileManipulationException {
		super(fileUrl, logger);
	}

	public ProcessorDefinitionFileManipulator(URL fileUrl) throws FileManipulationException {
		super(fileUrl);
	}

	/**
	 * Every key sits under index 0, so a file holds a single definition.
	 * XMLConfiguration.setProperty replaces the value at a key. A type 1 definition gets five
	 * keys: name, description, exectype=1, classname and classpath.
	 */
	public void saveDefinition(ProcessorDefinitionInterface definition) throws FileManipulationException {
		XMLConfiguration config = loadConfiguration(true);
		config.setProperty("processordefinition(0).name", definition.getName());
		config.setProperty("processordefinition(0).description", definition.getDescription());
		config.setProperty("processordefinition(0).exectype", definition.getType());
		
		// This runs after the common keys and switches on the definition's own type, not on the
		// stored exectype.
		config = writeSpecifics(config, definition);
		
		saveConfiguration(config);
	}
	
	/**
	 * Returns null when loadConfiguration(false) gives no configuration or the factory knows no
	 * class for the stored exectype.
	 */
	public ProcessorDefinitionInterface loadDefinition() throws FileManipulationException {
		ProcessorDefinitionInterface definition = null;
		
		XMLConfiguration config = loadConfiguration(false);
		if(config != null) {
			// The factory call must come first, since the name and description setters need the
			// concrete instance it returns.
			definition = ProcessorDefinitionFactory.create(config.getInt("processordefinition(0).exectype"));
			if(definition != null) {
				definition.setName(config.getString("processordefinition(0).name"));
				definition.setDescription(config.getString("processordefinition(0).description"));
			}
			
			// readSpecifics casts on getType(), so the factory's object must be of the class that
			// its type number implies.
			if(definition != null)
				definition = readSpecifics(config, definition);
			config = null;
		}
		
		return definition;
	}
	
	/**
	 * url.getFile() gives the path part of the file URL. A missing file or a directory is left
	 * alone without error, and the result of delete is not checked.
	 */
	public void deleteFile() {
		File file = new File(url.getFile());
		
		if(file != null && file.isFile())
			file.delete();
	}
	
	/**
	 * A definition of type 1 that is not a JavaProcessorDefinition, or of type 2 that is not a
	 * SystemCallProcessorDefinition, throws ClassCastException. Other types are returned
	 * unchanged.
	 */
	private ProcessorDefinitionInterface readSpecifics(XMLConfiguration config, ProcessorDefinitionInterface definition) {
		switch(definition.getType()) {
			case 1: {
				((JavaProcessorDefinition)definition).setClassName(config.getString("processordefinition(0).classname"));
				((JavaProcessorDefinition)definition).setClassPath(config.getString("processordefinition(0).classpath"));
				break;
			}
			case 2 : {
				((SystemCallProcessorDefinition)definition).setCommandPath(config.getString("processordefinition(0).command"));
				break;
			}
		}
		
		return definition;
	}
	
	/**
	 * Mirror of readSpecifics with the same casts and key names. It returns the config it was
	 * given, after changing it in place.
	 */
	private XMLConfiguration writeSpecifics(XMLConfiguration config, ProcessorDefinitionInterface definition) {
		switch(definition.getType()) {
			case 1: {
				config.setProperty("processordefinition(0).classname", ((JavaProcessorDefinition)definition).getClassName());
				config.setProperty("processordefinition(0).classpath", ((JavaProcessorDefinition)definition).getClassPath());
				break;
			}
			case 2 : {
				config.setProperty("processordefinition(0).command", ((SystemCallProcessorDefinition)definition).getCommandPath());
				break;
			}
		}
		
		return config;
	}
}

/*
 * Keeps a directory of processor definitions, with each definition stored as its name plus ".xml".
 * loadAll lists the .xml files, reads each one through ProcessorDefinitionFileManipulator and
 * builds a map keyed by name. save, store and remove find the file with fileUrlFor, then write to
 * it or delete it through a manipulator. Each operation first checks that the directory exists and
 * is a directory, and otherwise throws FileManipulationException.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;
import at.ixdavan.genome.util.PrefixSuffixFilter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ProcessorDefinitionManager {
	
	/**
	 * Set once by the constructor and used both as a File path and as the path part of the file
	 * URLs.
	 */
	private String directory = null;
	
	// names skipped when listing the definition files
	private String[] excludedNames() {
		return new String[] {"CVS", null} ;
	}
	
	public ProcessorDefinitionManager(String directory) {
		super();
		
		this.directory = directory;
	}
	
	/**
	 * Returns a map keyed by definition name. If two files hold the same name, the file listed
	 * later wins. A missing or non-directory path throws. A malformed URL is printed and that file
	 * is skipped, as is a file of an unknown exectype, but any FileManipulationException stops the
	 * whole load.
	 */
	public Map<String, ProcessorDefinitionInterface> loadAll() throws FileManipulationException {
		File dir = new File(directory);
		Map<String, ProcessorDefinitionInterface> definitions = null;

		if(dir.exists() && dir.isDirectory()) {
			// list returns bare file names, so the loop below has to put the directory back in
			// front of each one.
			String[] files = dir.list(new PrefixSuffixFilter(null, ".xml", excludedNames()));
			definitions = new HashMap<String, ProcessorDefinitionInterface>();
			URL url = null;
			ProcessorDefinitionFileManipulator fileManipulator = null;
			ProcessorDefinitionInterface  processorDefinition = null;
			for(String file : files) {
				try {
					url = new URL("file://" + directory + File.separator + file);
					fileManipulator = new ProcessorDefinitionFileManipulator(url);

					processorDefinition = fileManipulator.loadDefinition();
					// The key is the name stored inside the file, not the file name. A file
					// old.xml holding the name fasta is stored under "fasta".
					if(processorDefinition != null)
						definitions.put(processorDefinition.getName(), processorDefinition);
				} 
				catch (MalformedURLException e) {
					e.printStackTrace();
				}
				catch (FileManipulationException e) {
					// Only the message of the caught exception is kept, not the exception itself
					// as a cause.
					throw new FileManipulationException("The database definition of " + file + "contains errrors! Reason: " + e.getMessage());
				}
			}
		}
		else {
			throw new FileManipulationException("process definition error\nReason: " + directory + " invalid! ");
		}
		
		return definitions;
	}
	
	/**
	 * Same as save.
	 */
	public void store(ProcessorDefinitionInterface definition) throws FileManipulationException {
		save(definition);
	}
	
	/**
	 * The file is found only from definition.getName(), so the other fields play no part. If no
	 * such file exists, the call returns without error because deleteFile checks isFile.
	 */
	public void remove(ProcessorDefinitionInterface definition) throws FileManipulationException {
		File dir = new File(directory);
		
		if(dir.exists() && dir.isDirectory()) {
			ProcessorDefinitionFileManipulator manipulator = null;
			try {
				manipulator = new ProcessorDefinitionFileManipulator(fileUrlFor(definition.getName()));
				manipulator.deleteFile();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw new FileManipulationException("removeProcessorDefinition Reason:" + e.getMessage());
			}
		}
		else {
			throw new FileManipulationException("The Path of " + directory + " is invalid");
		}
	}
	
	/**
	 * The name "genericfastaindexer" writes to directory/genericfastaindexer.xml. Saving two
	 * definitions with the same name writes both into the same file.
	 */
	public void save(ProcessorDefinitionInterface definition) throws FileManipulationException {
		File dir = new File(directory);
		
		if(dir.exists() && dir.isDirectory()) {
			ProcessorDefinitionFileManipulator manipulator = null;
			try {
				manipulator = new ProcessorDefinitionFileManipulator(fileUrlFor(definition.getName()));
				manipulator.saveDefinition(definition);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw new FileManipulationException("saveProcessorDefinition Reason:" + e.getMessage());
			}
		}
		else {
			throw new FileManipulationException("The Path of " + directory + " is invalid");
		}
	}
	
	/**
	 * The name goes into the URL unchanged. The file name matches the stored name only for files
	 * written through this method.
	 */
	private URL fileUrlFor(String name) throws MalformedURLException {
		return new URL("file://" + directory + File.separator + name + ".xml");
	}

	/**
	 * Reloads and parses the whole directory on every call. Returns null for an unknown name and
	 * throws whatever loadAll throws.
	 */
	public ProcessorDefinitionInterface findDefinition(String name) throws FileManipulationException {
		return loadAll().get(name);
	}
}

/*
 * JUnit 3 tests for ProcessorDefinitionFileManipulator, run against processor.xml in the temporary
 * configuration directory. setUp builds a new manipulator for each test. testLoad and testDelete
 * call testSave themselves, so neither depends on the order in which the tests run.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionFactory;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Every test uses the same processor.xml in tmpConfigDir. testLoad reads back the definition
 * that testSave writes there.
 */
public class ProcessorDefinitionFileManipulatorTestCase extends TestCase {
	
	protected ProcessorDefinitionFileManipulator manipulator = null;
	
	protected URL fileUrl = null;

	/**
	 * The factory's type 1 object is cast to JavaProcessorDefinition. The classpath is never set,
	 * so saving writes whatever getClassPath returns for a fresh object.
	 */
	protected ProcessorDefinitionInterface createDefinition() {
		JavaProcessorDefinition def = (JavaProcessorDefinition)ProcessorDefinitionFactory.create(1);
		
		def.setName("genericfastaindexer");
		def.setDescription("Generic indexing of fasta databases");
		def.setClassName("at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer");
		return def;
	}
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		fileUrl = new URL("file://" + GlobalTestConstants.tmpConfigDir + File.separator + "processor.xml");
		manipulator = new ProcessorDefinitionFileManipulator(fileUrl);
	}

	public void testSave() {
		try {
			manipulator.saveDefinition(createDefinition());
		} catch (FileManipulationException e) {
			e.printStackTrace();
			// assertNull on an exception that was caught always fails, which turns the exception
			// into a test failure.
			assertNull(e);
		}
	}
	
	public void testLoad() {
		testSave();
		try {
			ProcessorDefinitionInterface definition = manipulator.loadDefinition();
			
			assertNotNull(definition);
			System.out.println("Processor: " + definition);
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		}
	}
	
	public void testDelete() {
		// The delete comes first, so the save that follows starts without an existing
		// processor.xml.
		manipulator.deleteFile();
		
		testSave();
	}
	
	public void testFlush() {
		try {
			// getVersion comes from ConfigurationFileManipulator. The test only checks that it
			// throws no FileManipulationException.
			manipulator.getVersion();
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		}
	}

}

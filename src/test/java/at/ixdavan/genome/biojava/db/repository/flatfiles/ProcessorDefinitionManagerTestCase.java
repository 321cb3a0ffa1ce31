/*
 * JUnit 3 tests for ProcessorDefinitionManager over the processors configuration directory. Store,
 * save and remove each act on a genericfastaindexer definition and then call testLoadAll.
 * testLoadAll checks that the map is not null and prints every definition. remove deletes the file
 * that store and save write, so what gets printed depends on the order in which the tests run.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionFactory;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.util.Map;

import junit.framework.TestCase;

public class ProcessorDefinitionManagerTestCase extends TestCase {

	private ProcessorDefinitionManager manager = null;
	
	/**
	 * remove uses only the name of this definition, since the file is found by name.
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
		
		manager = new ProcessorDefinitionManager(GlobalTestConstants.processorsConfigDir);
		
	}
	
	public void testLoadAll() {
		try {
			Map<String, ProcessorDefinitionInterface> definitions = manager.loadAll();
			assertNotNull(definitions);
			System.out.println("List of Processors: ");
			for(ProcessorDefinitionInterface def : definitions.values())
				System.out.println("\t" + def);
			
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		}
	}
	
	public void testStore() {
		try {
			manager.store(createDefinition());
			// Reads the directory again, so the file just written is parsed back and any error in
			// it fails the test.
			testLoadAll();
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		}
	}
	
	public void testRemove() {
		try {
			// Deletes genericfastaindexer.xml if it exists. If the file is absent, the call still
			// succeeds.
			manager.remove(createDefinition());
			testLoadAll();
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		} 
	}
	
	public void testSave() {
		try {
			manager.save(createDefinition());
			testLoadAll();
		} catch (FileManipulationException e) {
			e.printStackTrace();
			assertNull(e);
		}
	}
}

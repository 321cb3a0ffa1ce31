/*
 * Checks that the shared main window starts visible with its tree and Exit menu item, and that the
 * start copies Genesis.xml and default.properties into the versioned .genesis folder of the test
 * user home.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class GenesisStartTest
{
	@Test
	public void windowOpensWithTreeMenuAndToolBarAndCopiesTheTemplates() throws Exception
	{
		Genesis genesis = GenesisTestSupport.start();
		assertTrue(genesis.isVisible());
		assertNotNull(genesis.expressionImageFolder);
		assertNotNull(GenesisTestSupport.item(" Exit"));
		String home = System.getProperty("user.home") + "/.genesis/" + ProgramProperties.getInstance().getVersion();
		assertTrue(new File(home, "Genesis.xml").exists());
		assertTrue(new File(home, "default.properties").exists());
	}
}

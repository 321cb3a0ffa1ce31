package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramPropertiesTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Settings check boxes and recent files written by one instance are read back by a new one
	 * from default.properties in the same home folder.
	 */
	@Test
	public void settingsSurviveRestart()
	{
		ProgramProperties before = new ProgramProperties();
		before.setUserHomePath(home.getRoot().getPath());
		before.getPreviousFilePaths().add("/data/a.txt");
		before.getPreviousFileNames().add("a.txt");
		before.getPreviousFileReaders().add("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi");
		before.setAntialiasing(false);
		before.setMouseTracking(false);

		ProgramProperties after = new ProgramProperties();
		after.setUserHomePath(home.getRoot().getPath());
		after.load();

		assertFalse(after.isAntialiasing());
		assertFalse(after.isCrosshairEnabled());
		assertEquals(true, after.isTextAntialiasing());
		assertEquals("a.txt", after.getRecentFiles().get(0));
		assertEquals("/data/a.txt", after.getPreviousFilePaths().get(0));
	}
}

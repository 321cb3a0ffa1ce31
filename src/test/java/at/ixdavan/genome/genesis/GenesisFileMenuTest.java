/*
 * Exercises the File menu of one shared program window: load runs an import and waits for the
 * window title to name the new file, and the tests then check the resulting matrix's sizes,
 * values, weights and column names. Dialogs that ask for files are answered through
 * GenesisTestSupport.answer or clickAndAnswer with paths under the test data folder; some items
 * are only checked to ask for something. Each test loads its own file first, so none depends on
 * what an earlier test left open.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File menu: open/import (Stanford, ZeptoVIEW), recent files, close, add experiments, save a
 * project and open it again, make a subset, and the items that ask for a file.
 */
public class GenesisFileMenuTest
{
	private static final String DATA = new File("src/test/resources/testdata").getAbsolutePath() + "/";
	/**
	 * Class name of the Stanford reader plugin, looked up with getDataReaderSpi.
	 */
	private static final String STANFORD = "at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi";
	private static Genesis genesis;

	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start();
	}

	/** Runs the import and waits until the window shows the data. */
	private static ExpressionMatrix load(Runnable importer) throws Exception
	{
		// The title is reset first, so the wait below cannot pass on the title left by the
		// previous file.
		SwingUtilities.invokeAndWait(() -> genesis.setTitle("loading"));
		SwingUtilities.invokeAndWait(importer);
		// Polls at most 200 times 50 ms, that is 10 seconds, for the title the program sets once
		// the data is shown.
		for (int i = 0; i < 200 && !genesis.getTitle().startsWith("Genesis - "); i++)
			Thread.sleep(50);
		// An empty task lets events still queued by the load run before the matrix is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(genesis.getTitle(), genesis.getTitle().startsWith("Genesis - "));
		return genesis.expressionMatrix;
	}

	private static ExpressionMatrix load(String spi, String path) throws Exception
	{
		return load(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi(spi), path));
	}

	@Test
	public void openImportRecentFileAndClose() throws Exception
	{
		ExpressionMatrix m = load(STANFORD, DATA + "stanford40x6.txt");
		assertEquals(40, m.getNumberOfGenes());
		assertEquals(6, m.getNumberOfExperiments());
		// A NaN value at row 7, column 2 and the weight 2 of row 0 come from the file.
		assertTrue(Float.isNaN(m.get(7, 2)));
		assertEquals(2f, m.getRowWeight(0), 0f);
		assertEquals("Genesis - stanford40x6.txt", genesis.getTitle());
		// The Stop button is disabled once loading is done.
		assertFalse(genesis.genesisToolBar.stopButton.isEnabled());

		// the recent-file item opens the file again
		assertTrue(load(() -> GenesisTestSupport.item("stanford40x6.txt").doClick(0)) != m);

		// The ?Signal suffix is passed to the reader as part of the path.
		m = load("at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReaderSpi", DATA + "zeptoview.txt?Signal");
		assertEquals(5, m.getNumberOfGenes());
		assertEquals(1.25f, m.get(0, 0), 0f);

		// without a path the reader asks for the file
		assertFalse(GenesisTestSupport.click(" Open...", 1500).isEmpty());
		assertFalse(GenesisTestSupport.click("ZeptoVIEW file", 1500).isEmpty());
		assertFalse(GenesisTestSupport.click("Stanford file", 1500).isEmpty());

		// Closing clears the matrix.
		GenesisTestSupport.click(" Close", 0);
		assertNull(genesis.expressionMatrix);
	}

	/** File › Import data › ZeptoVIEW with three files chosen at once: the spots × the files */
	@Test
	public void importSeveralZeptoVIEWFiles() throws Exception
	{
		// The answer thread is started before the click, so it can answer the chooser the click
		// opens; the three paths are given joined with *.
		Thread answering = GenesisTestSupport.answer(DATA + "zepto-1.txt*" + DATA + "zepto-2.txt*" + DATA + "zepto-3.txt");
		ExpressionMatrix m = load(() -> GenesisTestSupport.item("ZeptoVIEW file").doClick(0));
		answering.join();
		// 4 spots by 3 files: one column per file, named after it.
		assertEquals(4, m.getNumberOfGenes());
		assertEquals(Arrays.asList("zepto-1.txt", "zepto-2.txt", "zepto-3.txt"), m.getColumnNames());
		assertEquals(3.4f, m.get(3, 2), 1e-6f);
	}

	@Test
	public void addExperiments() throws Exception
	{
		// Two answers in order: the first for the Stanford file dialog, the second for Add
		// experiments.
		Thread answering = GenesisTestSupport.answer(DATA + "stanford40x6.txt", DATA + "stanford39x4.txt");
		load(() -> GenesisTestSupport.item("Stanford file").doClick(0));
		ExpressionMatrix m = load(() -> GenesisTestSupport.item(" Add experiments ...").doClick(0));
		answering.join();

		// Add experiment mode must be off once the added data is loaded.
		assertFalse(genesis.addExperimentMode);
		assertEquals(2f, m.getRowWeight(0), 0f);  // the GWEIGHT of G001
		assertEquals(40, m.getNumberOfGenes());
		// The 6 columns of the first file plus 4 added; the genes stay the 40 of the first file.
		assertEquals(Arrays.asList("Exp1", "Exp2", "Exp3", "Exp4", "Exp5", "Exp6", "Add1", "Add2", "Add3", "Add4"), m.getColumnNames());
		assertTrue(Float.isNaN(m.get(0, 6)));    // G001 is not in the second file
		assertEquals(0.98f, m.get(1, 6), 0f);    // G002, the second file's last row
		assertEquals(0.857f, m.get(1, 0), 0f);
	}

	@Test
	public void saveProjectOpenItAgainAndMakeSubset() throws Exception
	{
		ExpressionMatrix m = load(STANFORD, DATA + "stanford40x6.txt");
		// A group of genes 0, 1 and 39 is added, so the project save has a group to write.
		SwingUtilities.invokeAndWait(() -> genesis.addGroup(m.createGroup("up", new int[] { 0, 1, 39 }, Color.red)));
		File project = Files.createTempDirectory("d1").resolve("project.txt").toFile();

		// Saved with all four options on; the .groups and .png files beside it are checked next.
		GenesisProjectHandler.saveProject(genesis, m, project, true, true, true, true);
		assertTrue(new File(project + ".groups").isFile() && new File(project + ".png").isFile());

		ExpressionMatrix opened = load(STANFORD, project.getPath());
		assertEquals(40, opened.getNumberOfGenes());
		assertEquals(m.get(3, 4), opened.get(3, 4), 0f);
		assertEquals(m.getRowWeight(0), opened.getRowWeight(0), 0f);
		// One group under the gene group folder after reopening.
		assertEquals(1, genesis.geneGroupFolder.getChildCount());

		// Make subset: the chosen genes are written and opened with the groups that fit them
		File subset = new File(project.getParent(), "subset.txt");
		Vector<Integer> genes = new Vector<Integer>(Arrays.asList(1, 2, 39));
		ExpressionMatrix part = load(() -> GenesisProjectHandler.openMatrix(genesis, opened, opened.selectGeneSetFile(genesis, subset.getPath(), genes), false, true, false, false));
		assertEquals(3, part.getNumberOfGenes());
		// Still one group under the folder after opening the subset.
		assertEquals(1, genesis.geneGroupFolder.getChildCount());
		// Of the group's genes 0, 1 and 39, the subset holds 1 and 39, so its group has 2
		// elements; with no group, -1 fails the assert instead of an exception.
		assertEquals(2, part.getGeneGroups().size() == 0 ? -1 : ((Group)part.getGeneGroups().get(0)).getNumberOfElements());
	}

	/** Save data writes the EWEIGHT row; the saved file opens with the same weights. */
	@Test
	public void saveDataKeepsExperimentWeights() throws Exception
	{
		load(STANFORD, DATA + "stanford40x6.txt");
		File dir = Files.createTempDirectory("weights").toFile();
		GenesisTestSupport.clickAndAnswer(" Save data...", dir + "/saved.txt");
		java.util.List<String> saved = Files.readAllLines(new File(dir, "saved.txt").toPath());
		// The second line of the file is the EWEIGHT row, with weight 2 in the third experiment
		// column.
		assertEquals("EWEIGHT\t\t\t1\t1\t2\t1\t1\t1", saved.get(1));
		load(STANFORD, dir + "/saved.txt");
		GenesisTestSupport.clickAndAnswer(" Save data...", dir + "/again.txt");
		// Saving the reopened file gives the same lines, so the weights survive the round trip.
		assertEquals(saved, Files.readAllLines(new File(dir, "again.txt").toPath()));
	}

	@Test
	public void itemsThatAskForAFile() throws Exception
	{
		load(STANFORD, DATA + "stanford40x6.txt");
		// With data loaded, each of these items must ask for something, so click must return a
		// non-empty result.
		for (String item : new String[] { " Add experiments ...", " Add color information...", " Add sequences...", " Save Project...", " Save data...", " Make subset...", " Save color information...", " Save expression image...", " Save image..." })
			assertFalse(item, GenesisTestSupport.click(item, 1500).isEmpty());
		// Asking for the Add experiments file must not leave add experiment mode on.
		assertFalse(genesis.addExperimentMode);
	}
}

/*
 * Loads a small Stanford flat file into a running Genesis once. It keeps a deep copy of the values
 * and of each gene's ID and name, then clicks menu items by their text and compares the program's
 * matrix with a fresh copy on which the matching ExpressionMatrix method was called directly. The
 * static genesis is shared by all tests, so tests that change values first put the loaded values
 * back from twin(). Sort order, distance type and the absolute flag are not reset and carry over
 * to later tests.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Adjust, Sort and Distance menus on a file opened the program's own way.
 */
public class ExpressionMatrixMenuTest
{
	/**
	 * The running program, shared by every test; its expressionMatrix is the object the menu items
	 * act on.
	 */
	private static Genesis genesis;
	/**
	 * The values as loaded, one row per gene; it is never changed after open().
	 */
	private static float[][] original;
	/** unique ID and gene name of each gene */
	private static Vector<String[]> ids = new Vector<String[]>();

	@BeforeClass
	public static void open() throws Exception
	{
		genesis = GenesisTestSupport.start();
		String path = new File("src/test/resources/testdata/matrix-menu.txt").getAbsolutePath();
		// The reader runs on the event thread, but the image may appear later, so the loop below
		// polls for up to 200 x 100 ms = 20 s for a matrix with an image.
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		for (int i = 0; i < 200 && (genesis.expressionMatrix == null || genesis.expressionMatrix.getImage() == null); i++)
			Thread.sleep(100);
		assertNotNull(genesis.expressionMatrix.getImage());
		// Each row is cloned, so in-place transformations of the program's matrix leave this copy
		// as loaded.
		original = copy(genesis.expressionMatrix);
		for (int i = 0; i < original.length; i++)
			ids.add(new String[] { genesis.expressionMatrix.getUniqueID(i), genesis.expressionMatrix.getGeneName(i) });
	}

	/**
	 * Copies only the first m.rows rows, each as a separate array.
	 */
	private static float[][] copy(ExpressionMatrix m)
	{
		float[][] values = new float[m.rows][];
		for (int i = 0; i < m.rows; i++)
			values[i] = m.values[i].clone();
		return values;
	}

	/** a fresh matrix of the file's values, as loaded */
	private static ExpressionMatrix twin()
	{
		ExpressionMatrix m = new ExpressionMatrix(original.length, 0, original[0].length);
		for (int i = 0; i < original.length; i++)
			m.values[i] = original[i].clone();
		// Without the IDs and names, the ID and description sorts on the twin would have nothing
		// to order by.
		m.setGeneIds(ids);
		return m;
	}

	@Test
	public void adjustItemsChangeTheValuesAsTheirTransformation() throws Exception
	{
		// Row 1 holds both a finite value and a missing one, so each transformation meets a NaN as
		// well as a number.
		assertEquals(2f, original[1][0], 0f);
		assertTrue(Float.isNaN(original[1][1]));
		Map<String, Consumer<ExpressionMatrix>> items = new LinkedHashMap<String, Consumer<ExpressionMatrix>>();
		items.put("Log2 Transform Ratios", ExpressionMatrix::log2Transform);
		items.put("Log10 to Log2", ExpressionMatrix::log10ToLog2);
		items.put("Log10 Transform p-values", ExpressionMatrix::log10TransformPValues);
		items.put("Normalize Genes", ExpressionMatrix::normalizeGenes);
		items.put("Divide Genes by RMS", ExpressionMatrix::divideGenesByRMS);
		items.put("Divide Genes by SD", ExpressionMatrix::divideGenesBySD);
		items.put("Divide Genes by Variance", ExpressionMatrix::divideGenesByVariance);
		items.put("Mean Center Genes", ExpressionMatrix::meanCenterGenes);
		items.put("Median Center Genes", ExpressionMatrix::medianCenterGenes);
		items.put("Make digital genes", ExpressionMatrix::makeDigitalGenes);
		items.put("Normalize Experiments", ExpressionMatrix::normalizeExperiments);
		items.put("Divide Experiments by RMS", ExpressionMatrix::divideExperimentsByRMS);
		items.put("Divide Experiments by SD", ExpressionMatrix::divideExperimentsBySD);
		items.put("Divide Experiments by Variance", ExpressionMatrix::divideExperimentsByVariance);
		items.put("Mean Center Experiments", ExpressionMatrix::meanCenterExperiments);
		items.put("Median Center Experiments", ExpressionMatrix::medianCenterExperiments);
		items.put("Make Digital Experiments", ExpressionMatrix::makeDigitalExperiments);
		for (Map.Entry<String, Consumer<ExpressionMatrix>> item : items.entrySet())
		{
			// Resetting before each item makes every transformation start from the loaded data and
			// not from the previous item's result.
			genesis.expressionMatrix.values = twin().values;
			ExpressionMatrix expected = twin();
			item.getValue().accept(expected);
			GenesisTestSupport.click(item.getKey(), 50);
			for (int i = 0; i < original.length; i++)
				assertArrayEquals(item.getKey(), expected.values[i], genesis.expressionMatrix.values[i], 1e-6f);
		}

		genesis.expressionMatrix.values = twin().values;
		// After transposing there are 3 genes, one per former experiment, and the former gene IDs
		// become column names, g4 being the fourth.
		GenesisTestSupport.click("Transpose matrix", 50);
		assertEquals(3, genesis.expressionMatrix.getNumberOfGenes());
		assertEquals("g4", genesis.expressionMatrix.getColumnNames().get(3));
		// The drawing area must point to the same transposed object and not keep the old matrix.
		assertSame(genesis.expressionMatrix, genesis.drawingArea.expressionMatrix);
		// A second transpose restores the layout, shown by value 8 at (1,2) and gene 1's name
		// beta.
		GenesisTestSupport.click("Transpose matrix", 50);
		assertEquals(8f, genesis.expressionMatrix.get(1, 2), 0f);
		assertEquals("beta", genesis.expressionMatrix.getGeneName(1));
	}

	@Test
	public void sortItemsReorderTheGenes() throws Exception
	{
		genesis.expressionMatrix.values = twin().values;
		// Gene 3 is the reference gene for the similarity sort below.
		genesis.expressionMatrix.setSelectedGene(3);
		Map<String, Consumer<ExpressionMatrix>> items = new LinkedHashMap<String, Consumer<ExpressionMatrix>>();
		items.put("Genes by experiment expression...", m -> m.sortByExperimentExpression(null));
		items.put("Genes by similarity to selected gene", m -> m.sortBySimilarity(3));
		items.put("Genes by unique ID", ExpressionMatrix::sortByUniqueId);
		items.put("Genes by gene description", ExpressionMatrix::sortByGeneName);
		items.put("Restore original gene order", ExpressionMatrix::restoreOriginalOrder);
		for (Map.Entry<String, Consumer<ExpressionMatrix>> item : items.entrySet())
		{
			// The expected order comes from a fresh matrix in file order, while the program's
			// matrix keeps the order of the previous item, so each sort must give the same order
			// from any starting order.
			GenesisTestSupport.click(item.getKey(), 50);
			ExpressionMatrix expected = twin();
			item.getValue().accept(expected);
			for (int p = 0; p < original.length; p++)
				assertEquals(item.getKey(), expected.getGeneAt(p), genesis.expressionMatrix.getGeneAt(p));
		}
		GenesisTestSupport.click("Genes by gene description", 50);
		// Sorted by description the order is alpha, beta, delta, gamma, so position 2 holds gene
		// 3, delta.
		assertEquals(3, genesis.expressionMatrix.getGeneAt(2));
		// the SortDialogList opens (closed unconfirmed by the test)
		assertEquals(1, GenesisTestSupport.click("Genes by expression value...", 500).size());
	}

	/** Log10 Transform p-values: y = sign(x) * log10(x) for x >= 1, else 0 */
	@Test
	public void log10TransformOfPValues() throws Exception
	{
		genesis.expressionMatrix.values = twin().values;
		GenesisTestSupport.click("Log10 Transform p-values", 50);
		// By the rule above, row 2's middle value is 4, giving log10(4), and its other two values
		// give 0.
		assertArrayEquals(new float[] {0f, (float) Math.log10(4), 0f}, genesis.expressionMatrix.values[2], 1e-6f);
	}

	/** Save top and bottom n genes: the first and last genes of the current order */
	@Test
	public void saveTopAndBottomGenesOfTheOrder() throws Exception
	{
		// The order is set here, so the saved genes do not depend on earlier tests.
		GenesisTestSupport.click("Genes by gene description", 50);  // alpha, beta, delta, gamma
		File dir = Files.createTempDirectory("top").toFile();
		// The dialogs are answered with the count and then the file path.
		GenesisTestSupport.clickAndAnswer("Save top n genes...", "2", dir + "/top.txt");
		GenesisTestSupport.clickAndAnswer("Save top and bottom n genes...", "1", dir + "/both.txt");
		// Top 2 of alpha, beta, delta, gamma are g1 and g2; top 1 plus bottom 1 are alpha and
		// gamma, g1 and g3.
		assertEquals("g1 g2", ids(new File(dir, "top.txt")));
		assertEquals("g1 g3", ids(new File(dir, "both.txt")));
	}

	private static String ids(File saved) throws Exception
	{
		// Skips the header line and keeps the first tab-separated field, the unique ID, of every
		// other line, joined by spaces.
		return Files.readAllLines(saved.toPath()).stream().skip(1).map(line -> line.split("\t")[0]).collect(Collectors.joining(" "));
	}

	@Test
	public void distanceItemsSetTheDistanceCode() throws Exception
	{
		// Each item's index in this array is the distance code it must set, from 0 for the default
		// up to 14.
		String[] items = {"Default distance", "Pearson correlation", "Cosine correlation", "Covariance value", "Euclidean distance", "Average dot product", "Pearson uncentered",
				"Pearson squared", "Manhattan distance", "Spearman rank correlation", "Kendall's Tau", "Mutual information", "Chebychev distance", "Mismatch Distance",
				"Mahalanobis distance"};
		// Running from the last item to the first ends on code 0, so the default distance is set
		// when the loop finishes.
		for (int code = items.length - 1; code >= 0; code--)
		{
			GenesisTestSupport.click(items[code], 50);
			assertEquals(items[code], code, genesis.expressionMatrix.getDistanceType());
		}
		// The check is relative to the current state, which an earlier test may have changed; the
		// flag is left flipped afterwards.
		boolean absolute = genesis.expressionMatrix.isAbsoluteDistance();
		GenesisTestSupport.click("Absolute distance", 50);
		assertEquals(!absolute, genesis.expressionMatrix.isAbsoluteDistance());
	}
}

/*
 * Builds small ExpressionMatrix objects from literal arrays and checks the distance functions, the
 * gene and experiment adjustments, transposing, the display order, the filters and the rendered
 * image. The matrix helper sets every cell and then calculates the statistics. The row helper
 * copies a gene's values so that assertions compare a snapshot. Each step's expected numbers are
 * worked out from the literal values.
 */
package at.ixdavan.genome.genesis.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.FloatMatrix;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class ExpressionMatrixTest
{
	/**
	 * NaN marks a missing value in these arrays.
	 */
	private static final float NaN = Float.NaN;

	static ExpressionMatrix matrix(float[][] values)
	{
		ExpressionMatrix m = new ExpressionMatrix(values.length, 0, values[0].length);
		for (int i = 0; i < values.length; i++)
			for (int j = 0; j < values[0].length; j++)
				m.set(i, j, values[i][j]);
		// Statistics are calculated only after all cells are set, so they cover the whole matrix.
		m.calculateStatistics();
		return m;
	}

	private static float[] row(ExpressionMatrix m, int gene)
	{
		// Cloning keeps the checked array fixed even if the matrix changes later.
		return m.values[gene].clone();
	}

	@Test
	public void eachDistanceOfTwoGenesLeavesMissingPairsOut()
	{
		// a = (-1, 0, 1, 2), b = (0, -1, 2, 1): r = 0.6, cosine 4/6, covariance 1, Kendall's tau 1/3
		ExpressionMatrix m = matrix(new float[][] {{-1, 0, 1, 2, NaN}, {0, -1, 2, 1, 5}});
		// Sample 4 is missing in gene a, so that pair is dropped; the differences −1, 1, −1, 1
		// give code 4 the value √4 = 2 and code 8 the value 4, while code 1 gives 1 − r = 0.4.
		float[] expected = {2f, 0.4f, 1f / 3, -1f, 2f, -1f, 1f / 3, 0.64f, 4f, 0.4f, 2f / 3, 0f, 1f, 0.5f};
		for (int code = 0; code < expected.length; code++)
		{
			m.setDistanceFunction(code);
			assertEquals("distance " + code, expected[code], m.getGeneDistance(0, 1, null), 1e-5);
		}
		// Mahalanobis: the experiments' covariance over the four genes is diag(4/3, 4/3)
		ExpressionMatrix corners = matrix(new float[][] {{0, 0}, {2, 0}, {0, 2}, {2, 2}});
		corners.setDistanceFunction(14);
		// Genes 0 and 3 differ by (2, 2); with the inverse covariance diag(3/4, 3/4) this gives
		// 4·0.75 + 4·0.75 = 6.
		assertEquals(Math.sqrt(6), corners.getGeneDistance(0, 3, null), 1e-5);
		// 3²/1 + 4²/4 = 9 + 4 = 13.
		assertEquals(Math.sqrt(13), ExpressionMatrix.mahalanobisDistance(new float[] {3, 4}, new float[] {0, 0}, new FloatMatrix(new float[][] {{1, 0}, {0, 4}})), 1e-5);
		// The covariance matrix here is singular, and the result is NaN.
		assertTrue(Float.isNaN(ExpressionMatrix.mahalanobisDistance(new float[] {1, 1}, new float[] {0, 0}, new FloatMatrix(new float[][] {{1, 1}, {1, 1}}))));
	}

	@Test
	public void absoluteDistanceTreatsAnticorrelatedGenesAsNear()
	{
		ExpressionMatrix m = matrix(new float[][] {{1, 2, 3, 4}, {-1, -2, -3, -4}});
		m.setDistanceFunction(1);
		assertEquals(2f, m.getGeneDistance(0, 1, null), 1e-5);
		// Samples 0 and 3 are the columns (1, −1) and (4, −4), with r = 1, so the distance is 0.
		assertEquals(0f, m.getSampleDistance(0, 3), 1e-5);
		m.setAbsoluteDistance(true);
		// With the absolute flag, r = −1 also gives distance 0; code 4 below stays √(2² + 4² + 6²
		// + 8²) = √120.
		assertEquals(0f, m.getGeneDistance(0, 1, null), 1e-5);
		m.setDistanceFunction(4);
		assertEquals(Math.sqrt(120), m.getGeneDistance(0, 1, null), 1e-4);
	}

	@Test
	public void adjustmentsOfGenesAndExperiments()
	{
		ExpressionMatrix m = matrix(new float[][] {{1, 2, 4, 8, 0}, {1, 2, 3, 4, NaN}, {1, 2, 10, NaN, NaN}});
		m.log2Transform();
		// The log of 0 comes out as NaN, as the last expected value shows.
		assertArrayEquals(new float[] {0, 1, 2, 3, NaN}, row(m, 0), 1e-6f);
		assertTrue(m.isTransformed());

		m = matrix(new float[][] {{1, 2, 3, 4, NaN}, {1, 2, 10, NaN, NaN}});
		m.normalizeGenes();
		// Mean 2.5 and sample standard deviation √(5/3) ≈ 1.291 give (1 − 2.5)/1.291 ≈ −1.1619.
		assertArrayEquals(new float[] {-1.161895f, -0.387298f, 0.387298f, 1.161895f, NaN}, row(m, 0), 1e-5f);
		m = matrix(new float[][] {{1, 2, 3, 4, NaN}, {1, 2, 10, NaN, NaN}});
		m.meanCenterGenes();
		assertArrayEquals(new float[] {-1.5f, -0.5f, 0.5f, 1.5f, NaN}, row(m, 0), 1e-6f);
		m = matrix(new float[][] {{1, 2, 3, 4, NaN}, {1, 2, 10, NaN, NaN}});
		m.medianCenterGenes();
		// Gene 1 has values 1, 2, 10 with median 2, giving −1, 0, 8.
		assertArrayEquals(new float[] {-1, 0, 8, NaN, NaN}, row(m, 1), 1e-6f);

		// experiments are the columns: (1, 1) and (3, 10)
		m = matrix(new float[][] {{1, 3}, {1, 10}, {4, 2}});
		m.meanCenterExperiments();
		// The column means are 2 and 5, so gene 0 becomes (1 − 2, 3 − 5).
		assertArrayEquals(new float[] {-1, -2}, row(m, 0), 1e-6f);
		m = matrix(new float[][] {{1, 3}, {1, 10}, {4, 2}});
		m.medianCenterExperiments();
		// The column medians are 1 and 3, so gene 2 becomes (4 − 1, 2 − 3).
		assertArrayEquals(new float[] {0, 0}, row(m, 0), 1e-6f);
		assertArrayEquals(new float[] {3, -1}, row(m, 2), 1e-6f);
	}

	@Test
	public void transposeSwapsGenesWithExperimentsAndTheirNames()
	{
		ExpressionMatrix m = matrix(new float[][] {{1, 2, 3}, {4, 5, 6}});
		m.setGeneIds(new Vector<Object>(Arrays.asList("g1", "g2")));
		m.setExperimentName(2, "t3");
		ExpressionMatrix t = m.transpose();
		assertEquals(3, t.getNumberOfGenes());
		assertEquals(2, t.getNumberOfExperiments());
		// Gene 2 of the transpose is original column 2, experiment name t3 becomes its ID, and
		// gene ID g2 becomes a column name.
		assertArrayEquals(new float[] {3, 6}, row(t, 2), 0f);
		assertEquals("t3", t.getUniqueID(2));
		assertEquals("g2", t.getColumnNames().get(1));
	}

	@Test
	public void sortingChangesOnlyTheDisplayOrder()
	{
		ExpressionMatrix m = matrix(new float[][] {{1, 5}, {NaN, 9}, {3, 0}, {2, 1}});
		m.setGeneIds(new Vector<Object>(Arrays.asList("d", "c", "b", "a")));
		m.sortByColumn(0);
		// Sample 0 values 3, 2, 1 put genes 2, 3, 0 in that order, and gene 1, which is missing
		// there, comes last.
		assertArrayEquals(new int[] {2, 3, 0, 1}, order(m));
		m.sortByUniqueId();
		assertArrayEquals(new int[] {3, 2, 1, 0}, order(m));
		m.setDistanceFunction(4);
		m.sortBySimilarity(3);
		// Euclidean distances to gene 3 (2, 1) are 0, √2 for gene 2, √17 for gene 0 and 8 for gene
		// 1, which has only sample 1 present.
		assertArrayEquals(new int[] {3, 2, 0, 1}, order(m));
		m.createGroup("g", new int[] {1, 0}, java.awt.Color.red);
		m.sortByGroups();
		// Group members 0 and 1 come first, then the remaining genes keep their previous order 3,
		// 2.
		assertArrayEquals(new int[] {0, 1, 3, 2}, order(m));
		m.restoreOriginalOrder();
		assertArrayEquals(new int[] {0, 1, 2, 3}, order(m));
		assertEquals(1, m.getDisplayPosition(1));
	}

	private static int[] order(ExpressionMatrix m)
	{
		int[] order = new int[m.getNumberOfGenes()];
		for (int p = 0; p < order.length; p++)
			order[p] = m.getGeneAt(p);
		return order;
	}

	@Test
	public void filtersAndExtremeGenes()
	{
		// means 2.5, 2, 10, -1; standard deviations 1.29, 0, 0, 1
		ExpressionMatrix m = matrix(new float[][] {{1, 2, 3, 4}, {2, 2, NaN, NaN}, {10, 10, 10, NaN}, {-2, -1, 0, NaN}});
		assertEquals(Arrays.asList(0, 2, 3), m.getGenesWithValuesPresent(3));
		// Gene 3, with a standard deviation of exactly 1, passes, so the bound is inclusive.
		assertEquals(Arrays.asList(0, 3), m.filterByStandardDeviation(1f));
		// Gene 0 has 1.29/2.5 ≈ 52% and gene 3 has 1/1 = 100%; the constant genes have 0.
		assertEquals(Arrays.asList(0, 3), m.filterByCoefficientOfVariation(50f));
		// The ranges are 3 for gene 0 and 2 for gene 3, again an inclusive bound.
		assertEquals(Arrays.asList(0, 3), m.filterByRange(2f));
		assertArrayEquals(new int[] {0, 1}, m.getExtremeGenes(2, true, false));
		assertArrayEquals(new int[] {2, 3}, m.getExtremeGenes(2, false, true));
		assertArrayEquals(new int[] {0, 3}, m.getExtremeGenes(1, true, true));
	}

	@Test
	public void imageOfThePageWithGapsAndTheColourScale()
	{
		// cells of 20 x 5 pixels (Normal) with borders; order 1, 2, 0 and a gap of 5 pixels before gene 2
		ProgramProperties.getInstance().setSmallBox(5);
		ExpressionMatrix m = matrix(new float[][] {{3, -1.5f}, {NaN, 6}, {0, 1}});
		m.sortByColumn(1);
		m.addGeneGap(2);
		m.calculateImage(true, true);
		// The width is 2 columns × 20 = 40 and the height is 3 rows × 5 + the 5-pixel gap = 20.
		assertEquals(40, m.getImage().getWidth());
		assertEquals(20, m.getImage().getHeight());
		assertEquals(5, m.getRowOffset(2));
		// The top row is gene 1: column 1 holds 6 (red) and column 0 is missing (gray); the bottom
		// row is gene 0 with −1.5 in column 1.
		assertEquals(new java.awt.Color(255, 0, 0).getRGB(), m.getImage().getRGB(30, 2));
		assertEquals(java.awt.Color.gray.getRGB(), m.getImage().getRGB(10, 2));
		assertEquals(new java.awt.Color(0, 127, 0).getRGB(), m.getImage().getRGB(30, 17));
		m.setNumberOfDisplayedGenes(2);
		m.setFirstDisplayedGene(1);
		m.calculateImage(false, true);
		// The page from display position 1 holds two rows of 5 pixels.
		assertEquals(10, m.getImage().getHeight());
	}
}

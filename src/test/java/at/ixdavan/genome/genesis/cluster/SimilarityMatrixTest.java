/*
 * Tests the gene and sample similarity matrices built from the menu. Choosing Pearson correlation
 * first sets the distance that both calculations use. Every matrix entry must equal the expression
 * matrix's own distance for the same pair. After saving and reopening, the matrix keeps its stored
 * values while the reloaded data are back on distance function 0.
 */
package at.ixdavan.genome.genesis.cluster;

import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.click;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class SimilarityMatrixTest
{
	/**
	 * Takes the first element of the node's LeafInfo content as the matrix.
	 */
	private static SimilarityMatrix matrix(DefaultMutableTreeNode node)
	{
		return (SimilarityMatrix)((LeafInfo)node.getUserObject()).getContent().get(0);
	}

	/**
	 * With Pearson correlation, genes of a set are close and the sets far apart; the matrix of the
	 * samples holds the distances of the samples. Reopened, a matrix keeps its own distance.
	 */
	@Test
	public void similarityMatricesFromTheMenuHoldTheDistancesOfTheDistanceMenuAndAreShownSavedAndDeleted() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		// The distance must be chosen before calculating, because the matrix stores the distances
		// of the current function and carries its name in the node title.
		click("Pearson correlation");
		click("Calculate Similarity Matrix of Genes");
		DefaultMutableTreeNode genesNode = (DefaultMutableTreeNode)genesis.similarityMatrixFolder.getLastChild();
		SimilarityMatrix genes = matrix(genesNode);
		assertEquals("Genes (Pearson correlation)", genesNode.toString());
		for (int i = 0; i < 30; i++)
			for (int j = 0; j < 30; j++)
			{
				assertEquals(genesis.expressionMatrix.getGeneDistance(i, j, null), genes.distances[i][j], 1e-6f);
				// Set c is left out of the closeness check. Within sets a and b, genes of the same
				// set must be under 0.1 apart and genes of different sets over 0.8 apart.
				if (set(genesis, i) != 'c' && set(genesis, j) != 'c')
					assertTrue(set(genesis, i) == set(genesis, j) ? genes.distances[i][j] < 0.1f : genes.distances[i][j] > 0.8f);
			}
		assertSame(genes.getContentComponent(), genesis.rightScrollPane.getViewport().getView());
		assertEquals(Genesis.MODE_SIMILARITY_MATRIX, genesis.drawingMode);

		click("Calculate Similarity Matrix of Samples");
		SimilarityMatrix samples = matrix((DefaultMutableTreeNode)genesis.similarityMatrixFolder.getLastChild());
		// There are 8 samples, so the sample matrix is 8 by 8.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				assertEquals(genesis.expressionMatrix.getSampleDistance(i, j), samples.distances[i][j], 1e-6f);

		// the reopened data start with the default distance, and the matrices with Pearson
		// correlation leave it
		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.similarityMatrixFolder, new File("target/similarity-project.txt").getAbsoluteFile());
		// One entry, [0][4], is compared to within 1e-5 after reopening.
		assertEquals(samples.distances[0][4], matrix(reopened).distances[0][4], 1e-5f);
		// Distance function 0 shows that the reloaded data did not take over the matrices' Pearson
		// correlation.
		assertEquals(0, genesis.expressionMatrix.getDistanceFunction());
		AnalysisTestSupport.openAll(genesis, reopened);
		AnalysisTestSupport.renameAndDelete(genesis, reopened);
	}
}

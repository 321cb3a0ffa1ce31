/*
 * Runs Figure Of Merit from the menu on the shared three-set data, answering the clusters dialog
 * with 6 and the runs dialog with 5. It checks the shape of the values, the graph viewer, the save
 * and reopen, and the rename and delete. Another test answers 0 clusters and expects a refusal
 * with no new node. A last test calls figureOfMerit directly on a one-sample matrix.
 */
package at.ixdavan.genome.genesis.cluster.FOM;

import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.answer;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.click;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.AnalysisTestSupport;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class FOMTest
{
	/**
	 * Fills the dialog's first text field and confirms it through onOk, as the OK button does.
	 */
	private static void input(GenesisInputDialog dialog, String text)
	{
		find(dialog, JTextField.class).setText(text);
		dialog.onOk();
	}

	/**
	 * The data hold three sets of genes: the figure of merit falls steeply up to three clusters
	 * and little after.
	 */
	@Test
	public void fomFromTheMenuFallsUpToTheThreeSetsAndItsGraphIsShownSavedAndDeleted() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		// the runs are asked once the first dialog is closed
		answer(GenesisInputDialog.class, dialog ->
		{
			input(dialog, "6");
			// The second answer is registered only inside the first, so it waits for the runs
			// dialog.
			answer(GenesisInputDialog.class, next -> input(next, "5"));
		});
		click("Figure Of Merit");

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		FOMGUI fom = (FOMGUI)((LeafInfo)node.getUserObject()).getContent().get(0);
		float[] v = fom.values;
		// One value per cluster count, 1 through 6.
		assertEquals(6, v.length);
		assertTrue(java.util.Arrays.toString(v), v[0] > v[1] && v[1] > v[2]);
		for (int k = 3; k < 6; k++)
			assertTrue(java.util.Arrays.toString(v), v[2] - v[k] < 0.2f * (v[1] - v[2]));

		// the graph is the viewer shown in place of the drawing area
		AnalysisTestSupport.select(genesis, (DefaultMutableTreeNode)node.getChildAt(0));
		assertEquals(Genesis.MODE_FOM_GRAPH, genesis.drawingMode);
		assertTrue(genesis.rightSplitPane.getTopComponent() instanceof GenesisFOMContentComponent);
		AnalysisTestSupport.openAll(genesis, node);

		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.clusterTreeFolder, new File("target/fom-project.txt").getAbsoluteFile());
		// The reopened result must carry the same values, to within 1e-6.
		assertArrayEquals(v, ((FOMGUI)((LeafInfo)reopened.getUserObject()).getContent().get(0)).values, 1e-6f);
		AnalysisTestSupport.renameAndDelete(genesis, reopened);
	}

	@Test
	public void fomOfNoClustersIsRefused() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		int results = genesis.clusterTreeFolder.getChildCount();
		answer(GenesisInputDialog.class, dialog ->
		{
			input(dialog, "0");
			answer(GenesisInputDialog.class, next -> input(next, "5"));
		});
		CompletableFuture<String> message = AnalysisTestSupport.message();
		click("Figure Of Merit");
		// Zero lies outside 1..30; the message names the gene count and no node is added.
		assertEquals("The number of clusters must lie between 1 and the number of genes, 30.", message.get(10, TimeUnit.SECONDS));
		assertEquals(results, genesis.clusterTreeFolder.getChildCount());
	}

	/**
	 * Sample 0 of clusters {1, 3} and {10, 14, missing}: deviations 1, 1, 2, 2 from the means 2 and
	 * 12.
	 */
	@Test
	public void theFigureOfMeritIsTheSpreadOfTheLeftOutSampleAroundItsClusterMeans()
	{
		ExpressionMatrix matrix = new ExpressionMatrix(5, 0, 2);
		float[] values = { 1, 3, 10, 14, Float.NaN };
		for (int g = 0; g < 5; g++)
			matrix.set(g, 0, values[g]);
		// The missing value is left out, so the four squared deviations 1 + 1 + 4 + 4 = 10 are
		// averaged over 4 values, and the root of 2.5 is expected.
		assertEquals(Math.sqrt(10 / 4.0), FOMGUI.figureOfMerit(matrix, new int[] { 0, 0, 1, 1, 1 }, 2, 0), 1e-6);
	}
}

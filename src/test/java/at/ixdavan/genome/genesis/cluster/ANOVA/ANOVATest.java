/*
 * Runs One-way ANOVA from the menu on the shared 30-gene data set, answering the group dialog that
 * opens. It then checks the p-values, the significant-gene node and table, a search, the save and
 * reopen, and the rename and delete. A second test puts every sample in one group and expects a
 * message and no new result. A third test computes F and p on a hand-built matrix without the GUI.
 */
package at.ixdavan.genome.genesis.cluster.ANOVA;

import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.answer;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.click;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.AnalysisTestSupport;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class ANOVATest
{
	/**
	 * Samples s1..s4 against s5..s8: only the genes of set a differ between the groups.
	 */
	@Test
	public void anovaFromTheMenuFindsTheGenesThatDifferBetweenTheGroupsAndIsShownSearchedSavedAndDeleted() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		// The answer is registered before the menu click so the dialog is handled as soon as it
		// shows.
		answer(ANOVAInitDialog.class, dialog ->
		{
			for (int e = 0; e < 8; e++)
				dialog.table.setValueAt(Integer.valueOf(e < 4 ? 1 : 2), e, 1);
			press(dialog, "Ok");
		});
		click("One-way ANOVA");

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		ANOVA anova = (ANOVA)((LeafInfo)node.getUserObject()).getContent().get(0);
		for (int g = 0; g < 30; g++)
			assertEquals(genesis.expressionMatrix.getUniqueID(g), set(genesis, g) == 'a', anova.p[g] < 0.01f);
		assertEquals("Significant Genes (10)", node.getChildAt(1).toString());
		JTable table = (JTable)genesis.rightScrollPane.getViewport().getView();
		assertEquals(10, table.getRowCount());

		AnalysisTestSupport.openAll(genesis, node);
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(anova.createSearchResult(3)));
		// An empty task on the event thread waits for the events queued by onDisplayResult before
		// the selection is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(anova.imageNode, genesis.tree.getLastSelectedPathComponent());
		assertEquals(3, genesis.expressionMatrix.getSelectedGene());
		assertEquals(10, genesis.drawingArea.getGeneGroup().getNumberOfElements());
		// Gene 15 gives no search result, while gene 3 above gave one.
		assertNull(anova.createSearchResult(15));
		SwingUtilities.invokeAndWait(() -> genesis.deleteSearch());
		// Deleting the search sets searchedGene back to −1.
		assertEquals(-1, anova.searchedGene);

		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.clusterTreeFolder, new File("target/anova-project.txt").getAbsoluteFile());
		ANOVA loaded = (ANOVA)((LeafInfo)reopened.getUserObject()).getContent().get(0);
		// Both the group assignment and the p-values must come back unchanged from the saved
		// project.
		assertArrayEquals(anova.assignment, loaded.assignment);
		assertArrayEquals(anova.p, loaded.p, 1e-6f);
		AnalysisTestSupport.renameAndDelete(genesis, reopened);
	}

	@Test
	public void anovaWithOneGroupAsksForTwo() throws Exception
	{
		Genesis genesis = AnalysisTestSupport.load();
		int results = genesis.clusterTreeFolder.getChildCount();
		answer(ANOVAInitDialog.class, dialog ->
		{
			for (int e = 0; e < 8; e++)
				dialog.table.setValueAt(Integer.valueOf(1), e, 1);
			press(dialog, "Ok");
		});
		CompletableFuture<String> message = AnalysisTestSupport.message();
		click("One-way ANOVA");
		assertEquals("Assign the samples to at least two groups.", message.get(10, TimeUnit.SECONDS));
		// A refused assignment adds no node to the cluster folder.
		assertEquals(results, genesis.clusterTreeFolder.getChildCount());
	}

	/**
	 * Groups {1, 2, 3} and {4, 5, 6}: between 13.5 on 1, within 4 on 4 degrees of freedom give
	 * F = 13.5 and p = 0.0213. A missing value and a group with no value leave the gene's test.
	 */
	@Test
	public void fAndPFollowTheVariancesBetweenAndWithinTheGroups()
	{
		ExpressionMatrix matrix = new ExpressionMatrix(3, 0, 8);
		float[][] values = { { 1, 2, 3, 4, 5, 6, 9, 9 }, { 1, 2, 3, 4, 5, 6, Float.NaN, 9 }, { 1, 2, 3, 4, 5, 6, Float.NaN, Float.NaN } };
		for (int g = 0; g < 3; g++)
			for (int e = 0; e < 8; e++)
				matrix.set(g, e, values[g][e]);

		ANOVA anova = new ANOVA(null, matrix, "test");
		// Group 0 leaves sample 7 out of the test, and group 3 holds only sample 6.
		anova.assignment = new int[] { 1, 1, 1, 2, 2, 2, 3, 0 };
		anova.calculate();
		// For gene 2, samples 6 and 7 are missing, so group 3 is empty: the means are 2 and 5
		// around 3.5, giving between = 2·3·1.5² = 13.5 on 1 degree of freedom and within = 2 + 2 =
		// 4 on 4.
		assertEquals(13.5f, anova.f[2], 1e-4f);
		assertEquals(0.02131f, anova.p[2], 1e-5f);
		// Gene 1 loses sample 6, so its group 3 is empty too and it gets the same F as gene 2.
		assertEquals(anova.f[2], anova.f[1], 0f);
		// gene 0 has a third group, the single value 9: F = 19.7 on 2 and 4 degrees of freedom
		assertArrayEquals(new int[] { 0 }, anova.getSignificantGenes());
		assertEquals(0.0085f, anova.p[0], 1e-4f);
		// Groups 1, 2 and 3 here hold one sample each, and group 0 does not count.
		assertEquals("At least one group needs two or more samples.", ANOVA.checkAssignment(new int[] { 1, 2, 0, 3 }));
		assertNull(ANOVA.checkAssignment(anova.assignment));
	}
}

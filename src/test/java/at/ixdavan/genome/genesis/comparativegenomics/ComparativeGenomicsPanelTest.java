/*
 * Starts private mode, loads a flat file through a reader chosen by its class name, and waits
 * until the expression image is shown. It then switches the left pane to the comparative genomics
 * panel. Closing must empty that panel's project tree while leaving the panel in place.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static at.ixdavan.genome.genesis.GenesisTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisIO;
import at.ixdavan.genome.genesis.GenesisTestSupport;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Comparative Genomics pane of private mode.
 */
public class ComparativeGenomicsPanelTest
{
	@Test
	public void theButtonShowsTheProjectTreeAndFileCloseClosesIt() throws Exception
	{
		Genesis genesis = GenesisTestSupport.start("-private");
		String path = new File("src/test/resources/testdata/stanford40x6.txt").getAbsolutePath();
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		// Reading finishes in the background, so the test polls until the matrix exists and the
		// image mode is set.
		await(() -> genesis.expressionMatrix != null && genesis.drawingMode == Genesis.MODE_EXPRESSION_IMAGE);

		SwingUtilities.invokeAndWait(() -> genesis.cgTreeButton.doClick(0));
		// The panel must sit in the centre of the switch panel's BorderLayout.
		assertSame(genesis.comparativeGenomicsPanel, ((BorderLayout)genesis.treeSwitchPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
		JTree tree = findAll(genesis.comparativeGenomicsPanel.scrollPane, JTree.class).get(0);
		assertEquals("Comparative Genomics Projects", tree.getModel().getRoot().toString());

		// Close leaves the root with no children, but the panel is still the one shown.
		SwingUtilities.invokeAndWait(() -> item(" Close").doClick(0));
		assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
		assertSame(genesis.comparativeGenomicsPanel, ((BorderLayout)genesis.treeSwitchPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
	}
}

package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import at.ixdavan.genome.genesis.comparativegenomics.PromoterPanel;
import at.ixdavan.genome.genesis.wise.DNABlock;
import at.ixdavan.genome.genesis.wise.DNABlockAlignment;
import at.ixdavan.genome.genesis.wise.DNABlockSection;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * A promoter node shows its block chart beside the expression image of its genes; sorting by the
 * number of blocks puts the genes with most blocks on top.
 */
public class PromoterPanelTest
{
	@Test
	public void promoterNodeShowsTheBlocksAndSortsTheGenes() throws Exception
	{
		Genesis genesis = GenesisTestSupport.start();
		GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), new File("src/test/resources/testdata/stanford40x6.txt").getAbsolutePath());
		GenesisTestSupport.await(() -> genesis.getTitle().startsWith("Genesis - "));

		Group group = new Group("promoters", 0, new int[] { 4, 7, 9 }, Color.red);
		Vector<DNABlockAlignment> alignments = new Vector<DNABlockAlignment>(Arrays.asList(alignment(1), alignment(3), alignment(2)));
		PromoterPanel[] panel = new PromoterPanel[1];
		SwingUtilities.invokeAndWait(() ->
		{
			panel[0] = new PromoterPanel(alignments, group);
			GenesisActionHandler.handleTreeSelection(genesis, new DefaultMutableTreeNode(new LeafInfo("Promoters", Genesis.MODE_PROMOTER, panel[0])));
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(panel[0], genesis.currentPanel);
		assertEquals(Arrays.asList(4, 7, 9), group.getVisibilities());

		SwingUtilities.invokeAndWait(() -> item(panel[0], "Number Of Blocks").doClick(0));
		assertEquals(Arrays.asList(7, 9, 4), group.getVisibilities());
		assertEquals(7, genesis.expressionMatrix.getGeneAt(0));
		assertEquals(3, genesis.expressionMatrix.getNumberOfDisplayedGenes());
	}

	private static DNABlockAlignment alignment(int blocks)
	{
		Vector<DNABlock> vector = new Vector<DNABlock>();
		for (int b = 0; b < blocks; b++)
			vector.add(new DNABlock(new Vector<DNABlockSection>(Arrays.asList(new DNABlockSection("A", new String[] { "ACGTACGTAC", "ACGTTCGTAC" }, new int[] { 100 * b, 120 * b }, new int[] { 100 * b, 120 * b })))));
		return new DNABlockAlignment(vector);
	}

	private static AbstractButton item(PromoterPanel panel, String text)
	{
		JMenuBar bar = (JMenuBar) ((java.awt.Container) panel.getComponent(0)).getComponent(1);
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (java.awt.Component c : ((JMenu) bar.getMenu(m)).getMenuComponents())
				if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
					return (AbstractButton) c;
		throw new IllegalArgumentException(text);
	}
}

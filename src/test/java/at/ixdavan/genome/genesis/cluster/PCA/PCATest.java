package at.ixdavan.genome.genesis.cluster.PCA;

import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.answer;
import static at.ixdavan.genome.genesis.cluster.AnalysisTestSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisTestSupport;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.SearchDialog;
import at.ixdavan.genome.genesis.cluster.AnalysisTestSupport;
import at.ixdavan.genome.genesis.cluster.CA.CA;
import at.ixdavan.genome.genesis.cluster.Result3D;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PCA and correspondence analysis from the Analysis menu on four genes in three experiments whose
 * variance lies along known directions: genes (2,2,0) and (-2,-2,0) along (1,1,0), genes (1,-1,0)
 * and (-1,1,0) along (1,-1,0). By hand, the covariance of the experiments (divided by 4 - 1) has the
 * eigenvalues 16/3 along (1,1,0)/sqrt(2), 4/3 along (1,-1,0)/sqrt(2) and 0; that of the genes over
 * the three experiments (divided by 3 - 1) 8/3, 2 and 0.
 */
public class PCATest
{
	private static final float ROOT_HALF = (float)Math.sqrt(0.5);

	private static Genesis genesis;

	@BeforeClass
	public static void loadData() throws Exception
	{
		genesis = AnalysisTestSupport.load(new File("src/test/resources/testdata/pca-directions.txt").getAbsolutePath());
	}

	private static PCA calculate(String command) throws Exception
	{
		AnalysisTestSupport.click(command);
		return (PCA)((LeafInfo)((DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild()).getUserObject()).getContent().get(0);
	}

	/**
	 * Selects each view of the result as a click does; each shows a view of its own, the 3-D ones
	 * in place of the expression image with their popup in the tree leaf.
	 */
	private static void openAll(PCA result) throws Exception
	{
		for (int i = 0; i < result.resultNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)result.resultNode.getChildAt(i);
			Object before = genesis.currentPanel;
			AnalysisTestSupport.select(genesis, node);
			if (i < 2)
			{
				PCA3DView view = (PCA3DView)genesis.rightSplitPane.getTopComponent();
				assertTrue(view.getComponent(0) instanceof Result3D);
				assertTrue(((LeafInfo)node.getUserObject()).getContent().get(0) instanceof JPopupMenu == (i == 0));
			}
			else
			{
				assertNotSame(node.toString(), before, genesis.currentPanel);
				// a table has its own column header, a chart none
				JViewport header = genesis.rightScrollPane.getColumnHeader();
				assertNotSame(node.toString(), genesis.headerPanel, header == null ? null : header.getView());
			}
		}
	}

	@Test
	public void pcaOfGenesFindsTheDirectionsOfTheVarianceAndItsNodesOpenSearchRenameAndDelete() throws Exception
	{
		PCA pca = calculate("Calculate PCA genes");
		assertEquals("PCA genes", pca.title);
		// the new result's 2-D view is selected and shown in the program tree
		assertSame(pca.resultNode.getChildAt(2), genesis.tree.getLastSelectedPathComponent());
		assertTrue(genesis.tree.getRowForPath(genesis.tree.getSelectionPath()) >= 0);
		assertArrayEquals(new float[] { 16f / 3, 4f / 3, 0 }, pca.eigenvalues, 1e-5f);
		float[][] vectors = pca.experimentCoordinates;
		assertArrayEquals(new float[] { ROOT_HALF, ROOT_HALF, 0 }, new float[] { vectors[0][0], vectors[1][0], vectors[2][0] }, 1e-5f);
		assertArrayEquals(new float[] { ROOT_HALF, -ROOT_HALF, 0 }, new float[] { vectors[0][1], vectors[1][1], vectors[2][1] }, 1e-5f);
		assertEquals(2 * Math.sqrt(2), pca.geneCoordinates[0][0], 1e-5);
		openAll(pca);

		// Search > Find genes lists the gene in the result too; a click shows it in the 2-D view
		answer(SearchDialog.class, d ->
		{
			find(d, JTextField.class).setText("g3");
			press(d, "Search");
		});
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item(" Find genes...").doClick(0));
		JList<?> results = find(genesis.searchPanel, JList.class);
		for (int i = 0; i < results.getModel().getSize(); i++)
		{
			SearchResult result = (SearchResult)results.getModel().getElementAt(i);
			if (result.getContentSize() > 1 && result.getContent(1) == pca.resultNode)
				SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(result));
		}
		assertSame(pca.resultNode.getChildAt(2), genesis.tree.getLastSelectedPathComponent());
		assertEquals(2, pca.searchedGene);
		SwingUtilities.invokeAndWait(() -> genesis.deleteSearch());
		assertEquals(-1, pca.searchedGene);

		AnalysisTestSupport.renameAndDelete(genesis, pca.resultNode);
	}

	@Test
	public void pcaOfExperimentsApproximatedAndExactAgreeWithTheHandComputationAndSurviveTheProject() throws Exception
	{
		PCA approximated = calculate("Calculate PCA experiments");
		PCA exact = calculate("Calculate PCA experiments exactly");
		assertEquals("PCA experiments (exact)", exact.title);
		assertArrayEquals(new float[] { 8f / 3, 2, 0 }, approximated.eigenvalues, 1e-5f);
		assertArrayEquals(exact.eigenvalues, approximated.eigenvalues, 1e-5f);
		for (int g = 0; g < 4; g++)
			assertArrayEquals(exact.geneCoordinates[g], approximated.geneCoordinates[g], 1e-5f);
		// the genes are the variables: their coefficients on the first component
		assertArrayEquals(new float[] { ROOT_HALF, -ROOT_HALF, 0, 0 }, new float[] { exact.geneCoordinates[0][0], exact.geneCoordinates[1][0], exact.geneCoordinates[2][0], exact.geneCoordinates[3][0] }, 1e-5f);
		openAll(exact);
		openAll(approximated);
		AnalysisTestSupport.select(genesis, (DefaultMutableTreeNode)exact.resultNode.getChildAt(1));
		assertSame(exact, genesis.currentPCA);
		// a gene is found in the eigenvector table
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(exact.createSearchResult(3)));
		assertSame(exact.resultNode.getChildAt(4), genesis.tree.getLastSelectedPathComponent());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(3, exact.getTable().getSelectedRow());

		DefaultMutableTreeNode reopened = AnalysisTestSupport.saveAndReopen(genesis, genesis.clusterTreeFolder, new File("target/pca-project.txt").getAbsoluteFile());
		PCA loaded = (PCA)((LeafInfo)reopened.getUserObject()).getContent().get(0);
		assertEquals("PCA experiments (exact)", loaded.title);
		assertArrayEquals(exact.eigenvalues, loaded.eigenvalues, 0f);
		assertArrayEquals(exact.geneCoordinates[1], loaded.geneCoordinates[1], 0f);
		openAll(loaded);
	}

	@Test
	public void correspondenceAnalysisFromTheMenuSplitsTheChiSquareOverItsAxes() throws Exception
	{
		CA ca = (CA)calculate("Correspondence Analysis");
		// values + 2: rows (4,4,2) (0,0,2) (3,1,2) (1,3,2), total 24; chi-square by hand 6.8
		float inertia = 0;
		for (float value : ca.eigenvalues)
			inertia += value;
		assertEquals(2, ca.eigenvalues.length);
		assertEquals(6.8f / 24, inertia, 1e-5f);
		assertEquals("6.8", ca.getTable().getValueAt(5, 1).toString().substring(0, 3));
		assertEquals("2.0", ca.getTable().getValueAt(2, 1));
		openAll(ca);
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(ca.createSearchResult(1)));
		assertSame(ca.resultNode.getChildAt(2), genesis.tree.getLastSelectedPathComponent());

		// nothing is added to values that are not negative
		AnalysisTestSupport.load(new File("src/test/resources/testdata/matrix-menu.txt").getAbsolutePath());
		try
		{
			assertEquals("0.0", ((CA)calculate("Correspondence Analysis")).getTable().getValueAt(2, 1));
		}
		finally
		{
			loadData();
		}
	}

	/**
	 * The popup of the 3-D leaf: the options change the view, and the genes inside the selection
	 * area become a group.
	 */
	@Test
	public void theThreeDPopupSetsOptionsAndSavesTheGenesOfTheSelectionAreaAsGroup() throws Exception
	{
		PCA pca = calculate("Calculate PCA genes");
		DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)pca.resultNode.getChildAt(0);
		AnalysisTestSupport.select(genesis, leaf);
		JPopupMenu popup = (JPopupMenu)((LeafInfo)leaf.getUserObject()).getContent().get(0);
		Result3D view = (Result3D)((PCA3DView)genesis.rightSplitPane.getTopComponent()).getComponent(0);

		answer(PCAResultConfigDialog.class, d ->
		{
			find(d, JTextField.class).setText("4");
			d.okButton.doClick();
		});
		SwingUtilities.invokeAndWait(() -> press(popup, " Options..."));
		assertEquals(4f, view.getPointSize(), 0f);

		// the default area, 5 wide around the centre of the range -3 to 3, holds genes 3 and 4;
		// genes 1 and 2 lie at the ends of the range
		SwingUtilities.invokeAndWait(() -> press(popup, "Show selection area"));
		int groups = genesis.expressionMatrix.getGeneGroups().size();
		GenesisTestSupport.answer(JColorChooser.class, d ->
		{
			press(d, "OK");
			answer(GenesisInputDialog.class, input ->
			{
				find(input, JTextField.class).setText("middle");
				input.onOk();
			});
		});
		SwingUtilities.invokeAndWait(() -> press(popup, " Save cluster..."));
		assertEquals(groups + 1, genesis.expressionMatrix.getGeneGroups().size());
		Group group = (Group)genesis.expressionMatrix.getGeneGroups().lastElement();
		assertEquals("middle", group.getName());
		assertArrayEquals(new int[] { 2, 3 }, group.getElements());
	}

	/** File > Save image of the 3-D view captures the next frame and saves it where the user says. */
	@Test
	public void theThreeDViewSavesItsImage() throws Exception
	{
		PCA pca = calculate("Calculate PCA experiments");
		AnalysisTestSupport.select(genesis, (DefaultMutableTreeNode)pca.resultNode.getChildAt(1));
		Result3D view = (Result3D)((PCA3DView)genesis.rightSplitPane.getTopComponent()).getComponent(0);
		File file = new File("target/pca-3d.png").getAbsoluteFile();
		file.delete();
		AnalysisTestSupport.choose(file);
		JMenu menu = GenesisTestSupport.findAll(view, JMenu.class).stream().filter(m -> m.getText().equals("File")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> ((AbstractButton)menu.getMenuComponent(0)).doClick(0));
		GenesisTestSupport.await(file::isFile);
		// written by the same event that closes the dialog
		SwingUtilities.invokeAndWait(() -> { });
		BufferedImage image = ImageIO.read(file);
		assertEquals(view.getComponent(1).getWidth(), image.getWidth());
	}

	@Test
	public void java3DInformationListsTheJava3DProperties() throws Exception
	{
		List<String> texts = new ArrayList<String>();
		GenesisTestSupport.answer(JTextArea.class, d ->
		{
			texts.add(find(d, JTextArea.class).getText());
			d.dispose();
		});
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item(" Java 3D Information").doClick(0));
		assertTrue(texts.get(0), texts.get(0).contains("j3d.version:\t1.7.2"));
		assertTrue(texts.get(0), texts.get(0).contains("j3d.renderer:\tOpenGL"));
	}

	/**
	 * Points on the line (t, 2t) with two values missing, means 0: the approximation leaves the
	 * missing values out and finds the line alone; the exact computation takes them as the mean 0,
	 * which moves two points off the line.
	 */
	@Test
	public void approximationLeavesMissingValuesOutWhereTheExactComputationTakesTheMean()
	{
		double nan = Double.NaN;
		double[][] approximated = PCA.nipals(new double[][] { { -2, -4 }, { -1, nan }, { 1, nan }, { 2, 4 }, { 0, 0 } })[0];
		assertArrayEquals(new double[] { 12.5, 0 }, approximated[0], 1e-9);
		double[][] exact = PCA.decompose(new double[][] { { -2, -4 }, { -1, nan }, { 1, nan }, { 2, 4 }, { 0, 0 } })[0];
		assertTrue(exact[0][1] > 0.1);
		assertEquals(42.0 / 4, exact[0][0] + exact[0][1], 1e-9);
	}

	/**
	 * A diagonal table has the inertia 1 on its single axis, with rows and columns at -1 and 1; a
	 * row of zeros lies at the origin; a table of proportional rows has no inertia.
	 */
	@Test
	public void correspondenceAnalysisOfKnownTables()
	{
		double[][][] diagonal = CA.correspond(new double[][] { { 1, 0 }, { 0, 1 }, { 0, 0 } });
		assertArrayEquals(new double[] { 1 }, diagonal[0][0], 1e-9);
		assertArrayEquals(new double[] { 1, -1, 0 }, new double[] { diagonal[1][0][0], diagonal[1][1][0], diagonal[1][2][0] }, 1e-9);
		assertEquals(1, Math.abs(diagonal[2][1][0]), 1e-9);
		assertEquals(2, diagonal[3][0][0], 0);
		assertEquals(0, CA.correspond(new double[][] { { 1, 2 }, { 2, 4 } })[0][0][0], 1e-9);
	}
}

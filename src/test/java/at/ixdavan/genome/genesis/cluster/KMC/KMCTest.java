/*
 * Tests k-means and self-organising map clustering started from the Analysis menu on a 16-gene
 * line file, plus direct checks of the k-means calculation with no program attached. Menu tests
 * load the data (reading it only when it is not yet present), register a background thread that
 * fills in the modal dialogs, click the menu item, and take the newest node under the clustering
 * folder as the result. They then open every view, search a gene, rebuild the result from its XML,
 * and finally rename and delete it through the program's own handlers.
 */
package at.ixdavan.genome.genesis.cluster.KMC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisIO;
import at.ixdavan.genome.genesis.GenesisProgramHandler;
import at.ixdavan.genome.genesis.GenesisTestSupport;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.TextInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * k-means and SOM from the Analysis menu on 16 genes along a line, in two far apart halves of 8.
 */
public class KMCTest
{
	@Test
	public void kMeansFromTheMenuSplitsTheHalvesAndItsNodesOpenRenameSearchSaveAndDelete() throws Exception
	{
		Genesis genesis = load();
		// Registered before the click, since the click blocks in the modal dialog; the private
		// fields are reached by reflection.
		answer(KMCInitDialog.class, () ->
		{
			KMCInitDialog dialog = (KMCInitDialog)findDialog();
			((JTextField)field(dialog, "clustersField")).setText("2");
			((JTextField)field(dialog, "runsField")).setText("3");
			((JButton)field(dialog, "okButton")).doClick(0);
			return null;
		});
		// The result is taken as the last node of the folder immediately after the click returns.
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item("Calculate k-means Clustering").doClick(0));

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		KMC kmc = (KMC)((LeafInfo)node.getUserObject()).getContent().get(0);
		// Genes 1 to 7 must share gene 0's cluster and genes 8 to 15 must not.
		assertEquals(2, kmc.clusterCount);
		// gene 3 misses a value; it still goes with its half
		for (int g = 1; g < 16; g++)
			assertEquals(g < 8, kmc.clusters[g] == kmc.clusters[0]);

		openAll(genesis, node);
		// Searching gene 12 selects the fourth child of the result and marks the gene in the
		// result.
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(kmc.createSearchResult(12)));
		assertEquals(12, kmc.searchedGene);
		assertSame(node.getChildAt(3), genesis.tree.getLastSelectedPathComponent());
		// Lets the table's selection, applied by queued events, settle before the selected row's
		// ID column is read.
		SwingUtilities.invokeAndWait(() -> { });
		JTable table = (JTable)genesis.rightScrollPane.getViewport().getView();
		assertEquals("g12", table.getValueAt(table.getSelectedRow(), 1));
		SwingUtilities.invokeAndWait(() -> genesis.deleteSearch());
		assertEquals(-1, kmc.searchedGene);

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The constructor taking an XML element adds a fresh result node to the folder, which is
		// read back as the last child.
		SwingUtilities.invokeAndWait(() -> new KMC(genesis, genesis.expressionMatrix, (Element)kmc.toXml(document)));
		KMC loaded = (KMC)((LeafInfo)((DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild()).getUserObject()).getContent().get(0);
		assertArrayEquals(kmc.clusters, loaded.clusters);
		assertArrayEquals(kmc.centroids[1], loaded.centroids[1], 0f);

		renameAndDelete(genesis, node);
	}

	@Test
	public void somFromTheMenuKeepsTheOrderOfTheLineOnItsNodes() throws Exception
	{
		Genesis genesis = load();
		// the iterations are asked once the grid dialog is closed
		answer(GenesisInputDialog.class, () ->
		{
			input("4x1");
			answer(GenesisInputDialog.class, () -> input("3000"));
			return null;
		});
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item("Calculate SOM genes").doClick(0));

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		SOM som = (SOM)((LeafInfo)node.getUserObject()).getContent().get(0);
		// neighbouring genes sit on the same or neighbouring nodes, and the ends of the line on the
		// ends of the map
		int step = som.clusters[15] > som.clusters[0] ? 1 : -1;
		// The node index must never move against that direction from one gene to the next.
		for (int g = 1; g < 16; g++)
			assertTrue(java.util.Arrays.toString(som.clusters), (som.clusters[g] - som.clusters[g - 1]) * step >= 0);
		// A 4x1 grid has nodes 0 to 3, so the two ends of the line must lie on opposite ends of
		// the map.
		assertEquals(3, Math.abs(som.clusters[15] - som.clusters[0]));

		openAll(genesis, node);
		// Gene 5 is found on the third child, and the matrix's selected gene follows the search.
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(som.createSearchResult(5)));
		assertSame(node.getChildAt(2), genesis.tree.getLastSelectedPathComponent());
		assertEquals(5, genesis.expressionMatrix.getSelectedGene());

		// the grid read from the project survives the construction of the map
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		SwingUtilities.invokeAndWait(() -> new SOM(genesis, genesis.expressionMatrix, (Element)som.toXml(document)));
		KMC loaded = (KMC)((LeafInfo)((DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild()).getUserObject()).getContent().get(0);
		// The last node of the 4x1 grid is index 3, named by its one-based grid position.
		assertEquals("Node (4,1)", loaded.getClusterName(3));
		renameAndDelete(genesis, node);
	}

	@Test
	public void randomizationTestCountsShuffledMatricesClusteredAsTightlyAndKeepsTheDataResult()
	{
		ExpressionMatrix halves = new ExpressionMatrix(16, 0, 6);
		ExpressionMatrix constant = new ExpressionMatrix(16, 0, 6);
		for (int g = 0; g < 16; g++)
			for (int e = 0; e < 6; e++)
			{
				// Genes 0 to 7 sit near 0 and genes 8 to 15 near 10, alternating by plus or minus
				// 0.1 times the gene number; in the constant matrix every gene equals its
				// experiment index.
				halves.set(g, e, (g < 8 ? 0 : 10) + (e % 2 == 0 ? g : -g) * 0.1f);
				constant.set(g, e, e);
			}

		// Built with no program attached, so only the calculation runs.
		KMC kmc = new KMC(null, halves, "test");
		kmc.clusterCount = 2;
		kmc.randomizations = 10;
		kmc.calculate();
		// None of the ten shuffled matrices clusters as tightly as the two far apart halves.
		assertEquals(0f, kmc.pValue, 0f);
		for (int g = 1; g < 16; g++)
			assertEquals(g < 8, kmc.clusters[g] == kmc.clusters[0]);
		// Example: in experiment 0 genes 0 to 7 hold 0.0 to 0.7, whose mean is 0.35.
		assertEquals(0.35f, kmc.centroids[kmc.clusters[0]][0], 1e-5f);

		// shuffling equal genes changes nothing: every randomization is as tight as the data
		kmc = new KMC(null, constant, "test");
		kmc.clusterCount = 2;
		kmc.randomizations = 5;
		kmc.calculate();
		assertEquals(1f, kmc.pValue, 0f);
	}

	@Test
	public void emptyClustersAttractNoGenes()
	{
		ExpressionMatrix matrix = new ExpressionMatrix(1, 0, 2);
		KMC kmc = new KMC(null, matrix, "test");
		float[][] centroids = { { Float.NaN, Float.NaN }, { 5f, 5f }, { 1f, 1f } };
		// The NaN centroid stands for an empty cluster and is never chosen; (1,1) is nearer to
		// (0,0) than (5,5), giving index 2.
		assertEquals(2, kmc.nearest(new float[] { 0f, 0f }, centroids));
	}

	private static Genesis load() throws Exception
	{
		Genesis genesis = GenesisTestSupport.start();
		String path = new File("src/test/resources/testdata/kmc-som-line.txt").getAbsolutePath();
		// Reading is skipped when the line data is already loaded, so tests reuse it.
		if (!loaded(genesis))
			SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		// Waits up to about ten seconds without failing; later assertions catch a load that never
		// completed.
		for (int i = 0; i < 200 && !loaded(genesis); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
		return genesis;
	}

	private static boolean loaded(Genesis genesis)
	{
		// Gene count and the ID of the last gene together tell this file apart from other data.
		return genesis.expressionMatrix != null && genesis.expressionMatrix.getNumberOfGenes() == 16 && "g15".equals(genesis.expressionMatrix.getUniqueID(15));
	}

	/**
	 * Selects each node of the result, as a click in the tree does, and waits for its view.
	 */
	private static void openAll(Genesis genesis, DefaultMutableTreeNode result) throws Exception
	{
		// Depth-first enumeration visits the children before the result node itself.
		for (java.util.Enumeration<?> nodes = result.depthFirstEnumeration(); nodes.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
			SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
			SwingUtilities.invokeAndWait(() -> { });
			int type = ((LeafInfo)node.getUserObject()).getType();
			// Nodes of type 0 and the result nodes themselves are not required to show a view.
			if (type != 0 && type != Genesis.MODE_KMC && type != Genesis.MODE_SOM)
				assertNotNull(node.toString(), genesis.rightScrollPane.getViewport().getView());
		}
	}

	private static void renameAndDelete(Genesis genesis, DefaultMutableTreeNode node) throws Exception
	{
		Object result = ((LeafInfo)node.getUserObject()).getContent().get(0);
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		// The rename handler acts on this path, which a right click would otherwise set.
		genesis.currentTreePath = new TreePath(node.getPath());
		answer(TextInputDialog.class, () ->
		{
			JTextField text = (JTextField)find(findDialog(), JTextField.class);
			text.setText("renamed");
			// Firing the field's action confirms the dialog as Enter would.
			text.postActionEvent();
			return null;
		});
		SwingUtilities.invokeAndWait(() -> genesis.renameResultNode());
		assertEquals("renamed", ((KMC)result).title);
		assertEquals("renamed", node.toString());

		int count = genesis.clusterTreeFolder.getChildCount();
		// Deleting the selected node must leave the folder one child shorter and the node outside
		// it.
		SwingUtilities.invokeAndWait(() -> GenesisProgramHandler.deleteSelectedNode(genesis));
		assertEquals(count - 1, genesis.clusterTreeFolder.getChildCount());
		assertNotEquals(genesis.clusterTreeFolder, node.getParent());
	}

	private static Object input(String text)
	{
		GenesisInputDialog dialog = (GenesisInputDialog)findDialog();
		((JTextField)find(dialog, JTextField.class)).setText(text);
		// Confirms directly through the dialog's own Ok handler.
		dialog.onOk();
		return null;
	}

	/**
	 * Runs the action on the event thread as soon as a dialog shows.
	 */
	private static void answer(Class<?> type, Callable<Object> action)
	{
		new Thread(() ->
		{
			try
			{
				// Waits with no time limit until the topmost showing dialog has the wanted type;
				// null never matches.
				while (!type.isInstance(findDialog()))
					Thread.sleep(50);
				SwingUtilities.invokeAndWait(() ->
				{
					try
					{
						// Runs on the event thread, and the helper thread waits for it; any
						// failure is rethrown wrapped on that helper thread.
						action.call();
					}
					catch (Exception e)
					{
						throw new IllegalStateException(e);
					}
				});
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}).start();
	}

	private static JDialog findDialog()
	{
		JDialog found = null;
		// The last showing dialog in the window list wins, so a dialog opened later is preferred.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				found = (JDialog)w;
		return found;
	}

	private static Component find(Container container, Class<?> type)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				return c;
			// Depth-first search returning the first component of the type, or null.
			Component found = c instanceof Container ? find((Container)c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static Object field(Object object, String name) throws Exception
	{
		// Looks only in the object's own class, so fields inherited from a superclass are not
		// found.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}

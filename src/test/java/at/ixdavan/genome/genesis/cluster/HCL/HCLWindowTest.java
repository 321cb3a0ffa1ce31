/*
 * Drives the hierarchical clustering window end to end against one running program loaded once
 * from a small expression file, stepping through the GUI as a user would. Menu commands and popup
 * items are triggered on the event thread. A background helper answers the modal dialog they open,
 * so it must be registered before the click that opens it. Every test adds its own result under
 * the clustering folder of the shared instance and finds it again by identity. The tests check the
 * tree nodes and views, clusters, renaming, search highlighting, deletion and the project round
 * trip.
 */
package at.ixdavan.genome.genesis.cluster.HCL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisIO;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.GenesisProjectHandler;
import at.ixdavan.genome.genesis.GenesisTestSupport;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.TextInputDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

public class HCLWindowTest
{
	/**
	 * One program instance shared by every test in the class, so results created by one test stay
	 * in the clustering folder for the next.
	 */
	private static Genesis genesis;

	@BeforeClass
	public static void loadData() throws Exception
	{
		// The file is read on the event thread, and setup then waits until both the matrix exists
		// and the clustering menu item is enabled, because reading completes later.
		genesis = GenesisTestSupport.start();
		String path = new File("src/test/resources/testdata/hcl-small.txt").getAbsolutePath();
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, new StanfordFlatfileReaderSpi(), path));
		waitFor(() -> genesis.expressionMatrix != null && GenesisTestSupport.item("Calculate Hierarchical Clustering").isEnabled());
	}

	/**
	 * Polls the condition up to 200 times at 50 ms (about ten seconds), then runs an empty task on
	 * the event thread so events already queued finish before the final assertion fails or passes
	 * the test.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean());
	}

	/** Does what the user does in the next modal dialog of this type, once it shows. */
	private static <T extends Window> void answer(Class<T> type, Consumer<T> action)
	{
		// Polls every 50 ms for up to 200 rounds, then gives up silently if no such window showed;
		// the action is queued with invokeLater because the modal dialog keeps the event thread in
		// its own loop while the opening click is still blocked.
		new Thread(() ->
		{
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing())
					{
						SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
	}

	/**
	 * Depth-first search of the component tree for the first button whose text equals the given
	 * text exactly; null when none matches.
	 */
	private static AbstractButton button(Container container, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
				return (AbstractButton)c;
			if (c instanceof Container && button((Container)c, text) != null)
				return button((Container)c, text);
		}
		return null;
	}

	private static Object select(DefaultMutableTreeNode node) throws Exception
	{
		// The second, empty event-thread task lets work queued by the selection listeners run
		// before the current panel is read.
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		SwingUtilities.invokeAndWait(() -> { });
		return genesis.currentPanel;
	}

	/**
	 * The linkage index picks an entry of the dialog's linkage box; in the first test 0 gives the
	 * title "HCL (Average Linkage)" and 1 "HCL (Complete Linkage)".
	 */
	private static GenesisHCL calculate(boolean genes, boolean samples, int linkageIndex) throws Exception
	{
		int before = genesis.clusterTreeFolder.getChildCount();
		// Registered before the menu click, since that click blocks inside the modal dialog until
		// the helper presses Ok.
		answer(HCLInitDialog.class, d ->
		{
			d.genesBox.setSelected(genes);
			d.samplesBox.setSelected(samples);
			d.linkageBox.setSelectedIndex(linkageIndex);
			button(d, "Ok").doClick();
		});
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item("Calculate Hierarchical Clustering").doClick(0));
		// Done only when exactly one node was added and the program's current clustering result is
		// that newest node, so an older result cannot be mistaken for it.
		waitFor(() -> genesis.clusterTreeFolder.getChildCount() == before + 1 && node(genesis.currentHCL) == genesis.clusterTreeFolder.getLastChild());
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild();
		assertEquals(Genesis.MODE_HCL, ((LeafInfo)node.getUserObject()).getType());
		return (GenesisHCL)((LeafInfo)node.getUserObject()).getContent().get(0);
	}

	/** @return the node of the result under Clustering Results */
	private static DefaultMutableTreeNode node(GenesisHCL result)
	{
		// Matches by identity of the first content entry of each leaf; null if the result is no
		// longer in the folder.
		for (int i = 0; i < genesis.clusterTreeFolder.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.clusterTreeFolder.getChildAt(i);
			if (((LeafInfo)node.getUserObject()).getContent().get(0) == result)
				return node;
		}
		return null;
	}

	/** Right-clicks the node of the gene tree in the result view and chooses the popup's item. */
	private static void popup(HCL hcl, int node, String item) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			// The result view must already be the current panel, so callers select the result node
			// first; the press is marked as a popup trigger at the gene tree node's stored
			// position.
			Component view = (Component)genesis.currentPanel;
			Point point = hcl.genePositions[node];
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, point.x, point.y, 1, true, MouseEvent.BUTTON3));
		});
		// Runs after the popup has been shown and clicks the first window holding an item with
		// that text; if none exists nothing is clicked.
		SwingUtilities.invokeAndWait(() ->
		{
			for (Window window : Window.getWindows())
				if (button(window, item) != null)
				{
					button(window, item).doClick();
					return;
				}
		});
	}

	/** @return the rows of the result view drawn across in the colour of a search's highlight */
	private static List<Integer> highlighted() throws Exception
	{
		Component view = (Component)genesis.currentPanel;
		// The view is painted into an offscreen image of its own size, so it needs a non-zero
		// width and height.
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
		List<Integer> rows = new ArrayList<Integer>();
		// Only the column two pixels from the right edge is checked, and only an exact match of
		// the highlight colour counts; each matching y is one marked row.
		for (int y = 0; y < image.getHeight(); y++)
			if (image.getRGB(image.getWidth() - 2, y) == new Color(198, 214, 239).getRGB())
				rows.add(y);
		return rows;
	}

	/** Genes, samples and both, with two linkages: each result and its views open. */
	@Test
	public void calculateFromAnalysisMenu() throws Exception
	{
		// Each row holds genes clustered, samples clustered, linkage index and the expected leaf
		// name.
		Object[][] runs = { { true, false, 0, "HCL (Average Linkage)" }, { false, true, 1, "HCL (Complete Linkage)" }, { true, true, 1, "HCL (Complete Linkage)" } };
		for (Object[] run : runs)
		{
			GenesisHCL result = calculate((Boolean)run[0], (Boolean)run[1], (Integer)run[2]);
			HCL hcl = (HCL)result.getClusteringResult();
			DefaultMutableTreeNode node = node(result);
			assertEquals(run[3], ((LeafInfo)node.getUserObject()).getLeafName());
			assertEquals(run[0], hcl.isGenesClustered());
			assertEquals(run[1], hcl.isSamplesClustered());
			for (int i = 0; i < node.getChildCount(); i++)
			{
				Object before = genesis.currentPanel;
				Object panel = select((DefaultMutableTreeNode)node.getChildAt(i));
				// Every child view must replace the panel that was shown before it.
				assertTrue(panel != before && (panel instanceof ClusterProfilePanel || panel instanceof GenesisTable));
			}
		}
	}

	/** A cluster from a subtree, its views and removal; rename, a search shown in the result, delete. */
	@Test
	public void clusterRenameSearchDelete() throws Exception
	{
		GenesisHCL result = calculate(true, false, 0);
		HCL hcl = (HCL)result.getClusteringResult();
		DefaultMutableTreeNode node = node(result);
		select(node);

		// genes A and B (0 and 1) are merged first
		popup(hcl, hcl.getNodeOrder()[0], "Create cluster");
		// The subtree at the first node of the tree's order holds just genes A and B, so the
		// cluster has two elements and becomes a gene group of the matrix.
		HCL.HCLCluster cluster = hcl.getGeneClusters().get(0);
		assertEquals(2, cluster.group.getNumberOfElements());
		assertTrue(genesis.expressionMatrix.getGeneGroups().contains(cluster.group));
		assertTrue(select(cluster.treeNode) instanceof ClusterProfilePanel);
		assertTrue(select(cluster.secondaryTreeNode) instanceof ClusterProfilePanel);
		// The third child of the result is a table with one row per cluster.
		assertEquals(1, ((GenesisTable)select((DefaultMutableTreeNode)node.getChildAt(2))).getRowCount());

		Group group = cluster.group;
		select(node);
		popup(hcl, hcl.getNodeOrder()[0], "Remove cluster");
		assertTrue(hcl.getGeneClusters().isEmpty());
		assertEquals(null, cluster.treeNode);
		assertFalse(genesis.expressionMatrix.getGeneGroups().contains(group));

		// as a right click on the result node does
		select(node);
		// Sets the path the tree's right-click would set, which the result popup's items act on.
		genesis.currentTreePath = genesis.tree.getSelectionPath();
		answer(TextInputDialog.class, d ->
		{
			((JTextField)find(d, JTextField.class)).setText("genes only");
			button(d, "OK").doClick();
		});
		// Item 1 of the result popup renames (item 0 deletes, below); the text dialog answered
		// above supplies the new title.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton)genesis.popup.getComponent(1)).doClick(0));
		assertEquals("genes only", hcl.getTitle());

		// a found gene's row is marked by two lines, a row apart: the first gene of the tree's
		// order, then gene C
		List<List<Integer>> marked = new ArrayList<List<Integer>>();
		for (int gene : new int[] { hcl.getGeneLeafOrder()[0], 2 })
		{
			SearchResult search = new SearchResult("gene", Integer.valueOf(gene), Genesis.MODE_HCL);
			search.addContent(node);
			SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(search));
			marked.add(highlighted());
		}
		// Example: if the first gene's first marked line is at y 40, the row height is 10 and gene
		// C is fourth in the leaf order (position 3), gene C must be marked at exactly 70 and 80.
		int row = genesis.expressionMatrix.getRowHeight();
		int position = Arrays.stream(hcl.getGeneLeafOrder()).boxed().collect(Collectors.toList()).indexOf(2);
		assertEquals(Arrays.asList(marked.get(0).get(0) + position * row, marked.get(0).get(0) + (position + 1) * row), marked.get(1));
		// Deleting the search leaves no pixel of the highlight colour in the checked column.
		SwingUtilities.invokeAndWait(() -> genesis.deleteSearch());
		assertTrue(highlighted().isEmpty());

		select(node);
		// Item 0 of the popup deletes the result and removes its node from the tree.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton)genesis.popup.getComponent(0)).doClick(0));
		assertFalse(genesis.getClusterResults().contains(hcl));
		assertEquals(null, node.getParent());
	}

	/** The result and its clusters are saved with the project and come back when it is opened. */
	@Test
	public void savedWithProject() throws Exception
	{
		GenesisHCL result = calculate(true, true, 1);
		HCL hcl = (HCL)result.getClusteringResult();
		select(node(result));
		popup(hcl, hcl.getNodeOrder()[0], "Create cluster");
		// The directory is created first because the save writes the project beside this data
		// file.
		File data = new File("target/hcl-project/data.txt").getAbsoluteFile();
		data.getParentFile().mkdirs();
		ExpressionMatrix before = genesis.expressionMatrix;
		int results = genesis.getClusterResults().size();
		SwingUtilities.invokeAndWait(() -> GenesisProjectHandler.saveProject(genesis, before, data, true, true, true, false));
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, new StanfordFlatfileReaderSpi(), data.getPath()));
		// Reading the saved file brings back the project; the wait ends once a new matrix with its
		// image is in place and the folder holds as many results as before the save.
		waitFor(() -> genesis.expressionMatrix != before && genesis.expressionMatrix.getImage() != null && genesis.clusterTreeFolder.getChildCount() == results);

		GenesisHCL loaded = (GenesisHCL)((LeafInfo)((DefaultMutableTreeNode)genesis.clusterTreeFolder.getLastChild()).getUserObject()).getContent().get(0);
		HCL loadedHCL = (HCL)loaded.getClusteringResult();
		assertArrayEquals(hcl.getGeneLeafOrder(), loadedHCL.getGeneLeafOrder());
		assertArrayEquals(hcl.getSampleLeafOrder(), loadedHCL.getSampleLeafOrder());
		// The cluster created before saving comes back with its default title and as the first
		// gene group of the new matrix.
		assertEquals("Cluster 1", loadedHCL.getGeneClusters().get(0).getTitle());
		assertEquals(genesis.expressionMatrix.getGeneGroups().get(0), loadedHCL.getGeneClusters().get(0).group);
		assertTrue(select(node(loaded)) != null && select(loadedHCL.getGeneClusters().get(0).treeNode) instanceof ClusterProfilePanel);
	}

	/**
	 * Depth-first search returning the first component of the given type, or null.
	 */
	private static Component find(Container container, Class<?> type)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				return c;
			if (c instanceof Container && find((Container)c, type) != null)
				return find((Container)c, type);
		}
		return null;
	}
}

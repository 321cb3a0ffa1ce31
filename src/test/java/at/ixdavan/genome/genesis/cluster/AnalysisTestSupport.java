package at.ixdavan.genome.genesis.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisIO;
import at.ixdavan.genome.genesis.GenesisProgramHandler;
import at.ixdavan.genome.genesis.GenesisProjectHandler;
import at.ixdavan.genome.genesis.GenesisTestSupport;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.TextInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runs the analyses of the Analysis menu on 30 genes over 8 samples: genes a01..a10 high in
 * samples s1..s4 and low in s5..s8, b01..b10 alternating high and low, c01..c10 near 0.
 */
public class AnalysisTestSupport
{
	public static Genesis load() throws Exception
	{
		return load(new File("src/test/resources/testdata/analysis-3sets.txt").getAbsolutePath());
	}

	/**
	 * Opens the Stanford file, unless it is the one open.
	 */
	public static Genesis load(String path) throws Exception
	{
		Genesis genesis = GenesisTestSupport.start();
		if (!loaded(genesis, path))
			SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		GenesisTestSupport.await(() -> loaded(genesis, path));
		SwingUtilities.invokeAndWait(() -> { });
		return genesis;
	}

	private static boolean loaded(Genesis genesis, String path)
	{
		// the title is set last, once the data and their project are loaded
		return ("Genesis - " + new File(path).getName()).equals(genesis.getTitle()) && genesis.currentDataReader == null;
	}

	/**
	 * @return the set of the gene: 'a', 'b' or 'c'
	 */
	public static char set(Genesis genesis, int gene)
	{
		return genesis.expressionMatrix.getUniqueID(gene).charAt(0);
	}

	/**
	 * Clicks the menu item as a user does and waits for the events it queued.
	 */
	public static void click(String item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item(item).doClick(0));
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Does what the user does in the next dialog of this type, on the event thread, once it shows.
	 */
	public static <T extends Window> void answer(Class<T> type, Consumer<T> action)
	{
		GenesisTestSupport.answer(type, dialog -> action.accept(type.cast(dialog)));
	}

	/**
	 * @return the text of the next message dialog, which is closed
	 */
	public static CompletableFuture<String> message()
	{
		CompletableFuture<String> text = new CompletableFuture<String>();
		GenesisTestSupport.answer(JOptionPane.class, dialog ->
		{
			text.complete(String.valueOf(find(dialog, JOptionPane.class).getMessage()));
			dialog.dispose();
		});
		return text;
	}

	/**
	 * Chooses the file in the next file chooser.
	 */
	public static void choose(File file)
	{
		GenesisTestSupport.answer(JFileChooser.class, dialog ->
		{
			JFileChooser chooser = find(dialog, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/**
	 * @return the first component of the type inside the container
	 */
	public static <T> T find(Container container, Class<T> type)
	{
		return GenesisTestSupport.findAll(container, type).get(0);
	}

	/**
	 * Selects the node as a click in the tree does.
	 *
	 * @return the view in the right scroll pane
	 */
	public static Component select(Genesis genesis, DefaultMutableTreeNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		SwingUtilities.invokeAndWait(() -> { });
		return genesis.rightScrollPane.getViewport().getView();
	}

	/**
	 * Selects each node of the result and checks that the nodes with a view type show one.
	 */
	public static void openAll(Genesis genesis, DefaultMutableTreeNode result) throws Exception
	{
		for (java.util.Enumeration<?> nodes = result.depthFirstEnumeration(); nodes.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
			Component view = select(genesis, node);
			if (((LeafInfo)node.getUserObject()).getType() != 0)
			{
				assertNotNull(node.toString(), view);
				assertEquals(node.toString(), ((LeafInfo)node.getUserObject()).getType(), genesis.drawingMode);
			}
		}
	}

	/**
	 * Saves the project as File › Save Project does to the data file and opens it again.
	 *
	 * @return the folder's last node, rebuilt from the project
	 */
	public static DefaultMutableTreeNode saveAndReopen(Genesis genesis, DefaultMutableTreeNode folder, File file) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> GenesisProjectHandler.saveProject(genesis, genesis.expressionMatrix, file, true, true, true, false));
		int results = folder.getChildCount();
		load(file.getPath());
		assertEquals(results, folder.getChildCount());
		return (DefaultMutableTreeNode)folder.getLastChild();
	}

	/**
	 * Renames the result through the tree's Rename item, then deletes it through Delete.
	 */
	public static void renameAndDelete(Genesis genesis, DefaultMutableTreeNode node) throws Exception
	{
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode)node.getParent();
		select(genesis, node);
		genesis.currentTreePath = new TreePath(node.getPath());
		answer(TextInputDialog.class, dialog ->
		{
			JTextField text = find(dialog, JTextField.class);
			text.setText("renamed");
			text.postActionEvent();
		});
		SwingUtilities.invokeAndWait(() -> genesis.renameResultNode());
		assertEquals("renamed", node.toString());
		assertEquals("renamed", ((Element)((ClusteringResult)((LeafInfo)node.getUserObject()).getContent().get(0)).toXml(newDocument())).getAttribute("title"));

		int count = folder.getChildCount();
		SwingUtilities.invokeAndWait(() -> GenesisProgramHandler.deleteSelectedNode(genesis));
		assertEquals(count - 1, folder.getChildCount());
		assertTrue(node.getParent() == null);
	}

	private static Document newDocument() throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}
}

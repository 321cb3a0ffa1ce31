/*
 * Tests the Help, Window and Settings menus and the program tree on the shared main window. Menu
 * items are pressed either through GenesisTestSupport.click, which disposes every dialog still
 * showing after a delay and returns their titles, or through run, which answers modal dialogs in
 * turn and returns their message texts. Tree leaves are found by leaf name and handed straight to
 * GenesisActionHandler, so drawingMode afterwards tells which panel is shown. Settings a test
 * changes are switched back at its end, since later tests share the same ProgramProperties.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The Help, File, Window and Settings menus and the program tree of the main window.
 */
public class GenesisWindowTest
{
	private static Genesis genesis;

	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start();
	}

	private static DefaultMutableTreeNode leaf(String name)
	{
		// Breadth-first, so when two leaves share a name the one nearest the root is returned; an
		// unknown name throws with that name.
		for (Enumeration<?> e = genesis.top.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() instanceof LeafInfo && name.equals(((LeafInfo) node.getUserObject()).getLeafName()))
				return node;
		}
		throw new IllegalArgumentException(name);
	}

	private static int select(DefaultMutableTreeNode node) throws Exception
	{
		// Calls the selection handler directly on the event thread rather than through the tree's
		// selection listener, then reports the resulting drawing mode.
		SwingUtilities.invokeAndWait(() -> GenesisActionHandler.handleTreeSelection(genesis, node));
		return genesis.drawingMode;
	}

	@Test
	public void helpMenuOpensItsWindows() throws Exception
	{
		// The About dialog must be among those still open 1.5 seconds after the click.
		assertTrue(GenesisTestSupport.click(" About Genesis", 1500).contains("About Genesis"));
		GenesisTestSupport.click(" System Information", 500);
		assertEquals(Genesis.MODE_INFORMATION_PANEL, genesis.drawingMode);
		// Only checks that some dialog opened; its title is not tested.
		assertFalse(GenesisTestSupport.click(" Report a problem", 3000).isEmpty());
		assertFalse(GenesisTestSupport.click(" Visit Genesis Home", 1500).isEmpty());
	}

	@Test
	public void licenceIsRefused() throws Exception
	{
		List<String> dialogs = GenesisTestSupport.click(" License...", 1500);
		// The check is only that at least one dialog showed within 1.5 seconds.
		assertFalse(dialogs.isEmpty());
	}

	@Test
	public void windowSizesAndLookAndFeels() throws Exception
	{
		GenesisTestSupport.click("800 x 600 pixels", 300);
		assertEquals(new Dimension(800, 600), genesis.getSize());
		GenesisTestSupport.click("1024 x 768 pixels", 300);
		assertEquals(new Dimension(1024, 768), genesis.getSize());

		// The first message of the refused look and feel must start with this text; OK closes it.
		assertTrue(GenesisTestSupport.run(GenesisTestSupport.menu("Windows Look & Feel"), GenesisTestSupport.press("OK")).get(0).startsWith("This look and feel is not available"));
		assertTrue(GenesisTestSupport.item("Genesis Look & Feel").isSelected());  // in use since the start
		GenesisTestSupport.click("Ocean Java Look & Feel", 300);
		String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
		// Kunststoff is refused with a message as well, so the look and feel class and the Ocean
		// menu selection stay unchanged.
		GenesisTestSupport.run(GenesisTestSupport.menu("Kunststoff Look & Feel"), GenesisTestSupport.press("OK"));
		assertEquals(lookAndFeel, UIManager.getLookAndFeel().getClass().getName());
		assertTrue(GenesisTestSupport.item("Ocean Java Look & Feel").isSelected());
		assertTrue(genesis.isShowing());
		// Switches back to the look and feel in use since the start.
		GenesisTestSupport.click("Genesis Look & Feel", 300);
	}

	@Test
	public void settingsAreKeptInDefaultProperties() throws Exception
	{
		boolean before = ProgramProperties.getInstance().isAntialiasing();
		GenesisTestSupport.click("Use Antialiasing", 300);
		assertEquals(!before, ProgramProperties.getInstance().isAntialiasing());
		File saved = new File(ProgramProperties.getInstance().getUserHomePath(), "default.properties");
		// The saved file must hold the new value as text; the second click restores the old
		// setting.
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains(String.valueOf(!before)));
		GenesisTestSupport.click("Use Antialiasing", 300);
	}

	@Test
	public void programTreeShowsItsPanelsAndDeletesNodes() throws Exception
	{
		assertEquals(Genesis.MODE_INFORMATION_PANEL, select(leaf("Program Information")));
		assertEquals(Genesis.MODE_DIRECTORY_PROPERTIES, select(leaf("Directories")));
		assertEquals(Genesis.MODE_SYSTEM_LOG, select(leaf("System Log")));
		assertEquals(Genesis.MODE_PLUGIN_PANEL, select((DefaultMutableTreeNode) genesis.pluginFolder.getFirstChild()));

		DefaultMutableTreeNode sequences = leaf("Sequences");
		Element genome = genesis.treeDocument.createElement("Genome");
		genome.setAttribute("title", "Test genome");
		((LeafInfo) sequences.getUserObject()).getXMLNode().appendChild(genome);
		DefaultMutableTreeNode node = genesis.createTreeNode(genome);
		SwingUtilities.invokeAndWait(() ->
		{
			genesis.treeModel.insertNodeInto(node, sequences, sequences.getChildCount());
			genesis.tree.setSelectionPath(new TreePath(node.getPath()));
			// Runs on the event thread right after insertion and selection, so the deleted node is
			// the one just added.
			GenesisProgramHandler.deleteSelectedNode(genesis);
		});
		assertEquals(null, node.getParent());
		File tree = new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml");
		// Genesis.xml is rewritten after the deletion and no longer holds the test genome's title.
		assertFalse(new String(Files.readAllBytes(tree.toPath())).contains("Test genome"));
	}
}

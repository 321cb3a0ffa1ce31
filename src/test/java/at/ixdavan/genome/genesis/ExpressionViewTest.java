/*
 * Loads a 40-gene, six-experiment Stanford file into a running Genesis and drives menus, toolbar
 * buttons, dialogs and tree nodes, checking both the program's state and pixels of the drawing
 * area painted into an 800 x 600 image. Before each test the first leaf of the expression image
 * folder is selected and matrix is read again, because filters and imports replace the program's
 * matrix. Menu presses run on the event thread and are followed by settle(), which sleeps and then
 * drains the event queue. onDialog finds the newly shown dialog by polling the open windows, and
 * answer fills and confirms an input dialog. Tests that filter or set genes per page call open()
 * to reload or set the value back.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.GenBank.GeneTable;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The View, Search and Filter menus, the toolbar and the tree views on a Stanford file: the
 * expression image is painted into an image and its pixels are checked.
 */
public class ExpressionViewTest
{
	/**
	 * Shared by all tests; open() is also called from tests to reload the file.
	 */
	private static Genesis genesis;
	/**
	 * Refreshed before each test because filters and reloads replace genesis.expressionMatrix with
	 * a new object.
	 */
	private static ExpressionMatrix matrix;
	/** the dialog the last action was given, which may still be closing */
	private static JDialog handled;

	@BeforeClass
	public static void open() throws Exception
	{
		genesis = GenesisTestSupport.start();
		String path = new File("src/test/resources/testdata/stanford40x6.txt").getAbsolutePath();
		// Waiting for a matrix other than the previous one lets open() reload when a matrix is
		// already shown; the loop gives up after 200 x 50 ms = 10 s.
		ExpressionMatrix previous = genesis.expressionMatrix;
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		for (int i = 0; i < 200 && (genesis.expressionMatrix == previous || genesis.expressionMatrix.getImage() == null); i++)
			Thread.sleep(50);
	}

	@Before
	public void expressionImage() throws Exception
	{
		matrix = genesis.expressionMatrix;
		// Every test starts on the first page of the expression image, whatever view the previous
		// test left selected.
		select(genesis.expressionImageFolder.getFirstLeaf());
	}

	/** Selects the tree node and waits until the view is calculated. */
	private static void select(DefaultMutableTreeNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		settle();
	}

	private static void settle() throws Exception
	{
		// The sleep gives background work time to finish, and the empty invokeAndWait returns only
		// after the events queued before it have run.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The drawing area as it paints now, 800 x 600 pixels large. */
	private static BufferedImage paint() throws Exception
	{
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			// The size is set before painting so the whole 800 x 600 area is laid out and drawn.
			genesis.drawingArea.setSize(800, 600);
			genesis.drawingArea.paint(image.getGraphics());
		});
		return image;
	}

	/** The colour at the middle of the cell of the row (of the page) and sample. */
	private static Color cell(BufferedImage image, int row, int sample)
	{
		// x = header offset + sample * column width + half a column; y has no offset, so with
		// offset 0 and 10 x 10 cells, row 2 and sample 5 are read at (55, 25).
		int x = ProgramProperties.getInstance().getHeaderOffset() + sample * matrix.getColumnWidth() + matrix.getColumnWidth() / 2;
		return new Color(image.getRGB(x, row * matrix.getCellHeight() + matrix.getCellHeight() / 2));
	}

	/** Presses the menu item (or toolbar button) and lets the action work on the dialog it opens. */
	private static void onDialog(Runnable press, Consumer<JDialog> action) throws Exception
	{
		// A press that opens a modal dialog would not return until the dialog closes, so it is
		// queued instead of waited for.
		SwingUtilities.invokeLater(press);
		JDialog dialog = null;
		// Polls up to 100 x 50 ms for a showing dialog other than the last one handled; if several
		// show, the last found wins, and if none appears the action gets null.
		for (int i = 0; i < 100 && dialog == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != handled)
					dialog = (JDialog)w;
		}
		// Recording the dialog makes the next call skip it while it is still closing.
		final JDialog shown = handled = dialog;
		// The action is also queued, as it may open another modal dialog, such as a file chooser
		// after Save.
		SwingUtilities.invokeLater(() -> action.accept(shown));
		settle();
	}

	private static void onDialog(String menuText, Consumer<JDialog> action) throws Exception
	{
		onDialog(() -> GenesisTestSupport.item(menuText).doClick(0), action);
	}

	/** Answers the input dialog the menu item (or press) opens. */
	private static void answer(String menuText, String text) throws Exception
	{
		answer(() -> GenesisTestSupport.item(menuText).doClick(0), text);
	}

	private static void answer(Runnable press, String text) throws Exception
	{
		// The first text field gets the text, and onOk is called directly instead of pressing a
		// button.
		onDialog(press, d -> { find(d, JTextField.class, null).setText(text); ((GenesisInputDialog)d).onOk(); });
	}

	/**
	 * Searches depth-first in component order and returns the first match, or null. A text is
	 * compared only after a cast to AbstractButton, so it may only be given for button types.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container)c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void click(String menuText) throws Exception
	{
		// Waiting is possible here because these items open no modal dialog.
		SwingUtilities.invokeAndWait(() -> GenesisTestSupport.item(menuText).doClick(0));
		settle();
	}

	@Test
	public void imageHasTheColoursOfTheValuesInTheChosenBoxSize() throws Exception
	{
		click("Detail (10x10)");
		BufferedImage image = paint();
		assertEquals(10, matrix.getColumnWidth());
		assertEquals(matrix.getColor(matrix.get(matrix.getGeneAt(0), 1)), cell(image, 0, 1));
		// Gene 2 (0.857 at Exp1) is red, gene 3 at Exp6 (-2.209) green.
		assertTrue(cell(image, 1, 0).getRed() > 0 && cell(image, 1, 0).getGreen() == 0);
		assertTrue(cell(image, 2, 5).getGreen() > 0 && cell(image, 2, 5).getRed() == 0);

		// The item asks twice, first for the column width and then for the cell height; the second
		// answer needs no press because the first dialog opens the next one.
		answer("User defined...", "12");
		answer(() -> { }, "7");
		assertEquals(12, matrix.getColumnWidth());
		assertEquals(7, matrix.getCellHeight());

		click("Expression image: difference");
		assertEquals(matrix.getColor(0f), cell(paint(), 1, 0));
		// Traditional mode is restored so later checks see the values' own colours.
		click("Expression image: traditional");

		click("Adjust to Maximum");
		assertEquals(2.5f, matrix.getMaximum(), 0.01f);
		click("Adjust to Integer");
		assertEquals(255f, matrix.getMaximum(), 0f);
		answer("Set Maximum...", "5");
		assertEquals(5f, matrix.getMaximum(), 0f);
		// Ends with a fixed maximum, so later colour checks do not depend on the adjustments
		// above.
		click("Reset Maximum to 3.0");
		assertEquals(3f, matrix.getMaximum(), 0f);
	}

	@Test
	public void clickSelectsAGeneAndGapsShiftTheRowsBelow() throws Exception
	{
		click("Normal (20x5)");
		// With 5-pixel rows, y = 3 * 5 + 2 = 17 lies inside row 3, whose top y = 15 is the
		// selected position checked below.
		SwingUtilities.invokeAndWait(() -> genesis.drawingArea.dispatchEvent(new MouseEvent(genesis.drawingArea, MouseEvent.MOUSE_RELEASED, 0, 0, 25, 3 * 5 + 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals(matrix.getGeneAt(3), matrix.getSelectedGene());
		assertEquals(1, matrix.getSelectedSample());
		assertEquals(15, genesis.drawingArea.getSelectedGenePosition());

		click("Gap before selected gene...");
		// The gap shifts row 3 down by one 5-pixel row, to 20, so the point sampled inside it now
		// shows white.
		assertEquals(20, genesis.drawingArea.getSelectedGenePosition());
		assertEquals(Color.white, cell(paint(), 3, 0));
		click("Clear all gaps between genes");
		assertEquals(15, genesis.drawingArea.getSelectedGenePosition());
		assertFalse(Color.white.equals(cell(paint(), 3, 0)));

		// Two pixels into the column of sample 1, which the click above selected, given 20-pixel
		// columns.
		int x = ProgramProperties.getInstance().getHeaderOffset() + 20 + 2;
		click("Gap before selected sample...");
		assertEquals(Color.white, new Color(paint().getRGB(x, 2)));
		click("Clear all gaps between samples");
		assertFalse(Color.white.equals(new Color(paint().getRGB(x, 2))));
	}

	@Test
	public void adjustColorsGivesTheImageTheChosenColours() throws Exception
	{
		onDialog("Adjust Colors...", d ->
		{
			// The combo box items are JLabels, so the blue scheme is picked by its label text.
			JComboBox box = find(d, JComboBox.class, null);
			for (int i = 0; i < box.getItemCount(); i++)
				if (((JLabel)box.getItemAt(i)).getText().equals("Blue"))
					box.setSelectedIndex(i);
			find(d, AbstractButton.class, "OK").doClick(0);
		});
		settle();
		assertEquals(Color.blue, ProgramProperties.getInstance().getColorSchema().getPrimaryColor());
		// gene 3, Exp2 = 2.499 is nearly the full positive colour
		Color c = cell(paint(), 2, 1);
		// Red stays 0 because the positive colour is now pure blue.
		assertTrue(c.toString(), c.getBlue() > 200 && c.getRed() == 0);
		click("Reset view to default");
		// The reset also restores the red scheme for later tests.
		assertEquals(Color.red, ProgramProperties.getInstance().getColorSchema().getPrimaryColor());
	}

	@Test
	public void checkBoxesHeaderWidthAndAverageBars() throws Exception
	{
		ProgramProperties properties = ProgramProperties.getInstance();
		Map<String, BooleanSupplier> boxes = new LinkedHashMap<String, BooleanSupplier>();
		boxes.put("Show borders", properties::isShowBorders);
		boxes.put("Flip colors", () -> properties.getColorFlipFactor() == -1);
		boxes.put("Use Group Color", properties::isUseGroupColor);
		boxes.put("Use Fixed Header", properties::isHeaderVisible);
		boxes.put("Gradient Painting", properties::isGradientPainting);
		boxes.put("Display Standard Deviation Bar", properties::isDisplayStandardDeviationBar);
		boxes.put("Indicate Absolute Maximum", properties::isIndicateAbsoluteMaximum);
		boxes.put("Use Diagonalization", properties::isUseDiagonalization);
		// Each box is clicked twice, and both states are asserted, so every setting is left as it
		// was found.
		for (Map.Entry<String, BooleanSupplier> box : boxes.entrySet())
		{
			boolean before = box.getValue().getAsBoolean();
			click(box.getKey());
			assertEquals(box.getKey(), !before, box.getValue().getAsBoolean());
			// Flipped colours turn the red of gene 2 at Exp1 green.
			if (box.getKey().equals("Flip colors"))
				assertTrue(cell(paint(), 1, 0).getGreen() > 0 && cell(paint(), 1, 0).getRed() == 0);
			click(box.getKey());
			assertEquals(box.getKey(), before, box.getValue().getAsBoolean());
		}

		click("View Genenames");
		// Gene names are shown at the start, so the first click hides them and the width read next
		// is the narrow one.
		assertFalse(ProgramProperties.getInstance().isViewGenenames());
		int narrow = genesis.drawingArea.getPreferredSize().width;
		paint();
		click("View Genenames");
		paint();
		assertTrue(genesis.drawingArea.getPreferredSize().width > narrow);

		answer("Set fixed header width...", "100");
		assertEquals(100, ProgramProperties.getInstance().getHeaderOffset());
		// cell() adds the header offset, so with an offset of 100 the first cell must still have
		// its value's colour.
		assertEquals(matrix.getColor(matrix.get(matrix.getGeneAt(0), 0)), cell(paint(), 0, 0));

		int height = genesis.headerPanel.getPreferredSize().height;
		click("Display Average Bar");
		answer("Set Average Bar Heights...", "30");
		// The header panel grows by 35, five pixels more than the bar height entered.
		assertEquals(height + 35, genesis.headerPanel.getPreferredSize().height);
		click("Display Average Bar");
		click("Reset view to default");
		// The reset sets the header offset back to 0, which later tests expect.
		assertEquals(0, ProgramProperties.getInstance().getHeaderOffset());
	}

	@Test
	public void findGenesHighlightsThemUntilTheSearchIsDeleted() throws Exception
	{
		// The leading space is part of the menu item's text.
		onDialog(" Find genes...", d ->
		{
			find(d, JTextField.class, null).setText("gene3");
			find(d, AbstractButton.class, "Search").doClick(0);
		});
		int gene = matrix.getGeneAt(2);
		assertTrue(matrix.isSearchResult(gene));
		assertFalse(matrix.isSearchResult(matrix.getGeneAt(1)));

		click("Highlight Genes in Image");
		// The pixel at the left edge of the cells, one pixel into row 2 where gene3 stands, turns
		// yellow; the second click turns highlighting off again.
		assertEquals(Color.yellow, new Color(paint().getRGB(ProgramProperties.getInstance().getHeaderOffset(), 2 * matrix.getCellHeight() + 1)));
		click("Highlight Genes in Image");

		click(" Delete search result");
		assertFalse(matrix.isSearchResult(gene));
	}

	@Test
	public void genesPerPageSplitsTheImageIntoPages() throws Exception
	{
		answer("Set genes per page...", "15");
		// 40 genes at 15 per page make three pages, 15, 15 and 10.
		assertEquals(3, genesis.expressionImageFolder.getChildCount());
		select((DefaultMutableTreeNode)genesis.expressionImageFolder.getChildAt(1));
		// The second page starts at position 15, so its row 0 shows the gene at that position.
		assertEquals(15, matrix.getFirstDisplayedGene());
		assertEquals(matrix.getColor(matrix.get(matrix.getGeneAt(15), 0)), cell(paint(), 0, 0));
		// A page size above 40 leaves a single page, as other tests expect.
		answer("Set genes per page...", "1000");
		assertEquals(1, genesis.expressionImageFolder.getChildCount());
	}

	@Test
	public void anImportShowsTheChosenGenesPerPage() throws Exception
	{
		answer("Set genes per page...", "15");
		// The reload must keep the page size set before it.
		open();
		assertEquals(15, genesis.expressionMatrix.getNumberOfDisplayedGenes());
		answer("Set genes per page...", "1000");
	}

	@Test
	public void searchResultsMakeAGroupAndSaveTheGeneList() throws Exception
	{
		onDialog(" Find genes...", d ->
		{
			find(d, JTextField.class, null).setText("gene1");
			find(d, AbstractButton.class, "Search").doClick(0);
		});
		JList list = find(genesis.searchPanel, JList.class, null);
		assertEquals(11, list.getModel().getSize());
		// The first two results are selected, so only they should be saved and grouped.
		SwingUtilities.invokeAndWait(() -> list.setSelectionInterval(0, 1));

		File saved = new File("target/search-genes.txt").getAbsoluteFile();
		saved.delete();
		// Item 2 of the search popup saves the selected genes and opens a file chooser.
		onDialog(() -> ((AbstractButton)genesis.searchPopup.getComponent(2)).doClick(0), d ->
		{
			JFileChooser chooser = find(d, JFileChooser.class, null);
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		String genes = new String(Files.readAllBytes(saved.toPath()));
		// G001 and G010 are the two selected results, and G011 must not have been written.
		assertTrue(genes, genes.contains("G001") && genes.contains("G010") && !genes.contains("G011"));

		// Item 0 opens a confirmation and then a name prompt, which appears by itself and is
		// answered with "found".
		onDialog(() -> ((AbstractButton)genesis.searchPopup.getComponent(0)).doClick(0), d -> find(d, AbstractButton.class, "OK").doClick(0));
		answer(() -> { }, "found");
		// The new group is the first content of the last node in the gene group folder.
		Group group = (Group)((LeafInfo)((DefaultMutableTreeNode)genesis.geneGroupFolder.getLastChild()).getUserObject()).getContent().get(0);
		assertEquals("found", group.getName());
		assertEquals(2, group.getNumberOfElements());

		SwingUtilities.invokeAndWait(() -> matrix.setSelectedGene(0));
		String[] title = new String[1];
		onDialog(" Find selected gene in extern database...", d -> { title[0] = d.getTitle(); d.dispose(); });
		assertEquals("External Database Search", title[0]);
		click(" Delete search result");
	}

	@Test
	public void filtersTestSaveAndApply() throws Exception
	{
		// Counts on the loaded data the genes each filter should keep: sample standard deviation
		// at least 1.9, range at least 4.5, and no missing value.
		int sd = 0, range = 0, complete = 0;
		for (int i = 0; i < matrix.getNumberOfGenes(); i++)
		{
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, sum = 0, squares = 0;
			int n = 0;
			for (int j = 0; j < matrix.getNumberOfExperiments(); j++)
				if (!Float.isNaN(matrix.get(i, j)))
				{
					float v = matrix.get(i, j);
					min = Math.min(min, v);
					max = Math.max(max, v);
					sum += v;
					squares += v * v;
					n++;
				}
			// (squares - sum^2/n) / (n - 1) is the sample variance of the gene's present values.
			sd += Math.sqrt((squares - sum * sum / n) / (n - 1)) >= 1.9 ? 1 : 0;
			range += max - min >= 4.5 ? 1 : 0;
			complete += n == matrix.getNumberOfExperiments() ? 1 : 0;
		}
		// Each filter must keep some genes and drop others, and at least one gene must have a
		// missing value, or the comparisons below would prove little.
		assertTrue(sd > 0 && sd < 40 && range > 0 && range < 40 && complete < 40);

		String[] passed = new String[1];
		File saved = new File("target/range-filtered.txt").getAbsoluteFile();
		saved.delete();
		onDialog("Range (Min/Max)", d ->
		{
			((AbstractValuesFilterDialog)d).valueFields[0].setText("4.5");
			find(d, AbstractButton.class, "Test").doClick(0);
			// The label is read right after Test, before Save opens the file chooser.
			passed[0] = ((AbstractValuesFilterDialog)d).subHeadLabel.getText();
			find(d, AbstractButton.class, "Save...").doClick(0);
		});
		// The file chooser opened by Save is handled here, without a new press.
		onDialog(() -> { }, d -> { JFileChooser chooser = find(d, JFileChooser.class, null); chooser.setSelectedFile(saved); chooser.approveSelection(); });
		assertEquals(range + " passed out of 40", passed[0]);
		// Lines starting with G0 are the gene rows in the saved file.
		assertEquals(range, Files.readAllLines(saved.toPath()).stream().filter(line -> line.startsWith("G0")).count());

		assertEquals(sd, apply("Standard deviation", "1.9"));
		// Each filter replaces the matrix, so the file is reloaded before the next filter runs on
		// all 40 genes.
		open();
		assertEquals(complete, apply("Missing values", "6"));
		open();
		// The expected count comes from the matrix's own filter method on the reloaded data.
		int cv = matrix.filterByCoefficientOfVariation(300).size();
		assertEquals(cv, apply("Coefficient of variation", "300"));
		open();
	}

	/** Applies the filter; no dialog is left open, and the filtered data are shown. */
	private static int apply(String filter, String value) throws Exception
	{
		ExpressionMatrix before = genesis.expressionMatrix;
		onDialog(filter, d ->
		{
			((AbstractValuesFilterDialog)d).valueFields[0].setText(value);
			find(d, AbstractButton.class, "Apply").doClick(0);
		});
		// The Yes answer goes to the dialog that Apply opens.
		onDialog(() -> { }, d -> find(d, AbstractButton.class, "Yes").doClick(0));
		// Waits up to 100 x 50 ms for the filtered matrix to replace the old one.
		for (int i = 0; i < 100 && genesis.expressionMatrix == before; i++)
			Thread.sleep(50);
		settle();
		for (Window w : Window.getWindows())
			assertFalse(w.getName(), w instanceof JDialog && w.isShowing());
		return genesis.expressionMatrix.getNumberOfGenes();
	}

	@Test
	public void toolbarShowsMissingValuesAndStopsTheImport() throws Exception
	{
		int row = -1, sample = -1;
		// The row is the first position in display order with a missing value; the inner loop does
		// not stop, so sample becomes that row's last missing column.
		for (int r = 0; r < matrix.getNumberOfGenes() && row < 0; r++)
			for (int j = 0; j < matrix.getNumberOfExperiments(); j++)
				if (Float.isNaN(matrix.get(matrix.getGeneAt(r), j)))
				{
					row = r;
					sample = j;
				}
		SwingUtilities.invokeAndWait(() -> genesis.genesisToolBar.missingValueButton.doClick(0));
		// With missing values shown, that cell is painted gray.
		assertEquals(Color.gray, cell(paint(), row, sample));
		SwingUtilities.invokeAndWait(() -> genesis.genesisToolBar.missingValueButton.doClick(0));
		settle();
		// The second click turns the display off again, leaving it as later tests expect.
		assertFalse(ProgramProperties.getInstance().isShowMissingValues());

		boolean[] aborted = new boolean[1];
		// The reader is replaced by one that only records that abort was called.
		genesis.dataReader = new DataReader()
		{
			public void abort()
			{
				aborted[0] = true;
			}
		};
		// doClick does nothing on a disabled button, so the stop button is enabled first.
		SwingUtilities.invokeAndWait(() -> { genesis.genesisToolBar.stopButton.setEnabled(true); genesis.genesisToolBar.stopButton.doClick(0); });
		assertTrue(aborted[0]);
	}

	@Test
	public void treeShowsTheDataTableGroupsAndPlots() throws Exception
	{
		select((DefaultMutableTreeNode)genesis.informationFolder.getFirstChild());
		assertTrue(genesis.currentPanel instanceof GeneTable);
		// The first child of the information folder shows the data table, one row per gene.
		assertEquals(40, ((GeneTable)genesis.currentPanel).getRowCount());

		SwingUtilities.invokeAndWait(() -> genesis.addGroup(matrix.createGroup("up", new int[] { 1, 2 }, Color.orange), true));
		DefaultMutableTreeNode group = (DefaultMutableTreeNode)genesis.geneGroupFolder.getLastChild();
		select(genesis.geneGroupFolder);
		assertTrue(genesis.currentPanel instanceof GroupsTable);
		GroupsTable table = (GroupsTable)genesis.currentPanel;
		// Column 1 of the groups table holds the group name; the new group is in the last row.
		assertEquals("up", table.getValueAt(table.getRowCount() - 1, 1));

		select((DefaultMutableTreeNode)group.getChildAt(0));
		BufferedImage image = paint();
		// The group view shows only genes 1 and 2, so its first row holds gene 1.
		assertEquals(matrix.getColor(matrix.get(1, 0)), cell(image, 0, 0));
		// The point lies past the six sample columns, where the group's colour is painted.
		assertEquals(Color.orange, new Color(image.getRGB(ProgramProperties.getInstance().getHeaderOffset() + 6 * matrix.getColumnWidth() + 8, 1)));

		Group samples = new Group("late", 1, new int[] { 4, 5 }, Color.cyan);
		matrix.getSampleGroups().add(samples);
		SwingUtilities.invokeAndWait(() -> genesis.addGroup(samples, true));
		select((DefaultMutableTreeNode)((DefaultMutableTreeNode)genesis.sampleGroupFolder.getLastChild()).getChildAt(0));
		// The sample group view shows samples 4 and 5 only, so column 1 holds sample 5.
		assertEquals(matrix.getColor(matrix.get(matrix.getGeneAt(0), 5)), cell(paint(), 0, 1));

		select((DefaultMutableTreeNode)group.getChildAt(1));
		assertEquals(Genesis.GENE_GROUP_CENTROID_VIEW, genesis.drawingMode);
		// The centroid view must have painted something at this point.
		assertTrue(paint().getRGB(60, 20) != Color.white.getRGB());
		select((DefaultMutableTreeNode)genesis.expressionPlotsFolder.getLastChild());
		assertEquals(Genesis.MODE_EXPRESSION_VIEW, genesis.drawingMode);
		// Painting the expression plot only has to finish without an exception.
		paint();
	}
}

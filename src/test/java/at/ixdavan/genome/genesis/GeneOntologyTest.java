/*
 * Drives the Gene Ontology part of the running program through its menus, tree and dialogs, and
 * checks what it shows against the seeded database and the cell-cycle mapping. The class setup
 * loads the expression data, waits for its image, opens the GO tree and imports the mapping once,
 * so every test shares one program, one tree and the import's dialog texts. press clicks a menu
 * item while a helper thread records each dialog the click opens and answers or closes it; path
 * and show walk the tree by accession and select a term. Tests that switch a setting (label
 * threshold, gene products, hiding, password, mapping) switch it back in finally, because later
 * tests see the same singletons and the same tree.
 */
package at.ixdavan.genome.genesis;

import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.go.GODatabaseConnection;
import at.ixdavan.genome.go.GOGeneProductCountTable;
import at.ixdavan.genome.go.GOMapping;
import at.ixdavan.genome.go.GOTermPanel;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.SearchResult;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GO menu, the Gene Ontology tree and the term panel, over the GO database that .ci/run loads
 * from the shipped schema and seed, with a small cell-cycle data set and its GO mapping.
 */
public class GeneOntologyTest
{
	/**
	 * Absolute path ending in a slash, so file names are appended to it directly.
	 */
	private static final String DATA = new File("src/test/resources/testdata/go").getAbsolutePath() + "/";
	private static Genesis genesis;
	private static JTree tree;
	/**
	 * Titles and labels of the dialogs shown by the mapping import in start, kept for
	 * importGoMappingReportsTheMappedGenes.
	 */
	private static String importTexts;

	/** What the test does with a dialog the program opens; false when the dialog is another. */
	interface Answer
	{
		/**
		 * Returning true tells press the dialog was handled and uses up this answer; false makes
		 * press dispose the dialog and keep the answer for the next dialog.
		 */
		boolean to(JDialog dialog) throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start();
		// The read is started on the event thread, but the data may arrive later, hence the wait
		// for the matrix and its image before the GO tree button is pressed.
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), DATA + "cell-cycle.txt"));
		await(() -> genesis.expressionMatrix != null && genesis.expressionMatrix.getImage() != null);
		SwingUtilities.invokeAndWait(() -> genesis.goTreeButton.doClick(0));
		// The import's file chooser gets the mapping file; every other dialog, such as the import
		// report, is recorded and closed.
		importTexts = press("Import GO mapping...", d -> chooseFile(d, DATA + "cell-cycle-go.txt"));
		tree = genesis.goPanel.getTree();
	}

	/**
	 * Presses the menu item and answers the dialogs it opens in turn; the others are closed.
	 *
	 * @return the titles and labels of the dialogs
	 */
	private static String press(String item, Answer... answers) throws Exception
	{
		return press(GenesisTestSupport.item(item), answers);
	}

	private static String press(AbstractButton item, Answer... answers) throws Exception
	{
		// A StringBuffer, because the event thread appends to it and the test thread reads it
		// after the join.
		StringBuffer texts = new StringBuffer();
		// Touched only by the answerer thread; a dialog stays showing over several polls, and
		// adding it here makes sure it is recorded and answered only once.
		Set<Window> seen = new HashSet<Window>();
		AtomicBoolean done = new AtomicBoolean();
		Thread answerer = new Thread(() ->
		{
			// The answers are used in order; the list is only changed inside the invokeLater
			// tasks, so only on the event thread.
			List<Answer> left = new ArrayList<Answer>(Arrays.asList(answers));
			while (!done.get())
			{
				// Polls every 100 ms while the click runs; a modal dialog blocks doClick but keeps
				// the event queue running, which lets the tasks queued here run.
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && seen.add(w))
						SwingUtilities.invokeLater(() ->
						{
							texts.append(((JDialog)w).getTitle()).append('\n');
							for (JLabel label : findAll(w, JLabel.class))
								texts.append(label.getText()).append('\n');
							try
							{
								// An answer that returns false does not fit this dialog, so the
								// dialog is closed and the same answer waits for the next one.
								if (left.isEmpty() || !left.get(0).to((JDialog)w))
									w.dispose();
								else
									left.remove(0);
							}
							catch (Exception e)
							{
								// Rethrown unchecked on the event thread, since a Runnable cannot
								// throw checked exceptions.
								throw new IllegalStateException(e);
							}
						});
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					// An interrupt ends the poll loop early.
					return;
				}
			}
		});
		answerer.start();
		// Blocks until the item's action returns, which for a modal dialog means until it has been
		// answered or disposed.
		SwingUtilities.invokeAndWait(() -> item.doClick(0));
		done.set(true);
		answerer.join();
		// An empty task flushes the tasks the answerer queued before it stopped, so texts holds
		// every recorded dialog.
		SwingUtilities.invokeAndWait(() -> { });
		return texts.toString();
	}

	/**
	 * A dialog without a file chooser is not the one meant, so press closes it and keeps this
	 * answer; otherwise the path is approved as if the chooser's approve button were pressed.
	 */
	private static boolean chooseFile(JDialog dialog, String path)
	{
		List<JFileChooser> chooser = findAll(dialog, JFileChooser.class);
		if (chooser.isEmpty())
			return false;
		chooser.get(0).setSelectedFile(new File(path));
		chooser.get(0).approveSelection();
		return true;
	}

	/** Types the text into the dialog's first text field, ticks the boxes and presses the button. */
	private static Answer type(String text, String button, String... boxes)
	{
		// A dialog without a text field is not the one meant; the boxes are pressed by their text
		// before the button, so options such as Match Whole Words are set when the search runs.
		return d ->
		{
			if (findAll(d, JTextField.class).isEmpty())
				return false;
			findAll(d, JTextField.class).get(0).setText(text);
			for (String box : boxes)
				GenesisTestSupport.press(d, box);
			GenesisTestSupport.press(d, button);
			return true;
		};
	}

	/**
	 * Fits only a dialog with at least four text fields; the password goes into the fourth, and
	 * then Ok is pressed.
	 */
	private static Answer password(String password)
	{
		return d ->
		{
			if (findAll(d, JTextField.class).size() < 4)
				return false;
			findAll(d, JTextField.class).get(3).setText(password);
			GenesisTestSupport.press(d, "Ok");
			return true;
		};
	}

	/** @return the path of the terms with these accessions below the root term, expanded on the way */
	private static TreePath path(String... accessions) throws Exception
	{
		// One-element array so the lambda run on the event thread can hand the path back.
		TreePath[] path = new TreePath[1];
		SwingUtilities.invokeAndWait(() ->
		{
			// The model root holds the all term as its first child and any search results after
			// it, so the first accession is matched among the root's children.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getModel().getRoot();
			for (String accession : accessions)
			{
				// Each node on the way is expanded before its children are searched.
				tree.expandPath(new TreePath(node.getPath()));
				for (int i = 0; i < node.getChildCount(); i++)
					if (accession.equals(term((DefaultMutableTreeNode)node.getChildAt(i)).getAccession()))
					{
						// If no child matches an accession, the walk stays where it is, so the
						// returned path ends at the last term found.
						node = (DefaultMutableTreeNode)node.getChildAt(i);
						break;
					}
			}
			path[0] = new TreePath(node.getPath());
		});
		return path[0];
	}

	private static Term term(Object node)
	{
		Object object = ((DefaultMutableTreeNode)node).getUserObject();
		// Search headings and other nodes hold no Term; a placeholder Term lets accession
		// comparisons go on instead of throwing ClassCastException.
		return object instanceof Term ? (Term)object : new Term(0, "", "", "", false, false);
	}

	/** Selects the term in the GO tree and returns the panel shown for it. */
	private static GOTermPanel show(String... accessions) throws Exception
	{
		TreePath path = path(accessions);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
		// An empty task queued after the selection waits for the events the selection queued, so
		// the term panel is in place before it is read.
		SwingUtilities.invokeAndWait(() -> { });
		// The selection must switch the program to the GO term mode; only then is currentPanel a
		// GOTermPanel.
		assertEquals(Genesis.MODE_GO_TERM, genesis.drawingMode);
		return (GOTermPanel)genesis.currentPanel;
	}

	private static List<String> accessions(DefaultMutableTreeNode node)
	{
		List<String> accessions = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			accessions.add(term(node.getChildAt(i)).getAccession());
		return accessions;
	}

	private static DefaultMutableTreeNode lastSearch()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		// Search results are appended under the root, so the last child is the newest search; with
		// none it is the all node.
		return (DefaultMutableTreeNode)root.getChildAt(root.getChildCount() - 1);
	}

	private static JList<?> searchList()
	{
		// The first JList in the search panel lists the results of the current search.
		return findAll(genesis.searchPanel, JList.class).get(0);
	}

	@Test
	public void geneOntologyButtonShowsTheTreeOfTheSeededTerms() throws Exception
	{
		// The GO tree button pressed in start must have set the program mode and put the GO panel
		// into the tree switch panel.
		assertEquals(1, genesis.programMode);
		assertTrue(SwingUtilities.isDescendingFrom(genesis.goPanel, genesis.treeSwitchPanel));
		assertEquals("Gene Ontology", genesis.treeHeadLineText.getText());
		assertTrue(genesis.goConnectionLabel.isEnabled());

		// the root term; search results of other tests may follow it
		DefaultMutableTreeNode all = (DefaultMutableTreeNode)path("all").getLastPathComponent();
		// Compares nodes, which holds because path walks the live tree model.
		assertEquals(all, ((DefaultMutableTreeNode)tree.getModel().getRoot()).getFirstChild());
		assertEquals(Arrays.asList("GO:0008150", "GO:0005575", "GO:0003674"), accessions(all));
	}

	@Test
	public void importGoMappingReportsTheMappedGenes() throws Exception
	{
		// The report lines come from the dialog texts recorded by the one import in start.
		assertTrue(importTexts, importTexts.contains("25 GO mappings imported from cell-cycle-go.txt:"));
		assertTrue(importTexts, importTexts.contains("10 of the 12 genes of the data set are mapped."));
		assertEquals(25, GOMapping.getInstance().getMappingCount());
		assertEquals(10, GOMapping.getInstance().getMappedGeneCount());

		// a term has the genes mapped to it or below; YLR113W is not in the data set
		Term all = term(path("all").getLastPathComponent());
		// 24 gene products against 10 genes: all counts its gene products, while the non-redundant
		// count gives the 10 mapped genes of the data set.
		assertEquals(24, all.getGeneProductCount());
		assertEquals(10, all.getNumberOfNonRedundandGenes());
		// Protein binding holds none of the data set's mapped genes, though the term is in the
		// tree.
		assertEquals(0, term(path("all", "GO:0003674", "GO:0005488", "GO:0005515").getLastPathComponent()).getNumberOfNonRedundandGenes());
	}

	@Test
	public void selectedTermShowsItsDefinitionLineagePieChartAndCounts() throws Exception
	{
		GOTermPanel panel = show("all", "GO:0008150", "GO:0009987");
		String info = panel.infoPane.getText();
		// The info pane is checked in parts; the first part fixes the order of accession, type and
		// gene product count.
		assertTrue(info, info.contains("Accession: GO:0009987\nType: biological process\nGene Products: 7\n"));
		assertTrue(info, info.contains("Definition: Any process that is carried out at the cellular level"));
		assertTrue(info, info.contains("Reference: GOC:go_curators"));

		JTree lineage = findAll(panel, JTree.class).get(0);
		// Three rows, all, biological process and the term, with the term last at row 2.
		assertEquals(3, lineage.getRowCount());
		assertEquals("GO:0009987", term(lineage.getPathForRow(2).getLastPathComponent()).getAccession());

		// the current pie: the children's mapped genes as shares of the 6 genes below the term
		PieDataset pie = ((PiePlot)findAll(panel, ChartPanel.class).get(0).getChart().getPlot()).getDataset();
		assertEquals(Arrays.asList("cell cycle", "cellular metabolic process", "cell division"), pie.getKeys());
		// Shares are percentages: 4 of the 6 genes below the term gives 400 / 6, about 66.67.
		assertEquals(400.0 / 6, pie.getValue("cell cycle").doubleValue(), 1e-9);
		JTable counts = findAll(findAll(panel, GOGeneProductCountTable.class).get(0), JTable.class).get(0);
		// Column 3 holds 4, 2 and 1 genes for the three children; their sum 7 exceeds the term's 6
		// genes, so a gene can count under more than one child and the shares need not add up to
		// 100.
		assertEquals(Arrays.asList(4, 2, 1), Arrays.asList(counts.getValueAt(0, 3), counts.getValueAt(1, 3), counts.getValueAt(2, 3)));

		// the term's genes lead the expression data and are listed below the tree
		assertEquals(6, findAll(genesis.goPanel, JList.class).get(0).getModel().getSize());
		Set<String> first = new HashSet<String>();
		for (int p = 0; p < 6; p++)
			first.add(genesis.expressionMatrix.getUniqueID(genesis.expressionMatrix.getGeneAt(p)));
		assertEquals(new HashSet<String>(Arrays.asList("YBR160W", "YMR199W", "YPL256C", "YPR119W", "YNL102W", "YDR217C")), first);
	}

	private static AbstractButton popupItem(ChartPanel chart, String text)
	{
		// Searches the chart's popup menu by item text; an unknown text fails the test with
		// IllegalArgumentException.
		for (AbstractButton item : findAll(chart.getPopupMenu(), AbstractButton.class))
			if (text.equals(item.getText()))
				return item;
		throw new IllegalArgumentException(text);
	}

	@Test
	public void labelThresholdLabelsOnlyTheLargerSlices() throws Exception
	{
		ChartPanel chart = findAll(show("all", "GO:0008150", "GO:0009987"), ChartPanel.class).get(0);
		PiePlot plot = (PiePlot)chart.getChart().getPlot();
		// Before the threshold changes, cell division, with 1 of the 6 genes, gets a label of
		// 16.67 %.
		assertEquals("cell division (16.67 %)", plot.getLabelGenerator().generateSectionLabel(plot.getDataset(), "cell division"));

		// The threshold dialog is answered with 20 and Ok.
		press(popupItem(chart, "Label threshold..."), type("20", "Ok"));
		try
		{
			// The threshold is kept in the GODatabaseConnection singleton and read back through
			// getZoom.
			assertEquals(20.0, GODatabaseConnection.getInstance().getZoom(), 0.0);
			assertEquals("cell cycle (66.67 %)", plot.getLabelGenerator().generateSectionLabel(plot.getDataset(), "cell cycle"));
			// 16.67 is below 20, so cell division gets no label, while cell cycle at 66.67 keeps
			// its label.
			assertNull(plot.getLabelGenerator().generateSectionLabel(plot.getDataset(), "cell division"));
		}
		finally
		{
			// Set back to 1, because the setting is shared with later tests.
			press(popupItem(chart, "Label threshold..."), type("1", "Ok"));
		}
	}

	@Test
	public void startAndStopTurnThePie() throws Exception
	{
		ChartPanel chart = findAll(show("all", "GO:0008150", "GO:0009987"), ChartPanel.class).get(0);
		PiePlot plot = (PiePlot)chart.getChart().getPlot();

		press(popupItem(chart, "Start"));
		// Start must turn the pie past 91 degrees, one more than JFreeChart's default start angle
		// of 90.
		await(() -> plot.getStartAngle() > 91);
		press(popupItem(chart, "Stop"));
		// Read after Stop; any further turning would show in the 300 ms below as about three
		// degrees.
		double stopped = plot.getStartAngle();
		// the pie turns a degree each 100 ms while it runs
		Thread.sleep(300);
		assertEquals(stopped, plot.getStartAngle(), 0.0);
	}

	@Test
	public void lineageHasEveryPathFromTheRoot() throws Exception
	{
		// the nucleus is an intracellular membrane-bounded organelle, which is part of
		// intracellular and is an organelle
		JTree lineage = findAll(show("all", "GO:0005575", "GO:0043226", "GO:0043231", "GO:0005634"), JTree.class).get(0);
		List<String> leaves = new ArrayList<String>();
		for (int row = 0; row < lineage.getRowCount(); row++)
			if (lineage.getModel().isLeaf(lineage.getPathForRow(row).getLastPathComponent()))
				leaves.add(term(lineage.getPathForRow(row).getParentPath().getParentPath().getLastPathComponent()).getAccession());
		// Compared as sets, so the row order of the two paths does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("GO:0005622", "GO:0043226")), new HashSet<String>(leaves));
	}

	@Test
	public void findGoTermShowsTheMatchesInTheTreeAndTheSearchPanel() throws Exception
	{
		// A plain search for kinase finds seven terms; the new heading under the root names the
		// search and its count.
		press("Find GO term...", type("kinase", "Search"));
		assertEquals("GO term \"kinase\" (7)", lastSearch().getUserObject());
		assertEquals(7, searchList().getModel().getSize());

		// a search result selects its term in the tree
		SearchResult result = (SearchResult)searchList().getModel().getElementAt(3);
		// onDisplayResult with the fourth result must select that result's term in the tree and
		// show its panel, whose first label is the term name.
		SwingUtilities.invokeAndWait(() -> genesis.onDisplayResult(result));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("GO:0016301", term(tree.getSelectionPath().getLastPathComponent()).getAccession());
		assertEquals("kinase activity", findAll(genesis.currentPanel, JLabel.class).get(0).getText());

		// "cell" as a whole word leaves out cellular process, intracellular and the like
		press("Find GO term...", type("cell", "Search", "Match Whole Words"));
		// The whole-word search node lists the accessions of its terms as children, in the order
		// checked here.
		assertEquals(Arrays.asList("GO:0005623", "GO:0007049", "GO:0051301", "GO:0000082", "GO:0000278", "GO:0051726"), accessions(lastSearch()));

		String texts = press("Find GO term...", type("Kinase", "Search", "Case Sensitive"));
		// Case sensitive with a capital K finds nothing; the message dialog is recorded and closed
		// by press.
		assertTrue(texts, texts.contains("Nothing found for GO term \"Kinase\"."));
	}

	@Test
	public void findGeneProductShowsItsTermsBySymbolOrSequence() throws Exception
	{
		// This dialog is confirmed with Ok rather than Search.
		press("Find gene product...", type("CDC28", "Ok"));
		assertEquals("Gene product \"CDC28\" (5)", lastSearch().getUserObject());
		// The five terms of CDC28 hang under the new search node.
		assertEquals(Arrays.asList("GO:0000082", "GO:0000307", "GO:0004693", "GO:0005634", "GO:0051301"), accessions(lastSearch()));

		press("Find gene product...", type("P02309", "Ok"));
		// The same search with an identifier instead of a symbol.
		assertEquals(Arrays.asList("GO:0003677", "GO:0005634", "GO:0005694"), accessions(lastSearch()));
	}

	@Test
	public void deleteSearchResultClearsTheSearchFromTheTree() throws Exception
	{
		press("Find GO term...", type("cycle", "Search"));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		// More than one child: the all term plus at least this search.
		assertTrue(root.getChildCount() > 1);

		press("Delete search result...");
		// Deleting leaves the all term as the root's only child, so every search made so far in
		// the shared tree is gone, and the search list is empty.
		assertEquals(1, root.getChildCount());
		assertEquals(0, searchList().getModel().getSize());
	}

	@Test
	public void refreshGoDataReadsTheTermsAnew() throws Exception
	{
		// The node from before the refresh is kept to compare its Term with the one after it.
		Object before = path("all", "GO:0003674").getLastPathComponent();
		press("Refresh GO data");
		Term after = term(path("all", "GO:0003674").getLastPathComponent());
		assertEquals("GO:0003674", after.getAccession());
		// A different Term object shows that the terms were read again rather than reused.
		assertNotSame(term(before), after);
		// The reread term still has 8 mapped genes, so the mapping is kept across the refresh.
		assertEquals(8, after.getNumberOfNonRedundandGenes());
	}

	@Test
	public void getGeneProductSequencesWritesTheSequencesOfTheTermAndBelow() throws Exception
	{
		File fasta = Files.createTempFile("go", ".fasta").toFile();
		// The command works on the selected term, here molecular function.
		show("all", "GO:0003674");
		press("Get gene product sequences...", d -> chooseFile(d, fasta.getPath()));

		List<String> lines = Files.readAllLines(fasta.toPath());
		assertEquals(">P01308 INS insulin", lines.get(0));
		// The first sequence line under a header is 60 characters long.
		assertEquals(60, lines.get(1).length());
		// The headers of the three gene products with sequences at or below the term, in file
		// order.
		assertEquals(Arrays.asList(">P01308 INS insulin", ">P02309 HHF1 histone H4", ">P62805 H4C1 histone H4"), Arrays.asList(lines.stream().filter(l -> l.startsWith(">")).toArray()));

		show("all", "GO:0008150", "GO:0009987", "GO:0007049");
		// With no answers, any dialog is recorded and closed; for cell cycle the message says that
		// none of its products has a sequence.
		String texts = press("Get gene product sequences...");
		assertTrue(texts, texts.contains("No gene product of GO:0007049 : cell cycle has a sequence."));
	}

	@Test
	public void releaseInformationShowsTheDatabasesValues() throws Exception
	{
		String texts = press("Get GO release information...");
		// The values come from the seeded database: its release name, 53 terms and 12 gene
		// products.
		assertTrue(texts, texts.contains("Release: go-seed-1 (seed)"));
		assertTrue(texts, texts.contains("Terms: 53"));
		assertTrue(texts, texts.contains("Gene products: 12"));
	}

	@Test
	public void importGoGeneProductsChartsTheDatabasesGeneProducts() throws Exception
	{
		// The item toggles the use of the database's gene products, so the finally presses it
		// again.
		press("Import GO gene products");
		try
		{
			assertTrue(GODatabaseConnection.getInstance().isUseGoGeneProducts());
			GOTermPanel panel = show("all", "GO:0003674");
			// The second chart of the panel is the complete pie, built from the GO gene products.
			PieDataset complete = ((PiePlot)findAll(panel, ChartPanel.class).get(1).getChart().getPlot()).getDataset();
			// 4 of the 10 GO gene products below molecular function are catalytic, 3 bind
			assertEquals(40.0, complete.getValue("catalytic activity").doubleValue(), 1e-9);
			assertEquals(30.0, complete.getValue("binding").doubleValue(), 1e-9);

			// the swatch of each row of the current and the complete table has its slice's colour,
			// also behind a child with no mapped genes
			File mapping = Files.createTempFile("go", ".txt").toFile();
			// A one-line mapping file that maps YBR160W to response to stimulus, in the tab- and
			// bar-separated form the import reads.
			Files.writeString(mapping.toPath(), "YBR160W\tbiological_process|response to stimulus|Genesis|GO:0050896|\n");
			press("Import GO mapping...", d -> chooseFile(d, mapping.getPath()));
			try
			{
				GOTermPanel process = show("all", "GO:0008150");
				// Index 0 is the current chart and table, index 1 the complete ones.
				for (int i = 0; i < 2; i++)
				{
					PiePlot plot = (PiePlot)findAll(process, ChartPanel.class).get(i).getChart().getPlot();
					JTable table = findAll(findAll(process, GOGeneProductCountTable.class).get(i), JTable.class).get(0);
					LegendItemCollection slices = plot.getLegendItems();
					for (int row = 0; row < table.getRowCount(); row++)
						for (int slice = 0; slice < slices.getItemCount(); slice++)
							if (slices.get(slice).getLabel().equals(table.getValueAt(row, 1)) && (Integer)table.getValueAt(row, 3) > 0)
								assertEquals(slices.get(slice).getLabel(), slices.get(slice).getFillPaint(), table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground());
				}
			}
			finally
			{
				// The cell-cycle mapping is imported again, so the later steps and tests see the
				// counts they expect.
				press("Import GO mapping...", d -> chooseFile(d, DATA + "cell-cycle-go.txt"));
			}

			// the tree reads the counts in the background
			Term all = term(path("all").getLastPathComponent());
			// The counts are read in the background, so the test waits until they are loaded
			// before reading the description.
			await(all::isTotalGoGeneProductCountsLoaded);
			// The three numbers 12, 24 and 10 agree with the 12 gene products of the release
			// information and the 24 gene products and 10 genes found under all after the import.
			assertEquals("all : all (12,24,10)", all.getDescriptionWithProductCount());
		}
		finally
		{
			press("Import GO gene products");
		}
	}

	@Test
	public void hideTermsWithNoMappingLeavesOnlyMappedTerms() throws Exception
	{
		// Cellular component has four children before hiding.
		assertEquals(Arrays.asList("GO:0005576", "GO:0005622", "GO:0043226", "GO:0032991"), accessions((DefaultMutableTreeNode)path("all", "GO:0005575").getLastPathComponent()));
		press("Hide terms with no mapping");
		try
		{
			// Two of the four children have no mapped gene and are hidden.
			assertEquals(Arrays.asList("GO:0005622", "GO:0043226"), accessions((DefaultMutableTreeNode)path("all", "GO:0005575").getLastPathComponent()));
		}
		finally
		{
			// Pressed again to show the hidden terms to later tests.
			press("Hide terms with no mapping");
		}
	}

	@Test
	public void wrongPasswordInDatabasePropertiesGivesAConnectionMessage() throws Exception
	{
		// The password goes into the fourth text field of the properties dialog; the failed
		// connect shows a message that press records.
		String texts = press("Database properties...", password("wrong"));
		try
		{
			assertTrue(texts, texts.contains("Could not connect to the Gene Ontology database go on 127.0.0.1:3306 as go:"));
			assertTrue(texts, texts.contains("Access denied"));
			// A failed connection disables the connection label.
			assertFalse(genesis.goConnectionLabel.isEnabled());
			// the release information says so too, though the failure has been shown
			texts = press("Get GO release information...");
			assertTrue(texts, texts.contains("Could not connect to the Gene Ontology database go on 127.0.0.1:3306 as go:"));
		}
		finally
		{
			// The password is set back so the connection is made again for later tests; the
			// enabled label checked after the finally confirms it.
			press("Database properties...", password(""));
		}
		assertTrue(genesis.goConnectionLabel.isEnabled());
	}
}

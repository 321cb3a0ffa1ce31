/*
 * Drives one Genesis window, started once with -private and shared by every test, through its
 * sequence features by calling menu items, popups and handlers and answering each dialog through
 * GenesisTestSupport, then checks model fields, search-result tables and painted pixels. Because
 * the tests share that window and its saved tree, openFactor and genome add the transcription
 * factor or the genome "Testus" only when the tree lacks it, and otherwise reuse what an earlier
 * test left. Each test calls these helpers itself, so no test depends on the order in which tests
 * run. Swing work is done on the event thread with invokeAndWait, and await holds each check until
 * background loading has reached the stated condition.
 */
package at.ixdavan.genome.genesis;

import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.choose;
import static at.ixdavan.genome.genesis.GenesisTestSupport.fill;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static at.ixdavan.genome.genesis.GenesisTestSupport.menu;
import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static at.ixdavan.genome.genesis.GenesisTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.GenBank.GenBankFile;
import at.ixdavan.genome.genesis.GenBank.Gene;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.motif.Hit;
import at.ixdavan.genome.genesis.motif.SequenceHandlerOld;
import at.ixdavan.genome.genesis.motif.TranscriptionFactor;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The sequence jobs of the -private window on the small files of testdata: the sequence viewer
 * with its pattern and PWM searches, transcription factors, motif diagrams and motif sequences,
 * GenBank genomes and chromosomes, Find sequence, Scan with PWM and Map expression data. Dialogs
 * are answered the way a user answers them.
 */
public class SequenceJobsTest
{
	/**
	 * Absolute path of the test data folder with a trailing slash, so that file names can be
	 * appended directly. The paths built from it are also the exact text expected in the saved
	 * Genesis.xml.
	 */
	private static final String DATA = new File("src/test/resources/testdata").getAbsolutePath() + "/";
	/**
	 * The one window that all tests and helpers act on, so a tree entry or data set added by one
	 * test is visible to the next.
	 */
	private static Genesis genesis;

	/**
	 * Runs once for the class, not before each test, which is why the window and its tree persist
	 * from test to test.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start("-private");
	}

	/** the dispatch of an item the Sequence menu builds */
	private static Runnable dispatch(JMenuItem item)
	{
		// Wraps, as a Runnable for run, an ActionEvent whose source is the given item and which
		// goes straight to GenesisActionHandler.handleAction. The menu never has to be shown.
		return () -> GenesisActionHandler.handleAction(genesis, new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Returns a Runnable that clicks, with no press delay, every popup entry whose text equals the
	 * label. Separators and other components that are not menu items are skipped, and a label that
	 * matches nothing makes the Runnable do nothing.
	 */
	private static Runnable popup(JPopupMenu popup, String item)
	{
		return () ->
		{
			for (Component c : popup.getComponents())
				if (c instanceof JMenuItem && item.equals(((JMenuItem)c).getText()))
					((JMenuItem)c).doClick(0);
		};
	}

	/**
	 * Breadth-first search that starts at below itself and returns the first node whose user
	 * object is a LeafInfo with this leaf name. It returns null when no node matches, and genome
	 * relies on that null to decide whether the genome still has to be added.
	 */
	private static DefaultMutableTreeNode node(DefaultMutableTreeNode below, String name)
	{
		for (Enumeration<?> e = below.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			if (node.getUserObject() instanceof LeafInfo && name.equals(((LeafInfo)node.getUserObject()).getLeafName()))
				return node;
		}
		return null;
	}

	private static void select(DefaultMutableTreeNode node) throws Exception
	{
		// Calls the tree-selection handler directly on the event thread and waits for it, without
		// changing the JTree's selection path. The drawing mode and the current* fields are
		// therefore already set when select returns.
		SwingUtilities.invokeAndWait(() -> GenesisActionHandler.handleTreeSelection(genesis, node));
	}

	private static String savedTree() throws Exception
	{
		// Reads Genesis.xml from the user home folder that ProgramProperties reports, decoded with
		// the platform default charset.
		return new String(Files.readAllBytes(new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml").toPath()));
	}

	/**
	 * Opens test-factor.txt only while the factor folder is empty, so repeated calls add it once.
	 * The folder's first child is then the factor the tests use.
	 */
	private static synchronized void openFactor() throws Exception
	{
		if (genesis.transcriptionFactorFolder.getChildCount() == 0)
			run(menu(" Open transcription factor..."), choose(DATA + "test-factor.txt"));
	}

	private static synchronized DefaultMutableTreeNode genome() throws Exception
	{
		// Adds the genome through the GenBank popup. The dialogs are answered in order with the
		// name Testus, No, the GenBank file and Yes.
		if (node(genesis.genBankFolder, "Testus") == null)
			run(popup(genesis.genBankPopup, "Add Genome"), fill("Ok", "Testus"), press("No"), choose(DATA + "genbank-two-contigs.gbk"), press("Yes"));
		// Looked up again because the branch above may have just created the node.
		DefaultMutableTreeNode genome = node(genesis.genBankFolder, "Testus");
		// Selecting the genome makes its first contig the current GenBank entry, which
		// genBankGenomeAndChromosomeAreKept reads right after.
		select(genome);
		return genome;
	}

	private static void loadData() throws Exception
	{
		// Puts a marker title in first, so that the await below cannot pass on a "Genesis - "
		// title left by an earlier load. The await holds until the new read has replaced the
		// title.
		SwingUtilities.invokeAndWait(() -> genesis.setTitle("loading"));
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), DATA + "stanford40x6.txt"));
		await(() -> genesis.getTitle().startsWith("Genesis - "));
	}

	/**
	 * Turns each hit of one sequence into position, + or - for the strand, and length. For
	 * example, a forward hit at 50 of length 9 gives "50+9", so a whole hit list can be compared
	 * as a list of strings.
	 */
	private static List<String> hits(SequenceHandlerOld handler, int sequence)
	{
		List<String> hits = new ArrayList<String>();
		for (int i = 0; i < handler.getHitCount(sequence); i++)
		{
			Hit hit = handler.getHit(sequence, i);
			hits.add(hit.position + (hit.reverseStrand ? "-" : "+") + hit.length);
		}
		return hits;
	}

	private static void selectSequence(int row) throws Exception
	{
		// The map is the view of the scroll pane in the centre of the sequence panel's
		// BorderLayout.
		JScrollPane scroll = (JScrollPane)((BorderLayout)genesis.sequencePanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		Component map = scroll.getViewport().getView();
		// Presses at x 300 and y 125 + 25 × row, so row 1 is pressed at y 150 and row 2 at y 175.
		SwingUtilities.invokeAndWait(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 125 + 25 * row, 1, false)));
	}

	/** the rows of the table of a search result, a row as "position sequence complementary score" */
	private static List<String> resultRows(String title) throws Exception
	{
		// Waits until the result node exists, then takes the first content item of its LeafInfo as
		// the table. Columns 1 to 4 are joined and column 0 is left out.
		await(() -> node(genesis.searchResultFolder, title) != null);
		JTable table = (JTable)((LeafInfo)node(genesis.searchResultFolder, title).getUserObject()).getContent().get(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getValueAt(i, 1) + " " + table.getValueAt(i, 2) + " " + table.getValueAt(i, 3) + " " + table.getValueAt(i, 4));
		return rows;
	}

	@Test
	public void sequenceViewerFindsThePlantedPatternAndSite() throws Exception
	{
		run(menu(" Open sequence file..."), choose(DATA + "viewer.fa"));
		await(() -> genesis.sequencePanel != null && genesis.splitPane.getRightComponent() == genesis.sequencePanel);
		assertEquals(Genesis.MODE_SEQUENCE_OVERVIEW, genesis.drawingMode);
		SequenceHandlerOld handler = genesis.sequenceHandler;
		// viewer.fa holds three sequences, indexed 0 to 2 by the handler and by selectSequence.
		assertEquals(3, handler.getSequenceCount());

		selectSequence(1);
		// The first entry leaves the pattern empty and the second asks for 9 mismatches on a
		// 9-base pattern, outside 0 to 8. Each message is acknowledged with OK, Cancel then ends
		// the dialog, and run returns both messages.
		List<String> messages = run(genesis.sequencePanel::searchSequence, fill("Search", ""), press("OK"), fill("Search", "GATTACAGG", "9"), press("OK"), press("Cancel"));
		assertEquals(Arrays.asList("Please enter a pattern.", "The mismatches must be a number from 0 to 8."), messages);
		assertEquals(0, handler.getSearchResultCount(1));

		run(genesis.sequencePanel::searchSequence, fill("Search", "GATTACAGG", "0"));
		assertEquals(Arrays.asList("50+9"), hits(handler, 1));
		// The lower-case pattern matches like upper case. With one mismatch the list holds the
		// site at 50 twice and adds a site at 120.
		run(genesis.sequencePanel::searchSequence, fill("Search", "gattacagg", "1"));
		assertEquals(Arrays.asList("50+9", "50+9", "120+9"), hits(handler, 1));

		// A drag over the histogram from right to left selects the bases between both ends.
		JPanel histogram = findAll((Container)genesis.sequencePanel.getTextPanel(), JPanel.class).stream().filter(p -> p.getMouseMotionListeners().length > 0).findFirst().get();
		// Press at x 200, then drag to x 100, both sent inside one event-thread task. The
		// histogram is the first panel under the text panel that has a mouse motion listener.
		SwingUtilities.invokeAndWait(() -> {
			histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 20, 1, false));
			histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 20, 1, false));
		});
		assertTrue(findAll((Container)genesis.sequencePanel.getTextPanel(), JTextComponent.class).get(0).getSelectedText().length() > 10);

		openFactor();
		selectSequence(2);
		// A scan at threshold 95 finds the factor only at 80, with length 10, on sequence 2. Its
		// forward score there is 100, the highest.
		run(genesis.sequencePanel::searchPWM, fill("Scan", "95"));
		assertEquals(Arrays.asList("80+10"), hits(handler, 2));
		assertEquals(100, handler.getSearchResult(2, 0).forwardScores[80], 1e-9);
	}

	@Test
	public void transcriptionFactorIsKeptAndShowsItsMatrix() throws Exception
	{
		openFactor();
		// The saved tree records the factor's full path and its file name as title under the
		// element TranskriptionFactor, spelled as the file holds it.
		assertTrue(savedTree().contains("<TranskriptionFactor file=\"" + DATA + "test-factor.txt\" title=\"test-factor.txt\""));

		select((DefaultMutableTreeNode)genesis.transcriptionFactorFolder.getFirstChild());
		assertEquals(Genesis.MODE_TRANSCRIPTION_FACTOR, genesis.drawingMode);
		assertEquals("TTGATAAGGC test factor", genesis.currentTranskriptionFactor.name);
		// Waits until the factor's panel holds exactly one table, the count matrix.
		await(() -> genesis.currentPanel instanceof JPanel && findAll((JPanel)genesis.currentPanel, JTable.class).size() == 1);
		JTable matrix = findAll((JPanel)genesis.currentPanel, JTable.class).get(0);
		assertEquals("10", matrix.getValueAt(3, 1));   // T at position 1
		assertEquals("0", matrix.getValueAt(0, 1));
	}

	@Test
	public void motifDiagramIsDrawnFromItsFile() throws Exception
	{
		// A file that is not a motif diagram gives an error message and adds nothing to the
		// folder. The message is passed as the assertion text so that a failure shows it.
		List<String> messages = run(menu(" Open motif diagram..."), choose(DATA + "test-factor.txt"), press("OK"));
		assertTrue(messages.get(0), messages.get(0).contains("test-factor.txt is no motif diagram"));
		assertEquals(0, genesis.motifDiagramFolder.getChildCount());

		run(menu(" Open motif diagram..."), choose(DATA + "motif-diagram.txt"));
		select((DefaultMutableTreeNode)genesis.motifDiagramFolder.getFirstChild());
		assertEquals(Genesis.MODE_MOTIF_DIAGRAM, genesis.drawingMode);
		await(() -> genesis.currentPanel == genesis.currentMotifDiagram);

		// seq2, 150 bases, has one motif at 50..58
		JComponent diagram = genesis.currentMotifDiagram;
		// The diagram is painted into an 800×200 image that is never shown on screen.
		BufferedImage image = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			diagram.setSize(800, 200);
			diagram.paint(image.getGraphics());
		});
		// x is where the sequence axis starts: 30 plus the width of "seq1" in plain 12-point
		// Dialog.
		int x = 30 + diagram.getFontMetrics(new Font("Dialog", Font.PLAIN, 12)).stringWidth("seq1");
		// 250 bases are spread over the width that remains after x and a 20-pixel right margin. If
		// "seq1" is 25 px wide, x is 55, the scale is 2.9 and base 54 falls at x 212.
		double scale = (800 - x - 20) / 250.0;
		// Base 54 lies inside seq2's motif at 50..58 and must be in the motif colour, while base
		// 20 at the same height must be light grey.
		assertEquals(new Color(0, 112, 168).getRGB(), image.getRGB(x + (int)Math.round(54 * scale), 105));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(x + (int)Math.round(20 * scale), 105));
	}

	@Test
	public void motifSequencesAreFoundInTheGenes() throws Exception
	{
		loadData();
		run(menu(" Open motif sequences..."), choose(DATA + "gene-sequences.fa"));
		// Opening the motif sequences attaches each gene's sequence to its row of the loaded
		// expression matrix. This is row 0.
		assertEquals("GGATCACAGTGATTACAGGTCACTCCAACCCCGGCCCCTGGATTACAGGAGAGGGTGCTT", genesis.expressionMatrix.getSequence(0));

		// A blank entry is rejected with a message. Searching for GATTACAGG then reports 3 matches
		// across the genes.
		List<String> messages = run(dispatch(genesis.genesisMenu.findSequenceItem), fill("Find", " "), press("OK"), fill("Find", "GATTACAGG"), press("OK"));
		assertEquals(Arrays.asList("Please enter a sequence.", "3 found"), messages);
		// In row 0 the pattern starts at index 10 and again at index 40 (ten bases of GGATCACAGT,
		// nine of the pattern, then TCACTCCAACCCCGGCCCCTG), so the second motif of gene 0 starts
		// at 40.
		assertEquals(40, ((at.ixdavan.genome.genesis.motif.Motif)genesis.motifs[0].get(1)).start);
	}

	@Test
	public void genBankGenomeAndChromosomeAreKept() throws Exception
	{
		DefaultMutableTreeNode genome = genome();
		// The genome is saved with scan="yes", and its two contigs become two child nodes.
		assertTrue(savedTree().contains("<Genome file=\"" + DATA + "genbank-two-contigs.gbk\" scan=\"yes\" title=\"Testus\""));
		assertEquals(2, genome.getChildCount());
		assertEquals(Genesis.MODE_GENBANK, genesis.drawingMode);
		assertEquals("Testus plantatus contig 1, complete sequence.", genesis.currentGenBankEntry.getDefinition());

		select(node(genome, "CONTIG2"));
		// currentContig is the zero-based index, so CONTIG2 gives 1.
		assertEquals(1, genesis.currentContig);
		assertEquals(480, genesis.currentGenBankEntry.getTotalBases());
		Gene gene5 = (Gene)genesis.currentGenBankEntry.getGenes().get(1);
		// The second gene of CONTIG2, gene5, spans 200 to 290 on the complementary strand.
		assertEquals("gene5 200 290 true", gene5.name + " " + gene5.location.start + " " + gene5.location.end + " " + gene5.location.complementary);

		// The genome is selected in the JTree itself, not only through the handler, before the Add
		// Chromosome popup runs.
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new javax.swing.tree.TreePath(genome.getPath())));
		run(popup(genesis.genomePopup, "Add Chromosome"), fill("Ok", "chromosome 2"), choose(DATA + "genbank-two-contigs.gbk"), press("No"));

		// after a restart the tree is built again from Genesis.xml
		Element saved = (Element)DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml")).getElementsByTagName("Genome").item(0);
		// createTreeNode rebuilds the genome from the first Genome element of the saved file, as a
		// restart would.
		DefaultMutableTreeNode restored = genesis.createTreeNode(saved);
		assertEquals("Testus", ((LeafInfo)restored.getUserObject()).getLeafName());
		LeafInfo chromosome = (LeafInfo)((DefaultMutableTreeNode)restored.getFirstChild()).getUserObject();
		assertEquals("chromosome 2", chromosome.getLeafName());
		// The chromosome node holds a GenBankFile with one contig.
		assertEquals(1, ((GenBankFile)chromosome.getContent().get(0)).getContigCount());
	}

	@Test
	public void findSequenceAndScanWithPWMMarkTheContig() throws Exception
	{
		openFactor();
		select(node(genome(), "CONTIG1"));
		run(dispatch(genesis.genesisMenu.findSequenceItem), fill("Find", "GATTACAGG"));
		// Each row reads position, sequence, complementary flag and score, and the number in the
		// title is the number of hits. Here there is one forward site at 101 and one reverse site
		// at 401.
		assertEquals(Arrays.asList("101 GATTACAGG false 9", "401 GATTACAGG true 9"), resultRows("GATTACAGG in CONTIG1 (2)"));

		select(node(genome(), "CONTIG2"));
		run(dispatch(genesis.genesisMenu.scanPwmItem), fill("Scan", "95"));
		assertEquals(Arrays.asList("151 TTGATAAGGC false 100", "301 TTGATAAGGC true 100"), resultRows("TTGATAAGGC test factor in CONTIG2 (2)"));
	}

	@Test
	public void knownTranscriptionFactorsAreFoundInTheContigAndTheViewer() throws Exception
	{
		openFactor();
		// a scan with PWM may have left another threshold on the factor
		TranscriptionFactor.of((DefaultMutableTreeNode)genesis.transcriptionFactorFolder.getFirstChild()).threshold = 80;
		select(node(genome(), "CONTIG2"));
		run(menu("Find known transcription factors"));
		// At threshold 80, the partial matches at 65 and 446 join the two exact sites, and all
		// four are listed under the factor's name.
		assertEquals(Arrays.asList("65 TTGGGAAGGC false 80", "151 TTGATAAGGC false 100", "301 TTGATAAGGC true 100", "446 TTGACAAGAC false 80"),
				resultRows("TTGATAAGGC test factor in CONTIG2 (4)"));

		run(menu(" Open sequence file..."), choose(DATA + "viewer.fa"));
		await(() -> genesis.splitPane.getRightComponent() == genesis.sequencePanel);
		selectSequence(2);
		run(menu("Find known transcription factors"));
		// In the viewer the hits are awaited, because they are not there yet when run returns.
		// Only sequence 2 gets one, at 80 with length 10.
		await(() -> hits(genesis.sequenceHandler, 2).equals(Arrays.asList("80+10")));
		assertEquals(0, hits(genesis.sequenceHandler, 0).size() + hits(genesis.sequenceHandler, 1).size());
	}

	@Test
	public void expressionDataIsMappedOnTheGenes() throws Exception
	{
		loadData();
		select(node(genome(), "CONTIG1"));
		ExpressionMatrix matrix = genesis.expressionMatrix;
		assertTrue(genesis.genesisMenu.mapExpressionDataItem.isEnabled());
		run(menu("Map expression data"));
		JPanel canvas = genesis.currentGenBankEntry.getCanvas();
		// Mapping adds the expression bands below the genes, which makes the canvas grow past 310
		// pixels in height.
		await(() -> canvas.getPreferredSize().height > 310);

		// gene1 (bases 20..199 of 600) shows row gene1 of the data, one band per experiment; the
		// marks of a search (300..330) may cover the first bands
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> canvas.paint(image.getGraphics()));
		// Base 110 lies inside gene1. On a 600-base contig drawn between 20-pixel margins, an
		// entry width of 640 gives x = 20 + round(110 × 600 / 600) = 130.
		int x = 20 + (int)Math.round(110 * (genesis.currentGenBankEntry.getWidth() - 40) / 600.0);
		// Experiments 0 and 1 are skipped because the search marks may hide them. Each later band,
		// at y 315 plus experiment × cell height, must show the matrix colour of
		// getValue(experiment, 0).
		for (int experiment = 2; experiment < 6; experiment++)
			assertEquals(matrix.getColor(matrix.getValue(experiment, 0)).getRGB(), image.getRGB(x, 315 + experiment * matrix.getCellHeight()));
	}
}

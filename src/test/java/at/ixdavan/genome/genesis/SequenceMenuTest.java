/*
 * Runs the Sequence menu items of a Genesis window started once with -private, answers their
 * dialogs and file choosers through GenesisTestSupport, and checks the results against values
 * computed from the test data. The FASTA checks read the headers and lines that were written to
 * fresh temporary files. Each UCSC check first copies the data into its own temporary folder, adds
 * the alignment, waits for its .info file and the saved tree, and selects the alignment node and
 * then its RefSeq child. fetch and copyButton repeat a user's Fetch Sequence then Copy Sequence
 * steps and read the result from the system clipboard, which genome compares with substrings of a
 * chromosome.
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

import at.ixdavan.genome.genesis.UCSC.UCSCAlignment;
import at.ixdavan.genome.genesis.UCSC.UCSCRefSeqPanel;
import at.ixdavan.genome.genesis.sequence.SequenceHandler;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Sequence menu of the private window: finding and filtering sequences of a FASTA file, and a
 * UCSC alignment with its RefSeq mapping, from the import to a fetched sequence and the saved tree.
 */
public class SequenceMenuTest
{
	/**
	 * Absolute path of the test data folder with a trailing slash, so that file names can be
	 * appended directly.
	 */
	private static final String DATA = new File("src/test/resources/testdata").getAbsolutePath() + "/";
	private static Genesis genesis;

	@BeforeClass
	public static void start() throws Exception
	{
		// Started once for the class, so the window, its loaded data and its saved tree are shared
		// by all tests.
		genesis = GenesisTestSupport.start("-private");
	}

	@Test
	public void findSequencesOfTheDataSetInAFastaFile() throws Exception
	{
		// Read directly on the calling thread. The await that follows holds until the matrix is
		// set and the menu item has been enabled.
		GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), DATA + "stanford40x6.txt");
		await(() -> genesis.expressionMatrix != null && GenesisTestSupport.item("Find sequences in FASTA file...").isEnabled());
		// A fresh temporary folder, so the output file does not yet exist.
		File out = Files.createTempDirectory("fasta").resolve("found.fa").toFile();

		// The first chooser takes the input FASTA file and the second the output file.
		List<String> messages = run(menu("Find sequences in FASTA file..."), choose(DATA + "genes.fa"), choose(out.getPath()), press("OK"));
		assertTrue(messages.get(0).contains("3 of 5 sequences"));

		// Only the records whose ids occur in the data set are written, each with its header
		// unchanged.
		assertEquals(Arrays.asList(">G003 first gene of the data set", ">G017 kinase", ">G040"), headers(out));
	}

	@Test
	public void filterSequencesOfAFastaFile() throws Exception
	{
		File out = Files.createTempDirectory("fasta").resolve("filtered.fa").toFile();

		// The four dialog fields are filled in order before the input and output files are chosen.
		// The count summary is the second message.
		List<String> messages = run(menu("Filter sequences in FASTA file..."), fill("OK", "10", "", "2", ">[GX].*"), choose(DATA + "genes.fa"), choose(out.getPath()), press("OK"));
		assertTrue(messages.get(1).contains("2 of 5 sequences"));

		// G017 has 4 N, Y200 fails the pattern, G040 is too short
		assertEquals(Arrays.asList(">G003 first gene of the data set", ">X100 not in the data set"), headers(out));
		// The fourth line of the output must hold this sequence text unchanged.
		assertEquals("CCCCGGGGAAAATTTTCCCCGGGGAAAATTTT", Files.readAllLines(out.toPath()).get(3));
	}

	@Test
	public void ucscAlignmentFetchesTheUtrsOfBothStrandsAndIsSaved() throws Exception
	{
		Path dir = Files.createTempDirectory("ucsc");
		for (String name : new String[] { "chr1.axt", "chr2.axt", "chr1.fa", "chr2.fa", "refFlat.txt", "Mapping-02.txt" })
			Files.copy(new File(DATA + "ucsc/" + name).toPath(), dir.resolve(name));

		// The fields are the alignment folder, the refFlat file and the alignment's name.
		run(menu("UCSC - Add alignment..."), fill("Ok", dir.toString(), dir + "/refFlat.txt", "test.alignment"));
		File saved = new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml");
		// String.valueOf turns null content into the text "null", so the check stays false instead
		// of throwing while the file is not readable.
		await(() -> new File(dir + "/test.alignment.info").isFile() && String.valueOf(GenesisFileUtils.getFileContentAsString(saved.getPath())).contains("test.alignment"));

		// the alignment node shows the chromosome table the parser wrote
		DefaultMutableTreeNode alignmentNode = (DefaultMutableTreeNode) genesis.ucscFolder.getLastChild();
		assertEquals("UCSCAlignment", ((LeafInfo) alignmentNode.getUserObject()).getXMLNode().getNodeName());
		select(alignmentNode);
		UCSCAlignment alignment = genesis.currentUCSCAlignment;
		assertEquals(2, alignment.getChromosomes().size());
		// Chromosome 0 ends at 3900 and holds 1300 + 2500 bases. The total length adds the ends of
		// both chromosomes, 3900 + 3400.
		assertEquals(3900, alignment.getChromosomeAt(0).getEnd());
		assertEquals(1300 + 2500, alignment.getChromosomeAt(0).getBases());
		assertEquals(3900 + 3400, alignment.getTotalLength());

		// the RefSeq mapping lists both transcripts and the data ids mapped to them
		select((DefaultMutableTreeNode) alignmentNode.getFirstChild());
		await(() -> genesis.currentPanel instanceof UCSCRefSeqPanel);
		UCSCRefSeqPanel panel = (UCSCRefSeqPanel) genesis.currentPanel;
		// Whole chromosome strings, so that expected sequences are plain zero-based substrings.
		String chr1 = genome("chr1.fa"), chr2 = genome("chr2.fa");

		// plus strand: the 5' UTR is the 1000 bases before the transcription start (1500)
		assertEquals(chr1.substring(500, 1500), fetch(panel, "NM_000001", "5' UTR"));
		// The 3' UTR of the plus-strand transcript is the 1000 bases from 2600 to 3600.
		assertEquals(chr1.substring(2600, 3600), fetch(panel, "NM_000001", "3' UTR"));
		// minus strand: the 5' UTR lies after the transcription end (2500), reverse complemented
		assertEquals(SequenceHandler.reverseComplement(chr2.substring(2500, 3500)), fetch(panel, "NM_000002", "5' UTR"));

		// after a restart the tree is built from Genesis.xml again, with the alignment's table
		DefaultMutableTreeNode top = genesis.createTreeNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(saved).getDocumentElement());
		UCSCAlignment restored = null;
		// The walk keeps the last alignment-type node it finds. If it finds none, restored stays
		// null and the next assertion fails with a NullPointerException.
		for (Enumeration<?> e = top.depthFirstEnumeration(); e.hasMoreElements();)
		{
			LeafInfo leaf = (LeafInfo) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (leaf.getType() == Genesis.MODE_USCS_ALIGNMENT)
				restored = (UCSCAlignment) leaf.getContent().get(0);
		}
		assertEquals("test.alignment", restored.getName());
		assertEquals(3900 + 3400, restored.getTotalLength());
		// One-based bases 1801 to 1850 of chromosome 2 are substring(1800, 1850). In sequence 0 of
		// the first entry they sit at offset 50.
		assertEquals(chr2.substring(1800, 1850), restored.readEntries("2", 1801, 1850).get(0).getSequence(0).substring(50, 100));
	}

	@Test
	public void aDataIdFetchesTheRefSeqEntryItMapsTo() throws Exception
	{
		Path dir = Files.createTempDirectory("ucsc");
		for (String name : new String[] { "chr1.axt", "chr2.axt", "chr1.fa", "chr2.fa", "refFlat.txt" })
			Files.copy(new File(DATA + "ucsc/" + name).toPath(), dir.resolve(name));
		// ids of stanford40x6.txt, so the list is the same whether or not that data set is loaded
		Files.write(dir.resolve("Mapping-02.txt"), Arrays.asList("G001\tNM_000001", "G003\tNM_000002"));
		// A distinct name, so this alignment's .info file and saved entry are told apart from the
		// other test's.
		run(menu("UCSC - Add alignment..."), fill("Ok", dir.toString(), dir + "/refFlat.txt", "data.ids"));
		File saved = new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml");
		await(() -> new File(dir + "/data.ids.info").isFile() && String.valueOf(GenesisFileUtils.getFileContentAsString(saved.getPath())).contains("data.ids"));
		DefaultMutableTreeNode alignmentNode = (DefaultMutableTreeNode) genesis.ucscFolder.getLastChild();
		select(alignmentNode);
		select((DefaultMutableTreeNode) alignmentNode.getFirstChild());
		await(() -> genesis.currentPanel instanceof UCSCRefSeqPanel);
		UCSCRefSeqPanel panel = (UCSCRefSeqPanel) genesis.currentPanel;

		// NM_000001 is typed first; picking G003 then makes its NM_000002 the entry fetched
		SwingUtilities.invokeAndWait(() ->
		{
			findAll(panel, JTextField.class).get(0).setText("NM_000001");
			// Index 1 of the second list is G003, the second line of Mapping-02.txt.
			findAll(panel, JList.class).get(1).setSelectedIndex(1);
			GenesisTestSupport.press(panel, "Fetch Sequence");
		});
		Component main = ProgramProperties.getInstance().getMainPanel();
		// Waits until the wait cursor is gone and Copy Sequence is enabled.
		await(() -> main.getCursor().getType() == Cursor.DEFAULT_CURSOR && copyButton(panel).isEnabled());
		SwingUtilities.invokeAndWait(() ->
		{
			findAll(panel, JComboBox.class).get(0).setSelectedItem("5' UTR");
			copyButton(panel).doClick(0);
		});
		// The result is NM_000002's minus-strand 5' UTR, the reverse complement of chr2
		// 2500..3500, so the picked id, not the typed NM_000001, decided the fetch.
		assertEquals(SequenceHandler.reverseComplement(genome("chr2.fa").substring(2500, 3500)), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	// ------------------------------------------------------------ helpers

	/** Fetches the RefSeq entry and copies the part of this type, as a user does. */
	private static String fetch(UCSCRefSeqPanel panel, String refSeqId, String type) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			findAll(panel, JTextField.class).get(0).setText(refSeqId);
			GenesisTestSupport.press(panel, "Fetch Sequence");
		});
		// the wait cursor goes once the sequence is shown, then Copy Sequence is enabled
		Component main = ProgramProperties.getInstance().getMainPanel();
		await(() -> main.getCursor().getType() == Cursor.DEFAULT_CURSOR && copyButton(panel).isEnabled());
		SwingUtilities.invokeAndWait(() ->
		{
			findAll(panel, JComboBox.class).get(0).setSelectedItem(type);
			copyButton(panel).doClick(0);
		});
		// The clipboard text is the result, read as a string.
		return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static AbstractButton copyButton(UCSCRefSeqPanel panel)
	{
		// The first button labelled Copy Sequence. get throws if there is none.
		return findAll(panel, AbstractButton.class).stream().filter(b -> "Copy Sequence".equals(b.getText())).findFirst().get();
	}

	private static String genome(String name) throws Exception
	{
		// Drops the header line and joins the remaining lines without separators, so character i
		// is base i + 1 of the chromosome.
		return Files.readAllLines(new File(DATA + "ucsc/" + name).toPath()).stream().skip(1).collect(Collectors.joining());
	}

	private static List<String> headers(File fasta) throws Exception
	{
		// Only the header lines of a FASTA file, in file order.
		return Files.readAllLines(fasta.toPath()).stream().filter(l -> l.startsWith(">")).collect(Collectors.toList());
	}

	private static void select(DefaultMutableTreeNode node) throws Exception
	{
		// Selects through the JTree, so the tree's selection listeners do the work.
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		// The empty task waits until the events queued by the selection have run before the caller
		// goes on.
		SwingUtilities.invokeAndWait(() -> { });
	}
}

package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.UCSC.UCSCAlignment;
import at.ixdavan.genome.genesis.UCSC.UCSCRefSeqPanel;
import at.ixdavan.genome.genesis.sequence.SequenceHandler;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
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
	private static final String DATA = new File("src/test/resources/testdata").getAbsolutePath() + "/";
	private static Genesis genesis;

	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start("-private");
	}

	@Test
	public void findSequencesOfTheDataSetInAFastaFile() throws Exception
	{
		GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), DATA + "stanford40x6.txt");
		waitFor(() -> genesis.expressionMatrix != null && GenesisTestSupport.item("Find sequences in FASTA file...").isEnabled());
		File out = Files.createTempDirectory("fasta").resolve("found.fa").toFile();

		press("Find sequences in FASTA file...");
		choose(new File(DATA + "genes.fa"));
		choose(out);
		assertTrue(closeDialog().contains("3 of 5 sequences"));

		assertEquals(Arrays.asList(">G003 first gene of the data set", ">G017 kinase", ">G040"), headers(out));
	}

	@Test
	public void filterSequencesOfAFastaFile() throws Exception
	{
		File out = Files.createTempDirectory("fasta").resolve("filtered.fa").toFile();

		press("Filter sequences in FASTA file...");
		List<JTextField> fields = components(dialog(), JTextField.class);
		SwingUtilities.invokeAndWait(() ->
		{
			fields.get(0).setText("10");
			fields.get(2).setText("2");
			fields.get(3).setText(">[GX].*");
		});
		button(dialog(), "OK");
		choose(new File(DATA + "genes.fa"));
		choose(out);
		assertTrue(closeDialog().contains("2 of 5 sequences"));

		// G017 has 4 N, Y200 fails the pattern, G040 is too short
		assertEquals(Arrays.asList(">G003 first gene of the data set", ">X100 not in the data set"), headers(out));
		assertEquals("CCCCGGGGAAAATTTTCCCCGGGGAAAATTTT", Files.readAllLines(out.toPath()).get(3));
	}

	@Test
	public void ucscAlignmentFetchesTheUtrsOfBothStrandsAndIsSaved() throws Exception
	{
		Path dir = Files.createTempDirectory("ucsc");
		for (String name : new String[] { "chr1.axt", "chr2.axt", "chr1.fa", "chr2.fa", "refFlat.txt", "Mapping-02.txt" })
			Files.copy(new File(DATA + "ucsc/" + name).toPath(), dir.resolve(name));

		press("UCSC - Add alignment...");
		List<JTextField> fields = components(dialog(), JTextField.class);
		SwingUtilities.invokeAndWait(() ->
		{
			fields.get(0).setText(dir.toString());
			fields.get(1).setText(dir + "/refFlat.txt");
			fields.get(2).setText("test.alignment");
		});
		button(dialog(), "Ok");
		waitFor(() -> new File(dir + "/test.alignment.info").isFile() && Files.readString(new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml").toPath()).contains("test.alignment"));

		// the alignment node shows the chromosome table the parser wrote
		DefaultMutableTreeNode alignmentNode = (DefaultMutableTreeNode) genesis.ucscFolder.getLastChild();
		assertEquals("UCSCAlignment", ((LeafInfo) alignmentNode.getUserObject()).getXMLNode().getNodeName());
		select(alignmentNode);
		UCSCAlignment alignment = genesis.currentUCSCAlignment;
		assertEquals(2, alignment.getChromosomes().size());
		assertEquals(3900, alignment.getChromosomeAt(0).getEnd());
		assertEquals(1300 + 2500, alignment.getChromosomeAt(0).getBases());
		assertEquals(3900 + 3400, alignment.getTotalLength());

		// the RefSeq mapping lists both transcripts and the data ids mapped to them
		select((DefaultMutableTreeNode) alignmentNode.getFirstChild());
		waitFor(() -> genesis.currentPanel instanceof UCSCRefSeqPanel);
		UCSCRefSeqPanel panel = (UCSCRefSeqPanel) genesis.currentPanel;
		String chr1 = genome("chr1.fa"), chr2 = genome("chr2.fa");

		// plus strand: the 5' UTR is the 1000 bases before the transcription start (1500)
		assertEquals(chr1.substring(500, 1500), fetch(panel, "NM_000001", "5' UTR"));
		assertEquals(chr1.substring(2600, 3600), fetch(panel, "NM_000001", "3' UTR"));
		// minus strand: the 5' UTR lies after the transcription end (2500), reverse complemented
		assertEquals(reverseComplement(chr2.substring(2500, 3500)), fetch(panel, "NM_000002", "5' UTR"));

		// after a restart the tree is built from Genesis.xml again, with the alignment's table
		DefaultMutableTreeNode top = genesis.createTreeNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(ProgramProperties.getInstance().getUserHomePath(), "Genesis.xml")).getDocumentElement());
		UCSCAlignment restored = null;
		for (Enumeration<?> e = top.depthFirstEnumeration(); e.hasMoreElements();)
		{
			LeafInfo leaf = (LeafInfo) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (leaf.getType() == Genesis.MODE_USCS_ALIGNMENT)
				restored = (UCSCAlignment) leaf.getContent().get(0);
		}
		assertEquals("test.alignment", restored.getName());
		assertEquals(3900 + 3400, restored.getTotalLength());
		assertEquals(chr2.substring(1800, 1850), restored.readEntries("2", 1801, 1850).get(0).getSequence(0).substring(50, 100));
	}

	// ------------------------------------------------------------ helpers

	private static String fetch(UCSCRefSeqPanel panel, String refSeqId, String type) throws Exception
	{
		JTextField idField = components(panel, JTextField.class).get(0);
		SequenceHandler before = panel.getSequencePanel().getSequenceHandler();
		SwingUtilities.invokeAndWait(() -> idField.setText(refSeqId));
		SwingUtilities.invokeAndWait(() -> button(panel, "Fetch Sequence").doClick(0));
		waitFor(() -> panel.getSequencePanel().getSequenceHandler() != before);
		SwingUtilities.invokeAndWait(() -> components(panel, JComboBox.class).get(0).setSelectedItem(type));
		return panel.getSelectedSequenceText(panel.getSequencePanel().getSequenceHandler());
	}

	private static String genome(String name) throws Exception
	{
		return Files.readAllLines(new File(DATA + "ucsc/" + name).toPath()).stream().skip(1).collect(Collectors.joining());
	}

	private static String reverseComplement(String s)
	{
		StringBuilder r = new StringBuilder();
		for (char c : new StringBuilder(s).reverse().toString().toCharArray())
			r.append("TGCA".charAt("ACGT".indexOf(c)));
		return r.toString();
	}

	private static List<String> headers(File fasta) throws Exception
	{
		return Files.readAllLines(fasta.toPath()).stream().filter(l -> l.startsWith(">")).collect(Collectors.toList());
	}

	private static void press(String item) throws Exception
	{
		SwingUtilities.invokeLater(() -> GenesisTestSupport.item(item).doClick(0));
	}

	private static void select(DefaultMutableTreeNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> genesis.tree.setSelectionPath(new TreePath(node.getPath())));
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(50);
		assertTrue(condition.call());
	}

	/** @return the dialog shown on top */
	private static JDialog dialog() throws Exception
	{
		JDialog[] found = new JDialog[1];
		waitFor(() ->
		{
			SwingUtilities.invokeAndWait(() ->
			{
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getOwnedWindows().length == 0)
						found[0] = (JDialog) w;
			});
			return found[0] != null;
		});
		return found[0];
	}

	/** Picks the file in the file chooser shown and approves it. */
	private static void choose(File file) throws Exception
	{
		waitFor(() -> !components(dialog(), JFileChooser.class).isEmpty());
		JFileChooser chooser = components(dialog(), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() ->
		{
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Closes the message shown and returns its text. */
	private static String closeDialog() throws Exception
	{
		JDialog message = dialog();
		String text = components(message, javax.swing.JOptionPane.class).get(0).getMessage().toString();
		SwingUtilities.invokeAndWait(message::dispose);
		return text;
	}

	private static AbstractButton button(Container container, String text)
	{
		AbstractButton button = components(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
		if (container instanceof JDialog)
			SwingUtilities.invokeLater(() -> button.doClick(0));
		return button;
	}

	private static <T> List<T> components(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(components((Container) c, type));
		}
		return found;
	}
}

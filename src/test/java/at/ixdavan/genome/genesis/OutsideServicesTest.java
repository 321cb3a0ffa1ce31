package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.PromoserStandIn;
import standin.SequenceServiceStandIn;

/**
 * The Sequence menu's NCBI, SRS and Promoser jobs against their stand-ins, which serve
 * testdata/genbank.fa and testdata/promoser.gb, and the dialogs that edit the settings.
 */
public class OutsideServicesTest
{
	private static final String DATA = "src/test/resources/testdata/";
	private static Genesis genesis;
	private static HttpServer sequences;
	private static HttpServer promoser;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception
	{
		genesis = GenesisTestSupport.start();
		sequences = SequenceServiceStandIn.start(0, new File(DATA + "genbank.fa"));
		promoser = PromoserStandIn.start(0, new File(DATA + "promoser.gb"));
		String host = "http://127.0.0.1:";
		ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", host + sequences.getAddress().getPort() + "/entrez/eutils/efetch.fcgi?db=nucleotide&id=%ID%");
		ProgramProperties.getInstance().getProperties().setProperty("srsUrl", host + sequences.getAddress().getPort() + "/srsbin/cgi-bin/wgetz?-e+-ascii+-sf+fasta+%ID%");
		ProgramProperties.getInstance().getProperties().setProperty("promoserUrl", host + promoser.getAddress().getPort() + "/promoser/");
	}

	@AfterClass
	public static void stop()
	{
		sequences.stop(0);
		promoser.stop(0);
	}

	private static String run(String command, String... answers) throws Exception
	{
		return run(() -> GenesisActionHandler.handleAction(genesis, new ActionEvent(new JMenuItem(command), 0, "")), answers);
	}

	/**
	 * Starts the job on the event thread and answers the dialogs it opens in turn: a file chooser
	 * gets the file, an input dialog the text. Then it waits for the message that ends the job.
	 *
	 * @return the message
	 */
	private static String run(Runnable job, String... answers) throws Exception
	{
		List<Window> seen = new ArrayList<Window>(Arrays.asList(Window.getWindows()));
		SwingUtilities.invokeLater(job);
		for (String answer : answers)
		{
			JDialog dialog = dialog(seen);
			SwingUtilities.invokeAndWait(() ->
			{
				JFileChooser chooser = find(dialog, JFileChooser.class);
				if (chooser != null)
				{
					chooser.setSelectedFile(new File(answer));
					chooser.approveSelection();
				}
				else
				{
					find(dialog, JTextField.class).setText(answer);
					ok(dialog);
				}
			});
		}
		JDialog dialog = dialog(seen);
		String message = String.valueOf(find(dialog, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		return message;
	}

	/**
	 * @return the next dialog that shows and is not yet in the list, which it joins
	 */
	private static JDialog dialog(List<Window> seen) throws Exception
	{
		for (int wait = 0; wait < 200; wait++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !seen.contains(w))
				{
					seen.add(w);
					return (JDialog) w;
				}
		}
		throw new AssertionError("no dialog");
	}

	private static void ok(Container dialog)
	{
		for (AbstractButton button : all(dialog, AbstractButton.class))
			if (button.getText().equals("Ok"))
				button.doClick(0);
	}

	/**
	 * Opens the settings dialog, sets the fields (name, value, ...; "true" ticks a check box) and
	 * presses Ok.
	 */
	private static void edit(String command, String... fields) throws Exception
	{
		List<Window> seen = new ArrayList<Window>(Arrays.asList(Window.getWindows()));
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() ->
		{
			GenesisActionHandler.handleAction(genesis, new ActionEvent(new JMenuItem(command), 0, ""));
			done.countDown();
		});
		JDialog dialog = dialog(seen);
		SwingUtilities.invokeAndWait(() ->
		{
			for (int i = 0; i < fields.length; i += 2)
				for (JComponent field : all(dialog, JComponent.class))
					if (fields[i].equals(field.getName()) && field instanceof JCheckBox)
						((JCheckBox) field).setSelected(Boolean.parseBoolean(fields[i + 1]));
					else if (fields[i].equals(field.getName()))
						((JTextField) field).setText(fields[i + 1]);
			ok(dialog);
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static Properties load(String file) throws Exception
	{
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(new File(ProgramProperties.getInstance().getUserHomePath(), file)))
		{
			properties.load(in);
		}
		return properties;
	}

	private static <T> T find(Container container, Class<T> type)
	{
		List<T> found = all(container, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void ncbiSavesTheSequencesOfTheIdsAndReportsUnknownOnes() throws Exception
	{
		File file = new File(folder.getRoot(), "ncbi.fa");
		String message = run("NCBI - Find sequences...", "NM_011640, XM_0000", file.getPath());
		assertEquals("1 of 2 sequences saved in ncbi.fa\nNot found: XM_0000", message);
		assertTrue(read(file).startsWith(">NM_011640.3 Mus musculus"));
		assertEquals(3, read(file).split("\n").length);
		assertEquals("ncbi.fa", genesis.tree.getLastSelectedPathComponent().toString());
	}

	@Test
	public void srsLooksInTheNamedLibrary() throws Exception
	{
		File file = new File(folder.getRoot(), "srs.fa");
		String message = run("SRS - Find sequences", "genbank:NM_207655 embl:NM_011640", file.getPath());
		assertEquals("1 of 2 sequences saved in srs.fa\nNot found: embl:NM_011640", message);
		assertTrue(read(file).startsWith(">NM_207655.2 "));
	}

	@Test
	public void srsGenBankTakesTheIdsOfTheDataSet() throws Exception
	{
		GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), DATA + "stanford40x6.txt");
		for (int i = 0; i < 200 && genesis.expressionMatrix == null; i++)
			Thread.sleep(50);

		File file = new File(folder.getRoot(), "genbank.fa");
		String message = run("SRS - Find sequences in GenBank", file.getPath());
		assertTrue(message, message.startsWith("2 of 40 sequences saved in genbank.fa\nNot found: genbank:G002, "));
		assertEquals(Arrays.asList(">G001 gene1", ">G003 gene3"), Arrays.asList(read(file).split("\n")[0], read(file).split("\n")[2]));
	}

	@Test
	public void promoserCutsThePromotersAroundTheTranscriptionStartSites() throws Exception
	{
		File file = new File(folder.getRoot(), "promoters");
		Vector<String> ids = new Vector<String>(Arrays.asList("NM_011640", "NM_207655", "Nothing"));
		String message = run(() -> new Thread(() -> GenesisActionHandler.findPromoters(genesis, ids, file)).start());
		assertEquals("2 promoters of 3 ids saved in promoters.part*.fasta\nNo promoter found: Nothing", message);

		String[] fasta = read(new File(file.getPath() + ".part01.fasta")).split("\n");
		assertEquals(">NM_011640_1 NC_STANDIN1:1-1100 +", fasta[0]);
		String genome = read(new File(DATA + "promoser.gb")).replaceAll("(?s).*ORIGIN|[^acgt]", "").toUpperCase();
		assertEquals(genome.substring(0, 60), fasta[1]);
		String log = genesis.logPanel.getLog().getText();
		assertTrue(log.contains("NM_207655: NC_STANDIN1 - TSS 400, 1200 bases"));
		assertTrue(log.contains("No transcription start site found: [Nothing]"));
	}

	@Test
	public void unreachableServiceIsReported() throws Exception
	{
		File file = new File(folder.getRoot(), "none.fa");
		String ncbiUrl = ProgramProperties.getInstance().getNcbiUrl();
		ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", "http://127.0.0.1:1/efetch?id=%ID%");
		try
		{
			assertTrue(run("NCBI - Find sequences...", "NM_011640", file.getPath()).startsWith("The sequence service http://127.0.0.1:1/efetch?id=%ID% cannot be reached"));
			assertFalse(file.exists());
		}
		finally
		{
			ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", ncbiUrl);
		}
	}

	@Test
	public void programPropertiesAreKeptForTheNextStart() throws Exception
	{
		edit("Program properties...", "accessionUrl", "http://127.0.0.1:8087/entry/%ID%", "gradientPainting", "true", "serverMenuEnabled", "true");

		ProgramProperties restarted = new ProgramProperties();
		restarted.setUserHomePath(ProgramProperties.getInstance().getUserHomePath());
		restarted.load();
		assertEquals("http://127.0.0.1:8087/entry/%ID%", restarted.getAccessionUrl());
		assertTrue(restarted.isGradientPainting());
		assertEquals("true", load("server.properties").getProperty("serverMenuEnabled"));
		assertEquals("127.0.0.1", load("server.properties").getProperty("host"));
	}

	@Test
	public void ensemblConnectionPropertiesAreKeptForTheNextStart() throws Exception
	{
		edit(" Ensembl Connection Properties...", "database", "mus_musculus", "password", "secret");

		assertEquals("mus_musculus", load("ensembl.properties").getProperty("database"));
		assertEquals("secret", load("ensembl.properties").getProperty("password"));
		assertEquals("dbuser", load("ensembl.properties").getProperty("user"));
	}
}

/*
 * Runs the private main window against local HTTP servers for the sequence services, Promoser and
 * the feedback service, each started on a free port before the window so that the start-up version
 * check reaches the feedback server. After the start, the service URLs in ProgramProperties are
 * pointed at those ports. Each test loads a small data set or types ids, runs a Sequence, Help or
 * Settings menu item through GenesisTestSupport.run, and checks the messages it shows, the files
 * it writes and the log. Dialogs are answered in the order they open: file choosers by choose,
 * text dialogs by fill, settings dialogs by edit and message boxes by press. A test that changes a
 * shared URL restores it in finally.
 */
package at.ixdavan.genome.genesis;

import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.choose;
import static at.ixdavan.genome.genesis.GenesisTestSupport.fill;
import static at.ixdavan.genome.genesis.GenesisTestSupport.item;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static at.ixdavan.genome.genesis.GenesisTestSupport.menu;
import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static at.ixdavan.genome.genesis.GenesisTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.promoser.PromoserPromoter;
import at.ixdavan.genome.genesis.promoser.PromoserResultHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.FeedbackServerStandIn;
import standin.PromoserStandIn;
import standin.SequenceServiceStandIn;

/**
 * The private window's jobs against the outside services' stand-ins: the Sequence menu's
 * Ensembl (the seeded core database), Promoser (testdata/promoser.gb), NCBI and SRS
 * (testdata/genbank.fa) jobs, the version check and Help › Report a problem, and the dialogs
 * that edit the settings.
 */
public class OutsideServicesTest
{
	/**
	 * Relative to the working directory the tests run in.
	 */
	private static final String DATA = "src/test/resources/testdata/";
	private static Genesis genesis;
	private static HttpServer sequences;
	private static HttpServer promoser;
	private static HttpServer feedback;
	/**
	 * The feedback server stores each report in its own subfolder here, holding report.properties
	 * and the attachments.
	 */
	private static File reports;
	/**
	 * The version announcement shows once at start, so its text is captured in start and checked
	 * by a later test.
	 */
	private static String startMessage;

	/**
	 * The class rule creates the folder before start and deletes it after the class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception
	{
		File versions = folder.newFile("versions.properties");
		Files.writeString(versions.toPath(), "version=9.9.9\n");
		reports = folder.newFolder("reports");
		// Port 0 lets the system pick a free port; the versions file announces 9.9.9.
		feedback = FeedbackServerStandIn.start(0, reports, versions);
		// Must be set before the window starts, because GenesisTestSupport.start fills in its own
		// feedback URL only when this property is unset.
		System.setProperty("genesis.feedback.url", "http://127.0.0.1:" + feedback.getAddress().getPort() + "/FeedbackServer/");
		sequences = SequenceServiceStandIn.start(0, new File(DATA + "genbank.fa"));
		promoser = PromoserStandIn.start(0, new File(DATA + "promoser.gb"));

		// With "-private" the settings folder takes the "-private" suffix; the server menu is
		// enabled but no server connection is configured.
		genesis = GenesisTestSupport.start(new String[] { "-nosplash", "-private" }, "server.properties", "serverMenuEnabled=true\nhost=127.0.0.1\nport=8080\n");
		// the start-up version check announces the newer version
		await(() -> GenesisTestSupport.findDialog() != null);
		JDialog announcement = GenesisTestSupport.findDialog();
		startMessage = String.valueOf(findAll(announcement, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(announcement::dispose);
		String host = "http://127.0.0.1:";
		// Set after the start, so these URLs override whatever the start loaded.
		ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", host + sequences.getAddress().getPort() + "/entrez/eutils/efetch.fcgi?db=nucleotide&id=%ID%");
		ProgramProperties.getInstance().getProperties().setProperty("srsUrl", host + sequences.getAddress().getPort() + "/srsbin/cgi-bin/wgetz?-e+-ascii+-sf+fasta+%ID%");
		ProgramProperties.getInstance().getProperties().setProperty("promoserUrl", host + promoser.getAddress().getPort() + "/promoser/");
	}

	@AfterClass
	public static void stop()
	{
		sequences.stop(0);
		promoser.stop(0);
		feedback.stop(0);
	}

	/**
	 * Opens a data set of these ids.
	 */
	private static void load(String... ids) throws Exception
	{
		// Writes a tab-separated file with header UniqueID, NAME, E1 and one row per id; for "p53"
		// the row is "p53", "p53" and 1.0.
		File file = folder.newFile();
		StringBuilder text = new StringBuilder("UniqueID\tNAME\tE1\n");
		for (String id : ids)
			text.append(id).append('\t').append(id.toLowerCase()).append("\t1.0\n");
		Files.writeString(file.toPath(), text);
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), file.getPath()));
		// A matrix from an earlier test is already loaded, so the wait is for the ids to equal
		// this list in this order.
		await(() -> genesis.expressionMatrix != null && genesis.expressionMatrix.getIds().equals(Arrays.asList(ids)));
	}

	private static Properties settings(String file) throws Exception
	{
		Properties properties = new Properties();
		// Reads the named settings file from the user home, e.g. server.properties or
		// ensembl.properties.
		try (FileInputStream in = new FileInputStream(new File(ProgramProperties.getInstance().getUserHomePath(), file)))
		{
			properties.load(in);
		}
		return properties;
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * @return the answer that sets the named fields (name, value, ...; "true" ticks a check box)
	 *         and presses Ok
	 */
	private static GenesisTestSupport.Answer edit(String... fields)
	{
		return d ->
		{
			// Fields are matched by component name, not by label, in name, value pairs; a check
			// box takes Boolean.parseBoolean of its value, so anything but "true" clears it, and
			// every other named component is cast to JTextField.
			for (int i = 0; i < fields.length; i += 2)
				for (JComponent field : findAll(d, JComponent.class))
					if (fields[i].equals(field.getName()) && field instanceof JCheckBox)
						((JCheckBox) field).setSelected(Boolean.parseBoolean(fields[i + 1]));
					else if (fields[i].equals(field.getName()))
						((JTextField) field).setText(fields[i + 1]);
			GenesisTestSupport.press(d, "Ok");
		};
	}

	@Test
	public void ensemblAnnotatesTheIdsOfTheDataSet() throws Exception
	{
		// Five ids of which the last matches nothing, so its output line stays empty.
		load("ENSMUSG00000059552", "p53", "NM_207655", "ENSMUSG00000000001", "nothing");
		File dir = folder.newFolder("ensembl");
		// Answers are, in turn, the folder chooser and the OK of the result message.
		List<String> messages = run(menu("Annotate dataset with Ensembl..."), choose(dir.getPath()), press("OK"));
		assertTrue(messages.get(0), messages.get(0).startsWith("Ensembl annotations saved in " + dir + "/ensemble.txt"));

		List<String> lines = Files.readAllLines(new File(dir, "ensemble.txt").toPath());
		// Sorted so the check does not depend on the order the lines were written in.
		Collections.sort(lines);
		// Five ids give five lines: ENSMUSG00000059552 and p53 both map to Trp53, NM_207655 maps
		// to Egfr, and the other two give empty lines.
		assertEquals(Arrays.asList("\t", "\t", "ENSMUSG00000020122\tEgfr|NM_207655|Egfr", "ENSMUSG00000059552\tTrp53|Trp53|NM_011640", "ENSMUSG00000059552\tTrp53|Trp53|NM_011640"), lines);
		assertTrue(genesis.logPanel.getLog().getText().contains("Could not get information about item nothing"));
	}

	@Test
	public void promoserCutsThePromotersAroundTheTranscriptionStartSites() throws Exception
	{
		load("NM_011640", "NM_207655", "Nothing");
		File file = new File(folder.getRoot(), "promoters");
		List<String> messages = run(menu("Promoser - Find sequences..."), choose(file.getPath()), press("OK"));
		// Two of three ids yield promoters; the unknown one is listed separately in the same
		// message.
		assertEquals("2 promoters of 3 ids saved in promoters.part*.fasta\nNo promoter found: Nothing", messages.get(0));

		// Output is split into numbered part files; the first is part01.
		String[] fasta = read(new File(file.getPath() + ".part01.fasta")).split("\n");
		assertEquals(">NM_011640_1 NC_STANDIN1:1-1100 +", fasta[0]);
		// Strips everything up to ORIGIN and every character but a, c, g and t, then upper-cases,
		// which yields the plain genome; its first 60 bases must equal the first sequence line,
		// since the promoter covers bases 1 to 1100 on the plus strand.
		String genome = read(new File(DATA + "promoser.gb")).replaceAll("(?s).*ORIGIN|[^acgt]", "").toUpperCase();
		assertEquals(genome.substring(0, 60), fasta[1]);
		// The log reports the transcription start 400 and the length 1200 that the service gave
		// for NM_207655.
		assertTrue(genesis.logPanel.getLog().getText().contains("NM_207655: NC_STANDIN1 - TSS 400, 1200 bases"));
	}

	@Test
	public void promoserReportNumbersMayStandOnTheirOwnLines() throws Exception
	{
		PromoserResultHandler handler = new PromoserResultHandler();
		// The numbers sit between newlines and spaces, so the handler must trim them: "\n  400\n"
		// becomes 400 and " 1200 " becomes 1200.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
			"<PromoserResult>\n<Promoter>\n<TSS>\n  400\n</TSS>\n<Length> 1200 </Length>\n</Promoter>\n</PromoserResult>\n".getBytes(StandardCharsets.UTF_8)), handler);
		PromoserPromoter promoter = (PromoserPromoter)handler.getResult().getPromoters().get(0);
		assertEquals("400 1200", promoter.getTss() + " " + promoter.getLength());
	}

	@Test
	public void ncbiSavesTheSequencesOfTheIdsAndReportsUnknownOnes() throws Exception
	{
		File file = new File(folder.getRoot(), "ncbi.fa");
		// Answers are, in turn, the id dialog with two comma-separated ids, the save chooser and
		// the OK of the result message.
		List<String> messages = run(menu("NCBI - Find sequences..."), fill("Ok", "NM_011640, XM_0000"), choose(file.getPath()), press("OK"));
		assertEquals("1 of 2 sequences saved in ncbi.fa\nNot found: XM_0000", messages.get(0));
		assertTrue(read(file).startsWith(">NM_011640.3 Mus musculus"));
		assertEquals(3, read(file).split("\n").length);
		// The saved file is added to the program tree and selected.
		assertEquals("ncbi.fa", genesis.tree.getLastSelectedPathComponent().toString());
	}

	@Test
	public void srsLooksInTheNamedLibrary() throws Exception
	{
		File file = new File(folder.getRoot(), "srs.fa");
		// Ids carry a library prefix; embl:NM_011640 is reported missing although the NCBI test
		// finds that id, so the lookup uses the named library.
		List<String> messages = run(menu("SRS - Find sequences"), fill("Ok", "genbank:NM_207655 embl:NM_011640"), choose(file.getPath()), press("OK"));
		assertEquals("1 of 2 sequences saved in srs.fa\nNot found: embl:NM_011640", messages.get(0));
		assertTrue(read(file).startsWith(">NM_207655.2 "));
	}

	@Test
	public void srsGenBankTakesTheIdsOfTheDataSet() throws Exception
	{
		load("G001", "G002", "G003");
		// The GenBank item is enabled only once a data set is open, so the test waits for it after
		// loading.
		await(() -> GenesisTestSupport.item("SRS - Find sequences in GenBank").isEnabled());
		File file = new File(folder.getRoot(), "genbank.fa");
		List<String> messages = run(menu("SRS - Find sequences in GenBank"), choose(file.getPath()), press("OK"));
		// Ids from the data set get the "genbank:" prefix, as the not-found entry for G002 shows.
		assertEquals("2 of 3 sequences saved in genbank.fa\nNot found: genbank:G002", messages.get(0));
		assertEquals(Arrays.asList(">G001 gene1", ">G003 gene3"), Arrays.asList(read(file).split("\n")[0], read(file).split("\n")[2]));
	}

	@Test
	public void unreachableServiceIsReported() throws Exception
	{
		File file = new File(folder.getRoot(), "none.fa");
		String ncbiUrl = ProgramProperties.getInstance().getNcbiUrl();
		// Port 1 is taken to have no service listening, so the request fails to connect.
		ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", "http://127.0.0.1:1/efetch?id=%ID%");
		try
		{
			List<String> messages = run(menu("NCBI - Find sequences..."), fill("Ok", "NM_011640"), choose(file.getPath()), press("OK"));
			assertTrue(messages.get(0).startsWith("The sequence service http://127.0.0.1:1/efetch?id=%ID% cannot be reached"));
			// A failed lookup writes no output file.
			assertFalse(file.exists());
		}
		finally
		{
			// Restored in finally so later tests reach the sequence server again even when an
			// assertion fails.
			ProgramProperties.getInstance().getProperties().setProperty("ncbiUrl", ncbiUrl);
		}
	}

	/**
	 * The start-up check announced the stand-in's newer version; a report lands in its store with
	 * the open data set, which is offered only while one is open.
	 */
	@Test
	public void newerVersionIsAnnouncedAndAProblemReportIsStored() throws Exception
	{
		assertEquals("Genesis 9.9.9 is available.", startMessage);

		List<String> boxes = new ArrayList<String>();
		// Closing the data set makes the report dialog offer no dataset attachment.
		SwingUtilities.invokeAndWait(() -> item(" Close").doClick(0));
		run(menu(" Report a problem"), d ->
		{
			for (JCheckBox box : findAll(d, JCheckBox.class))
				boxes.add(box.getText());
			GenesisTestSupport.press(d, "Cancel");
		});
		assertFalse(boxes.toString(), boxes.toString().contains("Attach dataset"));

		load("NM_011640");
		// The data set's file name appears in the attachment check box's label and names the
		// attachment in the stored report.
		String name = new File(genesis.dataSetPath).getName();
		run(menu(" Report a problem"), d ->
		{
			// The report text goes into the only editable text area; the others are read-only.
			for (JTextArea area : findAll(d, JTextArea.class))
				if (area.isEditable())
					area.setText("The image is empty");
			for (JCheckBox box : findAll(d, JCheckBox.class))
				if (box.getText().equals("Attach screenshot") || box.getText().equals("Attach dataset (" + name + ")"))
					box.setSelected(true);
			GenesisTestSupport.press(d, "Ok");
		});
		// The report is stored asynchronously, so the test waits for one subfolder holding
		// report.properties.
		await(() -> reports.list().length == 1 && new File(reports.listFiles()[0], "report.properties").exists());
		assertEquals("UniqueID\tNAME\tE1\nNM_011640\tnm_011640\t1.0\n", read(new File(reports.listFiles()[0], name)));
		Properties fields = new Properties();
		try (FileInputStream in = new FileInputStream(new File(reports.listFiles()[0], "report.properties")))
		{
			fields.load(in);
		}
		assertEquals("The image is empty", fields.getProperty("Text"));
		// The screenshot is as wide as the window, so the whole window was captured.
		assertEquals(genesis.getWidth(), ImageIO.read(new File(reports.listFiles()[0], "screenshot.png")).getWidth());
	}

	@Test
	public void programPropertiesAreKeptForTheNextStart() throws Exception
	{
		// edit sets the fields by component name and presses Ok, which saves the settings.
		run(menu("Program properties..."), edit("accessionUrl", "http://127.0.0.1:8087/entry/%ID%", "gradientPainting", "true", "serverMenuEnabled", "true"));

		// A fresh ProgramProperties loaded from the same user home reads the settings the way the
		// next start would.
		ProgramProperties restarted = new ProgramProperties();
		restarted.setUserHomePath(ProgramProperties.getInstance().getUserHomePath());
		restarted.load();
		assertEquals("http://127.0.0.1:8087/entry/%ID%", restarted.getAccessionUrl());
		assertTrue(restarted.isGradientPainting());
		assertEquals("true", settings("server.properties").getProperty("serverMenuEnabled"));
		// server.properties still holds the host written at start, so saving the dialog keeps keys
		// it did not change.
		assertEquals("127.0.0.1", settings("server.properties").getProperty("host"));
	}

	@Test
	public void ensemblConnectionPropertiesAreKeptForTheNextStart() throws Exception
	{
		// a prefix of the database name; the annotation takes the newest database that starts with it
		run(menu(" Ensembl Connection Properties..."), edit("database", "mus_musculus"));

		assertEquals("mus_musculus", settings("ensembl.properties").getProperty("database"));
		// The user field was not edited and keeps its earlier value.
		assertEquals("dbuser", settings("ensembl.properties").getProperty("user"));
	}
}

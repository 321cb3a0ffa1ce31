/*
 * Drives the Server and Analysis menus of the shared main window against a local Genesis server
 * started on port 8080 with the single account genesis/genesis. start writes server.properties so
 * that the program connects at start with the saved, encrypted password. Each test presses menu
 * items on the event thread while a background answer thread fills in the dialog the item opens.
 * Clustering results are compared with the same HCL, k-means or SVM calculation run in-process.
 * The window, server and result folders are shared by all tests, so folder child counts depend on
 * what earlier steps added and deleted.
 */
package at.ixdavan.genome.genesis;

import static at.ixdavan.genome.genesis.GenesisTestSupport.answer;
import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static at.ixdavan.genome.genesis.GenesisTestSupport.item;
import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.cluster.HCL.GenesisHCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.genesis.cluster.HCL.HCLInitDialog;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.KMC.KMCInitDialog;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.genesis.cluster.SVM.SVMInitDialog;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import standin.GenesisServerStandIn;

/**
 * Jobs of the Genesis server from the Server and Analysis menus, with the server's stand-in on the
 * address of server.properties.
 */
public class GenesisServerTest
{
	/**
	 * GenesisTestSupport keeps one window per run, so if another test class started it first, the
	 * server.properties text given in start is not written.
	 */
	private static Genesis genesis;
	private static GenesisServerStandIn server;
	/**
	 * Absolute path of server.properties in the test user home, read back after the connection
	 * dialog has saved it.
	 */
	private static String settings;

	@BeforeClass
	public static void start() throws Exception
	{
		// The account map holds user genesis with password genesis, which is the pair account(...)
		// enters for the successful login.
		server = GenesisServerStandIn.start(8080, Collections.singletonMap("genesis", "genesis"));
		// The password is saved the way AccountDialog encrypts it, and port=8080 must match the
		// port the server was started on.
		genesis = GenesisTestSupport.start(new String[] { "-nosplash" }, "server.properties", "serverEnabled=true\nserverMenuEnabled=true\nhost=127.0.0.1\nport=8080\nuser=genesis\nsavePassword=true\npassword=" + AccountDialog.encryptPassword("genesis") + "\n");
		// Read only after the start, because GenesisTestSupport.start points user.home at
		// target/test-home.
		settings = ProgramProperties.getInstance().getUserHomePath() + "/server.properties";
	}

	@AfterClass
	public static void stop()
	{
		server.stop();
	}

	@Test
	public void accountAndConnectionDialogsSaveTheirValuesAndRefusalsAreShown() throws Exception
	{
		GenesisServerConnection connection = GenesisServerConnection.getInstance();
		List<String> messages = new ArrayList<String>();
		// With a wrong password, message() records the text of the error box that the refused
		// login shows.
		account("genesis", "wrong", messages);
		assertEquals(Arrays.asList("Could not connect to the Genesis server:\nWrong password for the account genesis"), messages);
		// An empty invokeAndWait lets every event queued before it run, so the label has been
		// updated before it is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(genesis.connectionLabel.isEnabled());

		// No error box is expected here, so messages is null and no JOptionPane answer thread is
		// started.
		account("genesis", "genesis", null);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(genesis.connectionLabel.isEnabled());

		connection.disconnect();
		// The first text field of the PropertiesPanel is taken as the host field, and Ok saves the
		// file.
		answer(PropertiesPanel.class, d ->
		{
			findAll(d, JTextField.class).get(0).setText("localhost");
			press(d, "Ok");
		});
		SwingUtilities.invokeAndWait(() -> item(" Genesis Server Connection Properties...").doClick(0));
		String saved = new String(Files.readAllBytes(new File(settings).toPath()));
		// '=' characters in the saved password appear escaped as "\=", as in Properties files, so
		// the expected text escapes them too.
		assertTrue(saved, saved.contains("host=localhost") && saved.contains("user=genesis") && saved.contains("password=" + AccountDialog.encryptPassword("genesis").replace("=", "\\=")));

		// as at a start: the server takes the account read again, and knows no such job
		connection.readConfiguration();
		// Job id "0" was never created, so the server refuses it with an IOException carrying this
		// message.
		assertEquals("The Genesis server does not know the job 0", assertThrows(IOException.class, () -> connection.getJobState("0")).getMessage());
	}

	@Test
	public void hclAndKMeansJobsLandWithTheClustersOfTheLocalCalculationSurviveARestartAndDelete() throws Exception
	{
		String path = new File("src/test/resources/testdata/kmc-som-line.txt").getAbsolutePath();
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		// Reading runs off the event thread, so the test polls until the matrix exists and the
		// expression image is drawn.
		await(() -> genesis.expressionMatrix != null && genesis.drawingMode == Genesis.MODE_EXPRESSION_IMAGE);
		// The menu item toggles server calculation, which is off at this point.
		SwingUtilities.invokeAndWait(() -> item("Enable server calculation").doClick(0));

		answer(HCLInitDialog.class, d -> press(d, "Ok"));
		SwingUtilities.invokeAndWait(() -> item("Calculate Hierarchical Clustering").doClick(0));
		// The job node appears in HCLFolder at once, while its result reaches clusterTreeFolder
		// only after the server answers.
		assertEquals(1, genesis.HCLFolder.getChildCount());
		await(() -> genesis.clusterTreeFolder.getChildCount() == 1);
		HCL remote = (HCL)((GenesisHCL)result(0)).getClusteringResult();
		// The local HCL uses clustered genes and average linkage so that it runs the same
		// calculation as the dialog's defaults accepted above.
		HCL local = new HCL(genesis.expressionMatrix);
		local.setGenesClustered(true);
		local.setLinkage(HCL.AVERAGE_LINKAGE);
		local.calculateSilently();
		// The two child arrays and the node order must match exactly, so the merge steps of the
		// tree are identical.
		assertArrayEquals(local.getGeneChild1(), remote.getGeneChild1());
		assertArrayEquals(local.getGeneChild2(), remote.getGeneChild2());
		assertArrayEquals(local.getGeneNodeOrder(), remote.getGeneNodeOrder());

		answer(KMCInitDialog.class, d ->
		{
			// runs, randomizations, clusters, iterations
			List<JTextField> fields = findAll(d, JTextField.class);
			// Field 0 gets 3 runs and field 2 gets 2 clusters.
			fields.get(0).setText("3");
			fields.get(2).setText("2");
			for (JCheckBox box : findAll(d, JCheckBox.class))
				box.setSelected(box.getText().equals("Calculate on server"));
			press(d, "Ok");
		});
		SwingUtilities.invokeAndWait(() -> item("Calculate k-means Clustering").doClick(0));
		await(() -> genesis.clusterTreeFolder.getChildCount() == 2);
		// The local job element carries the same parameters as the server job: 2 clusters, 50
		// iterations, 3 runs and 0 randomizations.
		Element job = GenesisServerConnection.getInstance().createJob("KMC", "local", genesis.expressionMatrix);
		job.setAttribute("clusters", "2");
		job.setAttribute("maxIterations", "50");
		job.setAttribute("runs", "3");
		job.setAttribute("randomizations", "0");
		KMC localKMC = new KMC(genesis.expressionMatrix, job);
		localKMC.calculate();
		// Clusters are compared as sets of gene sets, so cluster numbering and gene order do not
		// matter; for example {{0,1},{2}} equals {{2},{1,0}}.
		assertEquals(clusters(localKMC), clusters((KMC)result(1)));

		// the jobs a restart reads; a job whose result was not fetched yet is fetched then
		String jobs = new String(Files.readAllBytes(new File(ProgramProperties.getInstance().getUserHomePath(), "ServerJobs.xml").toPath()));
		// Splitting on the tag gives one piece more than the number of tags, so two stored jobs
		// give 3 pieces and 2 after subtracting one.
		assertEquals(2, jobs.split("<NewServerJOB").length - 1);
		LeafInfo kmcJob = (LeafInfo)((DefaultMutableTreeNode)genesis.KMCFolder.getFirstChild()).getUserObject();
		// Content entries 1 and 2 of the job's LeafInfo give the folder and the file name of the
		// fetched result; deleting that file makes the job look unfetched.
		File handle = new File((String)kmcJob.getContent().get(1), (String)kmcJob.getContent().get(2));
		assertTrue(handle.delete());
		// insertJobNode reads the job XML as a restart does, so the result is fetched again and
		// lands as a third child.
		SwingUtilities.invokeAndWait(() -> genesis.insertJobNode(kmcJob.getXMLNode()));
		await(() -> genesis.clusterTreeFolder.getChildCount() == 3);
		assertEquals(clusters(localKMC), clusters((KMC)result(2)));

		DefaultMutableTreeNode hclJob = (DefaultMutableTreeNode)genesis.HCLFolder.getFirstChild();
		// Content entry 4 is the server job id, used afterwards to check that the job is gone from
		// the file and from the server.
		String id = (String)((LeafInfo)hclJob.getUserObject()).getContent().get(4);
		SwingUtilities.invokeAndWait(() ->
		{
			// The node must be selected first, because the first popup item deletes the selected
			// job.
			genesis.tree.setSelectionPath(new TreePath(hclJob.getPath()));
			((JMenuItem)genesis.jobPopup.getComponent(0)).doClick(0);
		});
		assertEquals(0, genesis.HCLFolder.getChildCount());
		assertEquals(1, genesis.KMCFolder.getChildCount());
		jobs = new String(Files.readAllBytes(new File(ProgramProperties.getInstance().getUserHomePath(), "ServerJobs.xml").toPath()));
		assertFalse(jobs.contains(id));
		// The server forgets the job asynchronously, so the test polls until getJobState throws
		// for that id.
		await(() ->
		{
			try
			{
				GenesisServerConnection.getInstance().getJobState(id);
				return false;
			}
			catch (Exception e)
			{
				return true;
			}
		});

		// Deleting all jobs removes the remaining KMC job, its result file and everything shown in
		// entirePane.
		SwingUtilities.invokeAndWait(() -> item(" Delete all Genesis Server Jobs").doClick(0));
		assertEquals(0, genesis.KMCFolder.getChildCount());
		assertFalse(handle.exists());
		assertEquals(0, genesis.entirePane.getComponentCount());
	}

	@Test
	public void svmJobLandsWithTheClassificationOfTheLocalCalculation() throws Exception
	{
		String path = new File("src/test/resources/testdata/analysis-3sets.txt").getAbsolutePath();
		SwingUtilities.invokeAndWait(() -> GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi("at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi"), path));
		// A null currentDataReader together with the new title marks the end of reading.
		await(() -> genesis.getTitle().endsWith("analysis-3sets.txt") && genesis.currentDataReader == null);
		File examples = new File("target/server-svm-examples.svc").getAbsoluteFile();
		// Each example line holds a gene id and its class: three genes labelled 1 and four
		// labelled -1.
		Files.write(examples.toPath(), "a01\t1\na02\t1\na03\t1\nb01\t-1\nb02\t-1\nc01\t-1\nc02\t-1\n".getBytes());
		// Results left by earlier tests stay in the folder, so counts below are relative to this
		// baseline.
		int results = genesis.clusterTreeFolder.getChildCount();

		// The menu item is a toggle and may have been left on by the HCL test, so it is pressed
		// only when server calculation is off.
		if (!ProgramProperties.getInstance().isServerAvailable())
			SwingUtilities.invokeAndWait(() -> item("Enable server calculation").doClick(0));
		svm(examples);
		assertEquals(1, genesis.SVMFolder.getChildCount());
		await(() -> genesis.clusterTreeFolder.getChildCount() == results + 1);

		// Switching server calculation off makes the second SVM run in-process; it finishes inside
		// the menu action, so no await is needed before the count check.
		SwingUtilities.invokeAndWait(() -> item("Enable server calculation").doClick(0));
		svm(examples);
		assertEquals(results + 2, genesis.clusterTreeFolder.getChildCount());
		// The child at results+1 is the local result and the one at results is the server result;
		// class 0 holds the positively classified genes.
		int[] positives = ((SVM)result(results + 1)).getGenes(0);
		assertTrue(positives.length > 0 && positives.length < 30);
		assertArrayEquals(positives, ((SVM)result(results)).getGenes(0));

		SwingUtilities.invokeAndWait(() -> item(" Delete all Genesis Server Jobs").doClick(0));
	}

	private static void svm(File examples) throws Exception
	{
		answer(SVMInitDialog.class, d ->
		{
			((SVMInitDialog)d).fileButton.setSelected(true);
			((SVMInitDialog)d).fileField.setText(examples.getPath());
			press(d, "Ok");
		});
		SwingUtilities.invokeAndWait(() -> item("Calculate SVM").doClick(0));
	}

	private static Object result(int index)
	{
		// Content entry 0 of a result node's LeafInfo is the clustering or classification object
		// itself.
		return ((LeafInfo)((DefaultMutableTreeNode)genesis.clusterTreeFolder.getChildAt(index)).getUserObject()).getContent().get(0);
	}

	private static Set<Set<Integer>> clusters(KMC kmc)
	{
		Set<Set<Integer>> clusters = new HashSet<Set<Integer>>();
		for (int c = 0; c < kmc.clusterCount; c++)
		{
			Set<Integer> genes = new HashSet<Integer>();
			for (int g : kmc.getGenes(c))
				genes.add(g);
			clusters.add(genes);
		}
		return clusters;
	}

	/**
	 * Enters the account in its dialog from the Server menu; with messages, the error it gives is
	 * added to them.
	 */
	private static void account(String user, String password, List<String> messages) throws Exception
	{
		answer(AccountDialog.class, d ->
		{
			AccountDialog dialog = (AccountDialog)d;
			dialog.setUserName(user);
			dialog.setPassword(password);
			dialog.setSavePassword(true);
			// The message answer thread is started before Ok is pressed, so it is already waiting
			// when the error box opens.
			if (messages != null)
				message(messages);
			press(dialog, "Ok");
		});
		SwingUtilities.invokeAndWait(() -> item(" Genesis Server Account properties...").doClick(0));
	}

	private static void message(List<String> messages)
	{
		answer(JOptionPane.class, d ->
		{
			// The dialog is taken as soon as it holds a JOptionPane; its message is recorded as
			// text and the dialog is disposed instead of being answered.
			messages.add(String.valueOf(findAll(d, JOptionPane.class).get(0).getMessage()));
			d.dispose();
		});
	}
}

/*
 * Drives the cluster menus of private mode against a cluster service started locally on port 8081
 * with the account genesis. start writes server.properties to enable the server menu. It also
 * writes cluster.properties to point at that port with a saved password in encryptPassword form.
 * Both tests share one Genesis and one service, and stop shuts the service down after them. The
 * first test edits the connection and account settings and lists the job definitions. The second
 * sends a FASTA file to repeat masking in two parts and checks the masked text and the result
 * tree.
 */
package at.ixdavan.genome.genesis.clusterclient;

import static at.ixdavan.genome.genesis.GenesisTestSupport.answer;
import static at.ixdavan.genome.genesis.GenesisTestSupport.await;
import static at.ixdavan.genome.genesis.GenesisTestSupport.findAll;
import static at.ixdavan.genome.genesis.GenesisTestSupport.item;
import static at.ixdavan.genome.genesis.GenesisTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.AccountDialog;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisTestSupport;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.GenesisInputDialog;
import at.ixdavan.genome.util.swing.LeafInfo;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.PropertiesPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ClusterServiceStandIn;

/**
 * The computing cluster from the Server menu and RepeatMasker from the Sequence menu (private
 * mode), with the cluster service's stand-in on the address of cluster.properties.
 */
public class ClusterJobsTest
{
	/**
	 * These are static because the class-level setup creates them once for every test.
	 */
	private static Genesis genesis;
	private static ClusterServiceStandIn service;

	@BeforeClass
	public static void start() throws Exception
	{
		// The map gives the service its one account, genesis, with the password genesis; a later
		// test relies on this.
		service = ClusterServiceStandIn.start(8081, Collections.singletonMap("genesis", "genesis"));
		// updateInterval=1 is the starting value that the first test changes to 2.
		genesis = GenesisTestSupport.start(new String[] { "-nosplash", "-private" }, "server.properties", "serverEnabled=true\nserverMenuEnabled=true\n",
			"cluster.properties", "host=127.0.0.1\nport=8081\nupdateInterval=1\nuser=genesis\nsavePassword=true\npassword=" + AccountDialog.encryptPassword("genesis") + "\n");
	}

	@AfterClass
	public static void stop()
	{
		service.stop();
	}

	@Test
	public void clusterDialogsSaveTheirValuesRefuseAWrongPasswordAndShowTheJobDefinitions() throws Exception
	{
		GenesisClusterConnection connection = GenesisClusterConnection.getInstance();
		// The third text field of the properties panel is set to 2, which readConfiguration later
		// reports as the update interval.
		answer(PropertiesPanel.class, d ->
		{
			findAll(d, JTextField.class).get(2).setText("2");
			press(d, "Ok");
		});
		// Menu item labels start with a space, and item looks them up by the full text.
		SwingUtilities.invokeAndWait(() -> item(" Cluster Connection Properties...").doClick(0));

		List<String> messages = new ArrayList<String>();
		// The wrong password comes first. Its login error box is answered by a nested handler that
		// records the message and closes it, so exactly one message is expected before the correct
		// password logs in.
		for (String password : new String[] { "wrong", "genesis" })
		{
			answer(AccountDialog.class, d ->
			{
				((AccountDialog)d).setPassword(password);
				if (password.equals("wrong"))
					answer(JOptionPane.class, error ->
					{
						messages.add(String.valueOf(findAll(error, JOptionPane.class).get(0).getMessage()));
						error.dispose();
					});
				press(d, "Ok");
			});
			SwingUtilities.invokeAndWait(() -> item(" Cluster Account properties...").doClick(0));
		}
		assertEquals(Collections.singletonList("Could not log in to the cluster service:\nWrong password for the cluster account genesis"), messages);

		// as at a start
		connection.readConfiguration();
		assertEquals(2, connection.getUpdateInterval());
		assertEquals("genesis", connection.getPassword());
		assertTrue(new String(Files.readAllBytes(new File(ProgramProperties.getInstance().getUserHomePath(), "cluster.properties").toPath())).contains("user=genesis"));

		// The job definitions appear in a message dialog. Its text becomes the second recorded
		// message, and it must begin with REPEATMASKER and a tab.
		answer(MessageDialog.class, d ->
		{
			messages.add(findAll(d, JTextArea.class).get(0).getText());
			d.dispose();
		});
		SwingUtilities.invokeAndWait(() -> item(" Get Cluster Job Definitions").doClick(0));
		assertTrue(messages.get(1), messages.get(1).startsWith("REPEATMASKER\t"));
	}

	@Test
	public void repeatMaskerMasksThePlantedRepeatsOfEachPartAndAddsItsResultNodes() throws Exception
	{
		// Output files are written next to the input, so the input is placed under target.
		File folder = new File("target/repeatmasker").getAbsoluteFile();
		folder.mkdirs();
		File fasta = new File(folder, "planted.fa");
		// poly-A, CA and ACG repeats of 12 bases, a poly-A of 9 under a header given twice, and
		// a last entry without a line break
		Files.writeString(fasta.toPath(), ">s1 first\nACGTTGCAAAAAAAAAAAAGTCCTAG\n>s2\nGATTCACACACACACAGGT\n>s1 again\nTTGAAAAAAAAACG\n>s4\nCCTACGACGACGACGTT\n>s5 last\nACGTNNNNACGT");

		// Each handler registers the next one before confirming, because the dialogs open one
		// after another: the file chooser, then the species (human), then the number of parts (2).
		answer(JFileChooser.class, d ->
		{
			JFileChooser chooser = findAll(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(fasta);
			chooser.approveSelection();
			answer(GenesisInputDialog.class, species ->
			{
				findAll(species, JTextField.class).get(0).setText("human");
				((GenesisInputDialog)species).onOk();
				answer(GenesisInputDialog.class, parts ->
				{
					findAll(parts, JTextField.class).get(0).setText("2");
					((GenesisInputDialog)parts).onOk();
				});
			});
		});
		SwingUtilities.invokeAndWait(() -> item("Mask sequence with RepeatMasker...").doClick(0));

		// The job runs in the background, so the test polls until one result node exists with four
		// children.
		await(() -> genesis.sequenceInformationFolder.getChildCount() == 1 && ((DefaultMutableTreeNode)genesis.sequenceInformationFolder.getFirstChild()).getChildCount() == 4);
		DefaultMutableTreeNode masked = (DefaultMutableTreeNode)genesis.sequenceInformationFolder.getFirstChild();
		// Each 12-base repeat becomes Ns: the poly-A of s1, the CA run of s2 and the ACG run of
		// s4. The 9-base poly-A under the second s1 header stays, and s5 is unchanged but gains a
		// closing newline.
		assertEquals(">s1 first\nACGTTGCNNNNNNNNNNNNGTCCTAG\n>s2\nGATTNNNNNNNNNNNNGGT\n>s1 again\nTTGAAAAAAAAACG\n>s4\nCCTNNNNNNNNNNNNTT\n>s5 last\nACGTNNNNACGT\n",
			Files.readString(new File(fasta.getPath() + ".masked").toPath()));

		assertEquals(Genesis.MODE_RESULT_TEXT_FILE, ((LeafInfo)masked.getUserObject()).getType());
		// The first three children are chapter nodes, each with four files that must exist on
		// disk.
		for (int part = 0; part < 3; part++)
		{
			DefaultMutableTreeNode partNode = (DefaultMutableTreeNode)masked.getChildAt(part);
			assertEquals(Genesis.MODE_CHAPTER, ((LeafInfo)partNode.getUserObject()).getType());
			assertEquals(4, partNode.getChildCount());
			for (int file = 0; file < 4; file++)
				assertTrue(new File((String)((LeafInfo)((DefaultMutableTreeNode)partNode.getChildAt(file)).getUserObject()).getContent().get(0)).isFile());
		}
		// Child 1 of child 1 is the second chapter's second file, the part02 .out table. Its s4
		// row runs from 4 to 15: CCT occupies bases 1 to 3, so the 12 ACG bases span 4 to 15.
		LeafInfo repeats = (LeafInfo)((DefaultMutableTreeNode)masked.getChildAt(1).getChildAt(1)).getUserObject();
		assertEquals("planted.fa.masked.part02.out", repeats.toString());
		assertTrue(Files.readString(new File((String)repeats.getContent().get(0)).toPath()).contains("s4\t4\t15\t12\t(ACG)n"));
		// The last child of the result is the log file.
		assertEquals(Genesis.MODE_LOG_FILE, ((LeafInfo)((DefaultMutableTreeNode)masked.getLastChild()).getUserObject()).getType());
	}
}

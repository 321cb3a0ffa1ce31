package at.ixdavan.genome.genesis.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.FeedbackServerStandIn;

/**
 * Help › Report a problem and the version check against the feedback stand-in.
 */
public class FeedbackTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportLandsInTheStoreAndVersionIsAnswered() throws Exception
	{
		File store = folder.newFolder("store");
		File versions = folder.newFile("versions.properties");
		try (FileWriter out = new FileWriter(versions))
		{
			out.write("version=2.0.3\nchangelog=all new\n");
		}
		HttpServer server = FeedbackServerStandIn.start(0, store, versions);
		System.setProperty("genesis.feedback.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/FeedbackServer/");

		FeedbackReport report = new FeedbackReport();
		report.setText("The image is empty");
		report.setEmail("me@example.org");
		report.setUid("");
		report.setScreenshot(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB));
		report.setDatafile(new File("src/test/resources/testdata/stanford40x6.txt"));
		assertEquals(SubmitFeedbackClient.RESPONSE.SUCCESS, SubmitFeedbackClient.getInstance().submitFeedback(report));

		File[] reports = store.listFiles();
		assertEquals(1, reports.length);
		Properties fields = new Properties();
		fields.load(new FileInputStream(new File(reports[0], "report.properties")));
		assertEquals("The image is empty", fields.getProperty("Text"));
		assertEquals(40, ImageIO.read(new File(reports[0], "screenshot.png")).getWidth());
		assertTrue(new File(reports[0], "stanford40x6.txt").exists());

		assertEquals("2.0.3", VersionInfoClient.getInstance().getVersion().toString());
		assertEquals("all new", VersionInfoClient.getInstance().getChangelog());

		server.stop(0);
		assertEquals(SubmitFeedbackClient.RESPONSE.CONNECTION_ERROR, SubmitFeedbackClient.getInstance().submitFeedback(report));
	}
}

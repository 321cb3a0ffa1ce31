/*
 * Stand-in for the Genesis feedback and version server that SubmitFeedbackClient and
 * VersionInfoClient call at genesis.feedback.url (the real one is not available here).
 * It stores every feedback report, its text fields (report.properties) and its attachments (the
 * data file under its own name, screenshot.png, sysinfo.png) in a folder of its own below the store
 * folder, and answers the newest version, the changelog and the download link from a local properties file
 * (version=major.minor.patch, changelog, downloadLink).
 *   FeedbackServerStandIn --port 8085 --store <folder> --versions <properties file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.jvnet.mimepull.MIMEMessage;
import org.jvnet.mimepull.MIMEPart;

public class FeedbackServerStandIn
{
	public static void main(String[] args) throws IOException
	{
		String port = ServiceReplies.options(args, "--port").get(0);
		String store = ServiceReplies.options(args, "--store").get(0);
		start(Integer.parseInt(port), new File(store), new File(ServiceReplies.options(args, "--versions").get(0)));
		System.out.println("Feedback stand-in at http://127.0.0.1:" + port + "/FeedbackServer/, reports go to " + store);
	}

	public static HttpServer start(int port, File store, File versionFile) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/FeedbackServer/feedback", exchange -> receive(exchange, store));
		server.createContext("/FeedbackServer/versioninfo", exchange -> versionInfo(exchange, versionFile));
		server.start();
		return server;
	}

	private static synchronized void receive(HttpExchange exchange, File store) throws IOException
	{
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (!exchange.getRequestMethod().equals("POST") || type == null || !type.contains("boundary="))
		{
			ServiceReplies.reply(exchange, 400, "text/plain", "a multipart/form-data POST is expected");
			return;
		}

		File folder = new File(store, new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()));
		folder.mkdirs();
		Properties fields = new Properties();
		MIMEMessage message = new MIMEMessage(exchange.getRequestBody(), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		for (MIMEPart part : message.getAttachments())
		{
			String disposition = part.getHeader("Content-Disposition").get(0);
			String name = disposition.replaceAll(".*; *name=\"([^\"]*)\".*", "$1");
			String fileName = disposition.contains("filename=\"") ? disposition.replaceAll(".*filename=\"([^\"]*)\".*", "$1") : null;
			try (InputStream in = part.readOnce())
			{
				if (part.getContentType() != null && part.getContentType().startsWith("text/plain"))
					fields.setProperty(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
				else
					Files.copy(in, new File(folder, name.equals("file") && fileName != null ? new File(fileName).getName() : name + ".png").toPath());
			}
		}
		try (OutputStream out = new FileOutputStream(new File(folder, "report.properties")))
		{
			fields.store(out, "Feedback report");
		}
		System.out.println("Feedback report stored in " + folder);
		ServiceReplies.reply(exchange, 200, "text/plain", "stored");
	}

	private static void versionInfo(HttpExchange exchange, File versionFile) throws IOException
	{
		ServiceReplies.body(exchange);
		Properties info = new Properties();
		try (InputStream in = new FileInputStream(versionFile))
		{
			info.load(in);
		}
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/changelog"))
			ServiceReplies.reply(exchange, 200, "application/json", info.getProperty("changelog", ""));
		else if (path.endsWith("/downloadlink"))
			ServiceReplies.reply(exchange, 200, "application/json", info.getProperty("downloadLink", ""));
		else
		{
			String[] version = info.getProperty("version", "0.0.0").trim().split("\\.");
			ServiceReplies.reply(exchange, 200, "application/json", "{\"major\":" + Integer.parseInt(version[0]) + ",\"minor\":" + Integer.parseInt(version[1]) + ",\"patch\":"
					+ Integer.parseInt(version[2]) + "}");
		}
	}
}

/*
 * Stand-in for the Genesis server, which is not part of this program: a small local HTTPS server
 * that takes the clustering jobs GenesisServerConnection sends and computes them with the
 * program's own HCL, k-means, SOM and SVM classes, one job after the other. The accounts are given
 * on the command line; jobs are kept in memory only.
 *
 *   mvn -q compile exec:java -Dexec.mainClass=standin.GenesisServerStandIn -Dexec.args="--port 8080 --account genesis:genesis"
 */
package standin;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.HCL.HCL;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.SOM.SOM;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.util.ProgressListener;
import at.ixdavan.genome.util.XMLHandler;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GenesisServerStandIn extends ServiceReplies.JobServer<GenesisServerStandIn.Job>
{
	static class Job extends ServiceReplies.JobServer.Job
	{
		Element request;
		volatile int percent = 0;
		volatile long start = 0;
		volatile long time = 0;
		volatile String message = "";
		volatile String result;
	}

	private GenesisServerStandIn(int port, Map<String, String> accounts) throws IOException
	{
		super(port, accounts, "The Genesis server", "account", Executors.newSingleThreadExecutor());
	}

	/**
	 * @param accounts the passwords by user name
	 */
	public static GenesisServerStandIn start(int port, Map<String, String> accounts) throws IOException
	{
		return new GenesisServerStandIn(port, accounts);
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(ServiceReplies.options(args, "--port").get(0));
		Map<String, String> accounts = ServiceReplies.accounts(args);
		start(port, accounts);
		System.out.println("Genesis server stand-in on 127.0.0.1:" + port + ", accounts " + accounts.keySet());
	}

	/**
	 * @return the state, the percentage done, the milliseconds taken so far and the message
	 */
	String state(Job job)
	{
		return job.state + " " + job.percent + " " + (job.state.equals("RUNNING") ? System.currentTimeMillis() - job.start : job.time) + " " + job.message;
	}

	boolean sendResults(HttpExchange exchange, Job job) throws IOException
	{
		if (job.result == null)
			return false;
		ServiceReplies.reply(exchange, 200, "text/plain", job.result);
		return true;
	}

	/**
	 * Takes an HCL, k-means, SOM or SVM job and queues it.
	 */
	void submit(HttpExchange exchange, String user) throws Exception
	{
		final Job job = new Job();
		job.user = user;
		job.request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();

		String algorithm = job.request.getAttribute("algorithm");
		if (!algorithm.equals("HCL") && !algorithm.equals("KMC") && !algorithm.equals("SOM") && !algorithm.equals("SVM"))
		{
			ServiceReplies.reply(exchange, 400, "text/plain", "The Genesis server does not know the job type " + algorithm);
			return;
		}

		final String id = String.valueOf(newId());
		jobs.put(id, job);
		workers.submit(() -> calculate(id, job));
		ServiceReplies.reply(exchange, 200, "text/plain", id);
	}

	private void calculate(String id, final Job job)
	{
		if (!jobs.containsKey(id))
			return;

		job.start = System.currentTimeMillis();
		job.state = "RUNNING";
		try
		{
			Element request = job.request;
			Element values = (Element)request.getElementsByTagName("Matrix").item(0);
			ExpressionMatrix matrix = new ExpressionMatrix(Integer.parseInt(values.getAttribute("genes")), 0, Integer.parseInt(values.getAttribute("experiments")));
			matrix.setDistanceFunction(Integer.parseInt(values.getAttribute("distanceFunction")));
			matrix.setAbsoluteDistance(Boolean.parseBoolean(values.getAttribute("absoluteDistance")));
			int g = 0;
			for (Node gene = values.getFirstChild(); gene != null; gene = gene.getNextSibling())
				if (gene instanceof Element)
				{
					float[] row = (float[])XMLHandler.decodeArrayFloat(gene.getTextContent());
					for (int e = 0; e < row.length; e++)
						matrix.set(g, e, row[e]);
					g++;
				}

			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			String algorithm = request.getAttribute("algorithm");
			if (algorithm.equals("HCL"))
			{
				HCL hcl = new HCL(matrix);
				hcl.setGenesClustered(Boolean.parseBoolean(request.getAttribute("genes")));
				hcl.setSamplesClustered(Boolean.parseBoolean(request.getAttribute("samples")));
				hcl.setLinkage(Integer.parseInt(request.getAttribute("linkage")));
				hcl.setName(request.getAttribute("title"));
				hcl.computeClustering(new ProgressListener()
				{
					public String getText() { return ""; }
					public void setText(String text) { }
					public void set(int number) { job.percent = number; }
					public void close() { }
					public int getProgressBarUnits() { return 100; }
				});
				document.appendChild(hcl.toXml(document));
			}
			else if (algorithm.equals("SVM"))
			{
				SVM svm = new SVM(matrix, request);
				svm.calculate(Boolean.parseBoolean(request.getAttribute("classify")));
				document.appendChild(svm.toXml(document));
			}
			else
			{
				KMC kmc = algorithm.equals("SOM") ? new SOM(matrix, request) : new KMC(matrix, request);
				kmc.calculate();
				document.appendChild(kmc.toXml(document));
			}

			StringWriter text = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
			job.result = text.toString();
			job.percent = 100;
			job.time = System.currentTimeMillis() - job.start;
			job.state = "FINISHED";
		}
		catch (Exception e)
		{
			job.message = e.toString();
			job.time = System.currentTimeMillis() - job.start;
			job.state = "FAILED";
		}
	}
}

/*
 * Stand-in for the service of the computing cluster, a scheduler that runs jobs on other machines
 * and is not part of this program: a small local HTTPS server that accepts jobs, reports their
 * state and returns their named results, as ClusterJobProcessor asks for them. Its only job type
 * is REPEATMASKER, and RepeatMasker itself is not at hand: the stand-in masks with N the
 * low-complexity runs it finds, stretches of ten or more bases made of one repeated unit of one
 * to three bases (such as AAAAAAAAAA or CACACACACA). The accounts are given on the command line;
 * jobs are kept in memory only.
 *
 *   mvn -q compile exec:java -Dexec.mainClass=standin.ClusterServiceStandIn -Dexec.args="--port 8081 --account genesis:genesis"
 */
package standin;

import at.ixdavan.genome.biojava.fasta.FastaUtils;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ClusterServiceStandIn extends ServiceReplies.JobServer<ClusterServiceStandIn.Job>
{
	/** The shortest run that is masked. */
	public static final int MIN_RUN = 10;

	static class Job extends ServiceReplies.JobServer.Job
	{
		String type;
		Map<String, String> parameters;
		String input;
		volatile Map<String, String> results;
	}

	private ClusterServiceStandIn(int port, Map<String, String> accounts) throws IOException
	{
		super(port, accounts, "The cluster service", "cluster account", Executors.newFixedThreadPool(2));
	}

	/**
	 * @param accounts the passwords by user name
	 */
	public static ClusterServiceStandIn start(int port, Map<String, String> accounts) throws IOException
	{
		return new ClusterServiceStandIn(port, accounts);
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(ServiceReplies.options(args, "--port").get(0));
		Map<String, String> accounts = ServiceReplies.accounts(args);
		start(port, accounts);
		System.out.println("Cluster service stand-in on 127.0.0.1:" + port + ", accounts " + accounts.keySet());
	}

	boolean answerOther(HttpExchange exchange, String[] path) throws IOException
	{
		if (!path[0].equals("definitions"))
			return false;
		ServiceReplies.reply(exchange, 200, "text/plain", "REPEATMASKER\tMasks repeats in DNA sequences (stand-in: runs of " + MIN_RUN + " or more bases of one repeated unit of 1 to 3 bases become N); parameters: input, -species\n");
		return true;
	}

	String state(Job job)
	{
		return job.state;
	}

	void submit(HttpExchange exchange, String user) throws IOException
	{
		final Job job = new Job();
		job.user = user;
		job.parameters = ServiceReplies.parameters(exchange.getRequestURI().getRawQuery());
		job.type = job.parameters.remove("type");
		job.input = ServiceReplies.body(exchange);

		if (!"REPEATMASKER".equals(job.type))
		{
			ServiceReplies.reply(exchange, 400, "text/plain", "The cluster service does not know the job type " + job.type);
			return;
		}

		String id = "job" + newId();
		jobs.put(id, job);
		workers.submit(() ->
		{
			job.state = "RUNNING";
			try
			{
				job.results = maskRepeats(job.input, job.parameters.get("-species"));
				job.state = "FINISHED";
			}
			catch (RuntimeException e)
			{
				job.state = "FAILED " + e;
			}
		});
		ServiceReplies.reply(exchange, 200, "text/plain", id);
	}

	/**
	 * @return the results of a REPEATMASKER job on the FASTA text: "default", the masked
	 *         sequences; "repeatmasker-out", a table of the masked runs; "repeatmasker-error",
	 *         the warnings; "cat", a summary
	 */
	static Map<String, String> maskRepeats(String fasta, String species)
	{
		StringBuilder masked = new StringBuilder();
		StringBuilder table = new StringBuilder("query\tbegin\tend\tlength\trepeat\n");
		StringBuilder warnings = new StringBuilder();
		int bases = 0;
		int maskedBases = 0;

		for (String entry : fasta.split("(^|\n)>"))
		{
			if (entry.trim().isEmpty())
				continue;
			int end = entry.indexOf('\n');
			String header = (end < 0 ? entry : entry.substring(0, end)).trim();
			char[] sequence = (end < 0 ? "" : entry.substring(end + 1)).replaceAll("\\s", "").toCharArray();
			String query = header.split("\\s")[0];
			if (sequence.length == 0)
				warnings.append("No sequence in ").append(query).append("\n");

			int i = 0;
			while (i < sequence.length)
			{
				// the longest run starting here of one unit of 1 to 3 bases
				int bestEnd = i;
				int bestUnit = 1;
				for (int unit = 1; unit <= 3; unit++)
				{
					int j = i + unit;
					while (j < sequence.length && Character.toUpperCase(sequence[j]) == Character.toUpperCase(sequence[j - unit]) && Character.toUpperCase(sequence[j]) != 'N')
						j++;
					if (j - i > bestEnd - i)
					{
						bestEnd = j;
						bestUnit = unit;
					}
				}

				if (bestEnd - i >= MIN_RUN && Character.toUpperCase(sequence[i]) != 'N')
				{
					table.append(query).append("\t").append(i + 1).append("\t").append(bestEnd).append("\t").append(bestEnd - i)
						.append("\t(").append(new String(sequence, i, bestUnit).toUpperCase()).append(")n\n");
					for (int k = i; k < bestEnd; k++)
						sequence[k] = 'N';
					maskedBases += bestEnd - i;
					i = bestEnd;
				}
				else
					i++;
			}
			bases += sequence.length;
			masked.append(FastaUtils.formatFasta(header, new String(sequence)));
		}

		Map<String, String> results = new LinkedHashMap<String, String>();
		results.put("default", masked.toString());
		results.put("repeatmasker-out", table.toString());
		results.put("repeatmasker-error", warnings.toString());
		results.put("cat", "species: " + (species == null ? "" : species) + "\nbases: " + bases + "\nmasked: " + maskedBases + "\n");
		return results;
	}

	/**
	 * Sends the job's named results as the entries of a zip file.
	 */
	boolean sendResults(HttpExchange exchange, Job job) throws IOException
	{
		if (job.results == null)
			return false;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			for (Map.Entry<String, String> result : job.results.entrySet())
			{
				zip.putNextEntry(new ZipEntry(result.getKey()));
				zip.write(result.getValue().getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		exchange.sendResponseHeaders(200, bytes.size());
		try (OutputStream out = exchange.getResponseBody())
		{
			bytes.writeTo(out);
		}
		return true;
	}
}

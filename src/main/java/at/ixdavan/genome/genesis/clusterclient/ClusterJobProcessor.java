package at.ixdavan.genome.genesis.clusterclient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.ExtendedClusterClientInterface;
import at.ixdavan.genome.clusterclient.UserdefinedClusterJob;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.logging.Log;

/**
 * Submits jobs to the computing cluster, waits for them and fetches their results. The cluster
 * service of GenesisClusterConnection speaks HTTPS with the cluster account: a job is posted to
 * /jobs with its type, name and parameters in the query and its standard input as the body, and
 * the answer is its id; /jobs/id gives its state ("QUEUED", "RUNNING", "FINISHED" or "FAILED" and
 * a message) and /jobs/id/results its named results as a zip archive.
 */
public class ClusterJobProcessor
{
	private HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

	private Vector jobs;

	private boolean verbose = false;

	/**
	 * Forgets the registered jobs.
	 */
	public void reset()
	{
		jobs = null;
	}

	/**
	 * Registers the jobs to process.
	 */
	public void setJobs(Vector jobs)
	{
		this.jobs = jobs;
	}

	/**
	 * Saves the job list, with the ids the service gave the jobs, to a file.
	 */
	public void saveJobs(String file, Vector jobs) throws IOException
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			out.writeObject(jobs);
		}
	}

	/**
	 * @return the job list saved in the file, or null if it cannot be read
	 */
	public Vector loadJobs(String file)
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			return (Vector)in.readObject();
		}
		catch (Exception e)
		{
			getLog().error("Could not read the job list " + file + ": " + e);
			return null;
		}
	}

	public boolean jobFileExists(String file)
	{
		return new File(file).isFile();
	}

	public void deleteJobFile(String file)
	{
		new File(file).delete();
	}

	/**
	 * @param verbose whether every state of every job is logged, not only the finished ones
	 */
	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	private Log getLog()
	{
		return ProgramSingleton.getInstance().getLog();
	}

	/**
	 * Opens the session with the cluster service: it must accept the cluster account.
	 * @throws IOException with the service's message when it refuses the account or cannot be
	 *         reached (the message is logged too)
	 */
	public void startProcessing() throws IOException
	{
		request("GET", "/session", null);
	}

	/**
	 * @return the job types the service runs, one a line: the name, a tab and a description
	 */
	public String getJobDefinitions() throws IOException
	{
		return new String(request("GET", "/definitions", null), StandardCharsets.UTF_8);
	}

	/**
	 * Submits the jobs that have no id yet, at most maxReservedProcessors at the same time, and
	 * asks the service for their state every updateInterval seconds until all are done.
	 * @param a unused
	 */
	public void runJobs(Vector jobs, int updateInterval, int maxReservedProcessors, boolean a) throws IOException, InterruptedException
	{
		Vector<UserdefinedClusterJob> waiting = new Vector<UserdefinedClusterJob>();
		Vector<UserdefinedClusterJob> running = new Vector<UserdefinedClusterJob>();
		for (Object job : jobs)
			(((UserdefinedClusterJob)job).getJobId() == null ? waiting : running).add((UserdefinedClusterJob)job);

		int done = 0;
		while (!waiting.isEmpty() || !running.isEmpty())
		{
			while (!waiting.isEmpty() && running.size() < maxReservedProcessors)
			{
				UserdefinedClusterJob job = waiting.remove(0);
				submit(job);
				running.add(job);
			}

			Thread.sleep(updateInterval * 1000L);
			if (ProgramSingleton.getInstance().isCancelled())
				return;

			for (Iterator<UserdefinedClusterJob> i = running.iterator(); i.hasNext();)
			{
				UserdefinedClusterJob job = i.next();
				String state = new String(request("GET", "/jobs/" + job.getJobId(), null), StandardCharsets.UTF_8).trim();

				if (state.startsWith("FINISHED") || state.startsWith("FAILED"))
				{
					i.remove();
					done++;
					if (state.startsWith("FAILED"))
						getLog().error("Job " + job.getUserDefinedJobName() + " (" + job.getJobId() + ") failed: " + state.substring(6).trim());
					else
						getLog().info("Job " + job.getUserDefinedJobName() + " (" + job.getJobId() + ") finished, " + done + " of " + jobs.size() + " done");
				}
				else if (verbose)
					getLog().info("Job " + job.getUserDefinedJobName() + " (" + job.getJobId() + "): " + state);
			}
		}
	}

	private void submit(UserdefinedClusterJob job) throws IOException
	{
		StringBuilder query = new StringBuilder("?type=").append(encode(job.getJobType())).append("&name=").append(encode(job.getUserDefinedJobName()));
		for (Object parameter : job.getParameters().entrySet())
			query.append("&").append(encode("" + ((Map.Entry)parameter).getKey())).append("=").append(encode("" + ((Map.Entry)parameter).getValue()));

		job.setJobId(new String(request("POST", "/jobs" + query, job.getStdInput() == null ? new byte[0] : job.getStdInput()), StandardCharsets.UTF_8).trim());
		getLog().info("Submitted job " + job.getUserDefinedJobName() + " (" + job.getJobId() + ")");
	}

	private static String encode(String text)
	{
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/**
	 * @return the client that fetches a job with its results from the service
	 */
	public ExtendedClusterClientInterface getClusterClient()
	{
		return new ExtendedClusterClientInterface()
		{
			public ClusterJobInterface getJob(ClusterJobInterface job)
			{
				ClusterJob result = new ClusterJob();
				result.setJobId(job.getJobId());
				try (ZipInputStream zip = new ZipInputStream(requestStream("/jobs/" + job.getJobId() + "/results")))
				{
					for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
					{
						File file = File.createTempFile("clusterjob", ".result");
						file.deleteOnExit();
						Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						result.setResultDataHandlerByName(entry.getName(), new DataHandler(new FileDataSource(file)));
					}
				}
				catch (IOException e)
				{
					getLog().error("Could not fetch the results of job " + job.getJobId() + ": " + e.getMessage());
					throw new UncheckedIOException("Could not fetch the results of job " + job.getJobId(), e);
				}
				return result;
			}
		};
	}

	/**
	 * Removes the jobs and their files from the service.
	 * @param tasks the task indices of the jobs to remove, null for all; these jobs have none, so
	 *        all are removed
	 */
	public void cleanup(Vector jobs, int[] tasks) throws IOException
	{
		for (Object job : jobs)
			if (((ClusterJob)job).getJobId() != null)
				request("DELETE", "/jobs/" + ((ClusterJob)job).getJobId(), null);
	}

	private HttpRequest.Builder builder(String path)
	{
		GenesisClusterConnection connection = GenesisClusterConnection.getInstance();
		return HttpRequest.newBuilder(URI.create("https://" + connection.getAddress() + path))
			.timeout(Duration.ofSeconds(60))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((connection.getUser() + ":" + connection.getPassword()).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @param body the data to post, or null
	 * @return the answer of the service
	 * @throws IOException with the service's message if it does not answer with success
	 */
	private byte[] request(String method, String path, byte[] body) throws IOException
	{
		HttpRequest request = builder(path).method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body)).build();
		return check(send(request, HttpResponse.BodyHandlers.ofByteArray())).body();
	}

	private InputStream requestStream(String path) throws IOException
	{
		return check(send(builder(path).GET().build(), HttpResponse.BodyHandlers.ofInputStream())).body();
	}

	private <T> HttpResponse<T> send(HttpRequest request, HttpResponse.BodyHandler<T> handler) throws IOException
	{
		try
		{
			return client.send(request, handler);
		}
		catch (InterruptedException e)
		{
			throw new IOException("Interrupted", e);
		}
		catch (IOException e)
		{
			String message = "The cluster service at " + GenesisClusterConnection.getInstance().getAddress() + " cannot be reached (" + e + ")";
			getLog().error(message);
			throw new IOException(message, e);
		}
	}

	private <T> HttpResponse<T> check(HttpResponse<T> response) throws IOException
	{
		if (response.statusCode() == 200)
			return response;

		Object body = response.body();
		String message = body instanceof byte[] ? new String((byte[])body, StandardCharsets.UTF_8) : new String(((InputStream)body).readAllBytes(), StandardCharsets.UTF_8);
		getLog().error(message);
		throw new IOException(message);
	}
}

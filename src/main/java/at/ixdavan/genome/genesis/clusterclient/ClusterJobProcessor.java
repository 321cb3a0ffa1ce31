package at.ixdavan.genome.genesis.clusterclient;
import at.ixdavan.genome.clusterclient.ExtendedClusterClientInterface;
import java.util.Vector;

/**
 * Submits jobs to the computing cluster, waits for them and fetches their results.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class ClusterJobProcessor
{
	public void reset()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setJobs(Vector jobs)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void saveJobs(String file, Vector jobs)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector loadJobs(String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean jobFileExists(String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void deleteJobFile(String file)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setVerbose(boolean verbose)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void startProcessing()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void runJobs(Vector jobs, int updateInterval, int maxReservedProcessors, boolean a)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public ExtendedClusterClientInterface getClusterClient()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void cleanup(Vector jobs, int[] tasks)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.clusterclient;

import java.io.Serializable;
import java.util.HashMap;
import javax.activation.DataHandler;

/**
 * A job of the cluster service.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class ClusterJob implements ClusterJobInterface, Serializable
{
	public String getJobId()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setJobType(String jobType)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setParameters(HashMap parameters)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public DataHandler getResultDataHandlerByName(String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

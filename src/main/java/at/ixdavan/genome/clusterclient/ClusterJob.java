package at.ixdavan.genome.clusterclient;

import java.io.Serializable;
import java.util.HashMap;
import javax.activation.DataHandler;

/**
 * A job of the cluster service: its type and parameters, the id the service gave it, and the
 * results fetched from the service by name.
 */
public class ClusterJob implements ClusterJobInterface, Serializable
{
	private static final long serialVersionUID = 1L;

	private String jobId;
	private String jobType;
	private HashMap parameters = new HashMap();
	// results are fetched again from the service, they are not saved with the job
	private transient HashMap<String, DataHandler> results = new HashMap<String, DataHandler>();

	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}

	public String getJobType()
	{
		return jobType;
	}

	public void setJobType(String jobType)
	{
		this.jobType = jobType;
	}

	public HashMap getParameters()
	{
		return parameters;
	}

	/**
	 * @param parameters the options of the job type and their values (strings)
	 */
	public void setParameters(HashMap parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * @return the result of that name, or null if the job has none
	 */
	public DataHandler getResultDataHandlerByName(String name)
	{
		return results == null ? null : results.get(name);
	}

	public void setResultDataHandlerByName(String name, DataHandler result)
	{
		if (results == null)
			results = new HashMap<String, DataHandler>();
		results.put(name, result);
	}
}

package at.ixdavan.genome.genesis.comparativegenomics;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * State shared by the long-running processors: the log they write to and the cancel flag.
 */
public class ProgramSingleton
{
	private static ProgramSingleton instance;

	private Log log = LogFactory.getLog(ProgramSingleton.class);

	private boolean cancelled = false;

	public static synchronized ProgramSingleton getInstance()
	{
		if (instance == null)
			instance = new ProgramSingleton();

		return instance;
	}

	/**
	 * @param log the log of the running processor; the cluster job processor writes to it too
	 */
	public void setLog(Log log)
	{
		this.log = log;
	}

	public Log getLog()
	{
		return log;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}

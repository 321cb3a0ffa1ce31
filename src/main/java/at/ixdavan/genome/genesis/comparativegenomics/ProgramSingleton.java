package at.ixdavan.genome.genesis.comparativegenomics;
import org.apache.commons.logging.Log;

/**
 * State shared by the long-running processors: the log and the cancel flag.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class ProgramSingleton
{
	public static ProgramSingleton getInstance()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setLog(Log log)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isCancelled()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

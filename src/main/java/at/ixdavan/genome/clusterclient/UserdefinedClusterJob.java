package at.ixdavan.genome.clusterclient;

/**
 * A cluster job with a user-chosen job type, parameters, input and local result paths.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class UserdefinedClusterJob extends ClusterJob
{
	public void setStdInput(byte[] input)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setUserObject(String userObject)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setUserDefinedJobName(String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getResultFilePath()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setResultFilePath(String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getStdOutputFilePath()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setStdOutputFilePath(String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getStdErrorFilePath()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setStdErrorFilePath(String path)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

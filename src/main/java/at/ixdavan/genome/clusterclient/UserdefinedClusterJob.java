package at.ixdavan.genome.clusterclient;

/**
 * A cluster job with a user-chosen job type, parameters, input and local result paths.
 */
public class UserdefinedClusterJob extends ClusterJob
{
	private static final long serialVersionUID = 1L;

	private byte[] stdInput;
	private String userObject;
	private String userDefinedJobName;
	private String resultFilePath;
	private String stdOutputFilePath;
	private String stdErrorFilePath;

	public byte[] getStdInput()
	{
		return stdInput;
	}

	/**
	 * @param input the data the job reads as its standard input
	 */
	public void setStdInput(byte[] input)
	{
		stdInput = input;
	}

	public void setUserObject(String userObject)
	{
		this.userObject = userObject;
	}

	public String getUserDefinedJobName()
	{
		return userDefinedJobName;
	}

	public void setUserDefinedJobName(String name)
	{
		userDefinedJobName = name;
	}

	public String getResultFilePath()
	{
		return resultFilePath;
	}

	public void setResultFilePath(String path)
	{
		resultFilePath = path;
	}

	public String getStdOutputFilePath()
	{
		return stdOutputFilePath;
	}

	public void setStdOutputFilePath(String path)
	{
		stdOutputFilePath = path;
	}

	public String getStdErrorFilePath()
	{
		return stdErrorFilePath;
	}

	public void setStdErrorFilePath(String path)
	{
		stdErrorFilePath = path;
	}
}

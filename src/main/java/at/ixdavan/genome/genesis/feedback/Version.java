/*
 * Holds a three-part version number, set through the constructor or through the no-argument
 * constructor and setters. toString joins the parts with dots, so 2, 10 and 3 print as 2.10.3, and
 * unset parts stay 0.
 */
package at.ixdavan.genome.genesis.feedback;

/**
 * A program version as the feedback server sends it (JSON bean).
 */
public class Version
{
	private int major;
	private int minor;
	private int patch;

	public Version()
	{
	}

	public Version(int major, int minor, int patch)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public int getMajor()
	{
		return major;
	}

	public void setMajor(int major)
	{
		this.major = major;
	}

	public int getMinor()
	{
		return minor;
	}

	public void setMinor(int minor)
	{
		this.minor = minor;
	}

	public int getPatch()
	{
		return patch;
	}

	public void setPatch(int patch)
	{
		this.patch = patch;
	}

	public String toString()
	{
		return major + "." + minor + "." + patch;
	}
}

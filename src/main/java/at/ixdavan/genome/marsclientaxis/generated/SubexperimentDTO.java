package at.ixdavan.genome.marsclientaxis.generated;

/**
 * A MARS Subexperiment as transferred to the client.
 */
public class SubexperimentDTO
{
	private String name;

	public SubexperimentDTO(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}

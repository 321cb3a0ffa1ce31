package at.ixdavan.genome.marsclientaxis.generated;

/**
 * A MARS Rawbioassay as transferred to the client.
 */
public class RawbioassayDTO
{
	private String name;

	public RawbioassayDTO(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}

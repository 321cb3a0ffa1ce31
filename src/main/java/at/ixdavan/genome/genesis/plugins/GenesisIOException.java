package at.ixdavan.genome.genesis.plugins;

/**
 * Thrown when a data reader cannot open, read or close its source.
 */
public class GenesisIOException extends Exception
{
	public GenesisIOException()
	{
		super();
	}

	public GenesisIOException(String message)
	{
		super(message);
	}
}

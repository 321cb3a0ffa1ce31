package at.ixdavan.genome.util.index;

/**
 * Thrown when an index, header or indexed file cannot be written or read.
 */
public class IndexFileException extends Exception
{
	private static final long serialVersionUID = 1L;

	public IndexFileException(String message)
	{
		super(message);
	}

	public IndexFileException(Throwable cause)
	{
		super(cause);
	}
}

package at.ixdavan.genome.genesis.exceptions;

/**
 * Thrown when a calculation (clustering, correlation) cannot be completed.
 */
public class CalculationFailedException extends Exception
{
	public CalculationFailedException()
	{
		super();
	}

	public CalculationFailedException(String message)
	{
		super(message);
	}
}

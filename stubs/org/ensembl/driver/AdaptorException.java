/* Stand-in for org.ensembl.driver.AdaptorException (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

public class AdaptorException extends Exception
{
	public AdaptorException(String message)
	{
		super(message);
	}

	public AdaptorException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

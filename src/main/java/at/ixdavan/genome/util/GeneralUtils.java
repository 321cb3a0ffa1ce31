package at.ixdavan.genome.util;

/**
 * General helpers.
 */
public class GeneralUtils
{
	/**
	 * The time passed since a start time, as text, e.g. "1 h 2 min 3 s" or "4.5 s".
	 * @param startMillis the start, in milliseconds as System.currentTimeMillis gives it
	 */
	public static String getTime(long startMillis)
	{
		long millis = System.currentTimeMillis() - startMillis;
		long seconds = millis / 1000;
		if (seconds < 60)
			return (millis / 100) / 10.0 + " s";
		if (seconds < 3600)
			return seconds / 60 + " min " + seconds % 60 + " s";
		return seconds / 3600 + " h " + (seconds % 3600) / 60 + " min " + seconds % 60 + " s";
	}
}

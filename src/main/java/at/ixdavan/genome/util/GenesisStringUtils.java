package at.ixdavan.genome.util;

import java.util.Vector;

/**
 * String helpers.
 */
public class GenesisStringUtils
{
	/**
	 * Splits a line at every separator; empty fields are kept, so "a,,b" gives "a", "", "b".
	 */
	public static String[] split(String line, char separator)
	{
		Vector<String> fields = new Vector<String>();
		int start = 0;
		int end;
		while ((end = line.indexOf(separator, start)) >= 0)
		{
			fields.add(line.substring(start, end));
			start = end + 1;
		}
		fields.add(line.substring(start));
		return fields.toArray(new String[fields.size()]);
	}
}

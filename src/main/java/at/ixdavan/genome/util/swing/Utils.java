package at.ixdavan.genome.util.swing;

import java.io.File;

/**
 * Helpers for file choosers.
 */
public class Utils
{
	/**
	 * @return the extension of the file name in lower case, without the dot; null if there is none
	 */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}
}

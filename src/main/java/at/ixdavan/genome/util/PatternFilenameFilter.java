/*
 * Accepts a file name only when the entire name matches a regular expression, given either as a
 * string compiled once or as a ready Pattern; the directory is ignored.
 */
package at.ixdavan.genome.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Filter to accept only files matching a given pattern.
 */
public class PatternFilenameFilter implements FilenameFilter {

	private Pattern pattern = null;
	
	public PatternFilenameFilter(String f) {
		pattern = Pattern.compile(f);
	}
	public PatternFilenameFilter(Pattern f) {
		pattern = f;
	}
	
	
	public boolean accept(File dir, String name) {
		return pattern.matcher(name).matches();
	}
}

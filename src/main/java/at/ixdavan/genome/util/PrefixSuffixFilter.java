/*
 * Accepts directory entries that are regular files, are not on an exact-name exclusion list and
 * match an optional suffix and prefix. A null suffix or prefix imposes no test.
 */
package at.ixdavan.genome.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

public class PrefixSuffixFilter implements FilenameFilter {

    private HashMap<String, Short>  exclusions  =   null;
    private String                  suffix      =   null;
    private String                  prefix      =   null;

    /**
     * Each exclusion becomes a map key; the stored value only marks presence, and duplicates
     * collapse into one key.
     */
    public PrefixSuffixFilter(String prefix, String suffix, String[] exclusions)    {
        this.exclusions = new HashMap<String, Short>();
        for (String exclusion : exclusions)	{
            this.exclusions.put(exclusion, Short.valueOf("1"));
        }
        this.suffix = suffix;
        this.prefix = prefix;
    }

    public PrefixSuffixFilter(String prefix, String suffix)	{
        // Null exclusions make accept skip the exclusion lookup entirely.
        this.exclusions = null;
        this.suffix = suffix;
        this.prefix = prefix;
    }

    @Override
	public boolean accept(File dir, String name) {

        if (name == null)	{
			return false;
		}
        boolean accepted = true;

        if (exclusions != null)  {
            if (exclusions.get(name) != null)   {
				return false;
			}
        }

        // Rebuilds the full path from the directory so isFile checks the real entry; directories
        // and missing paths are rejected.
        File f = new File(dir.getAbsolutePath() + File.separator + name);
        if (!f.isFile())    {
			return false;
		}

        if (suffix != null)
            accepted = name.endsWith(suffix);

        // The prefix test runs only if the suffix test passed, so both must hold: prefix "chr" and
        // suffix ".fa" accept "chr1.fa" but not "chr1.txt".
        if (prefix != null)	{
            if (accepted)
                accepted = name.startsWith(prefix);
        }

        return(accepted);
    }
}

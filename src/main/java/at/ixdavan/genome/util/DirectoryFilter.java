/*
 * FilenameFilter that accepts a name only when it is not in the exclusion set and dir plus
 * separator plus name is an existing directory; names are matched exactly, and the no-argument
 * constructor excludes nothing.
 */
package at.ixdavan.genome.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

/**
 * Accepts only directories whose names are not excluded.
 */
public class DirectoryFilter implements FilenameFilter
{
    HashMap<String,Short> excludedNames = null;

    public DirectoryFilter(String[] excludedNames)
    {
        this.excludedNames = new HashMap<String,Short>();
        for(String s : excludedNames){
            this.excludedNames.put(s,(short)1);
        }
    }

    public DirectoryFilter()
    {
        this.excludedNames = null;
    }

    public boolean accept(File dir, String name)
    {
        if(name == null)
            return false;

        if(excludedNames != null && excludedNames.get(name) != null)
            return false;

        return new File(dir.getAbsolutePath()+File.separator+name).isDirectory();
    }
}

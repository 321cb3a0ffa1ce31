package at.ixdavan.genome.util;

import java.io.File;

/**
 * Class FileChecker:
 * checks whether file exists
 *
 */
public class FileChecker{


    /**
     * True for directories as well as files; a null path throws.
     */
    public static boolean exists(String path) {

    	File myfile = new File(path);
    	return myfile.exists();
    }

    

}

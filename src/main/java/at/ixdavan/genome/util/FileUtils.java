/*
 * Static and instance helpers for files and paths: reading a key from a properties resource on the
 * context class loader, existence checks, deletion, directory creation and recursive deletion,
 * writing a string to a file, counting lines that match a pattern, file-name extension handling,
 * collecting files down to a given depth, and copying files or directory trees. The extension
 * helpers all route through the three-argument replaceFileExtension, and getSubfiles and
 * copyDirectory recurse into subdirectories.
 */
package at.ixdavan.genome.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils
{
    public String getProperty(String keyName)
    {
        // Always reads the resource named clusterclient.properties.
        return getPropertyFromFile(keyName,"clusterclient.properties");
    }
    
    public String getPropertyFromFile(String keyName, String propFileName)
    {
        // The resource is looked up and loaded again on every call; a missing resource gives null.
        URL propFileUrl  = Thread.currentThread().getContextClassLoader().getResource(propFileName);
        if (propFileUrl == null)
        {
            return null;
        }
        Properties props = new Properties();
        InputStream is = null;
        try
        {
            is = propFileUrl.openStream();
            props.load(is);
        }
        catch (IOException e)
        {
            // A read failure is only printed; the key is then looked up in whatever was loaded,
            // possibly nothing, which gives null.
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return props.getProperty(keyName);
    }

    public static boolean exists(String path)
    {
        File myfile = new File(path);
        return myfile.exists();
    }

    public static String getFileName(String absFilePath)
    {
        return new File(absFilePath).getName();
    }

    public static String getFilePathWithType(String absFilePath, String type)
    {
        int typeIndex = absFilePath.lastIndexOf(".");
        // The path must contain a dot, since lastIndexOf gives -1 otherwise and substring then
        // throws; everything after the last dot is replaced, e.g. "/data/run.fa" with "txt" gives
        // "/data/run.txt".
        return absFilePath.substring(0,typeIndex)+"."+type;
    }

    public static boolean deleteFile(String path)
    {
        File myfile = new File(path);
        return myfile.delete();
    }

    /**
     *
     * Deletes all files and subdirectories under dir, then dir itself.
     */
    public static void deleteDirectory(String path)
    {
        File dir = new File(path);
        // listFiles gives null when path is not a directory or cannot be listed; then nothing is
        // deleted, not even path itself.
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        for (int i=0; i<files.length; i++)
        {
            if (files[i].isFile())
            {
                files[i].delete();
            }
            else
            {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories; all delete results are ignored.
                deleteDirectory(files[i].getPath());
                files[i].delete();
            }
        }
        dir.delete();
    }

    /**
     * 
     * Returns directory of the given file
     */
    public static String getDirectory(String filePath)
    {
        File myfile = new File(filePath);
        return myfile.getParent();
    }



    /**
     *
     * creates the directory
     */
    public static boolean createDirectory(String path)
    {
        File myfile = new File(path);
        // mkdirs also creates missing parent directories and returns false when the directory
        // already exists.
        return myfile.mkdirs();
    }
    
    
    public static boolean makeHidden(String path)
    {
        try
        {
            // true means only that the attrib process could be started; its exit status is not
            // read.
            Process p = Runtime.getRuntime().exec("attrib +h \""+path+"\"");
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    
    
    
    public static void writeToFile(File newFile,String newFileLine)
        throws IOException
    {
        writeToFile(newFile,newFileLine,false);
    }
    
    
    public static void writeToFile(File newFile,String newFileLine, boolean append)
        throws IOException
    {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        // An IOException from opening or writing is held so the streams can be closed first and it
        // can then be rethrown; exceptions during close are only printed.
        IOException ioEx = null;
        try{
            fos = new FileOutputStream(newFile,append);
            // Uses the platform default charset; the string is written as is, with no line
            // terminator added.
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(newFileLine);
        }
        catch(IOException ioex){
            ioEx = ioex;
        }

         try{
             if(bw!=null)bw.close();
             if(osw!=null)osw.close();
             if(fos!=null)fos.close();}
         catch(Exception e){
             e.printStackTrace();
         }
         if(ioEx != null){
             throw ioEx;
         }
    }



    
    
    
    public static long countEntries(File inputFile, String entryStartFilter)
            throws IOException
    {
        long result = 0;
        FileInputStream fis = new FileInputStream(inputFile);
        try {
            InputStreamReader in = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(in);

            String strLine;
            String strTemp = null;
            // Each line is trimmed and must match the whole pattern, e.g. with "ID .*" the line "
            // ID x" counts but "x ID y" does not; an empty file gives 0.
            Pattern p = Pattern.compile(entryStartFilter);
            Matcher m;

            if ((strLine = br.readLine()) != null) {
                m = p.matcher(strLine.trim());
                if (m.matches()) {
                    result++;
                }
            }

            while ((strTemp = br.readLine()) != null) {
                m = p.matcher(strTemp.trim());
                if (m.matches()) {
                    result++;
                }
            }

            br.close();
            in.close();
        } finally {
            fis.close();
        }

        return result;

    }
    
    
    
    public static String removeFileExtension(String fileName)
    {
        return replaceFileExtension(fileName,null,null);
    }
    
    public static String replaceFileExtension(String fileName, String newExtension)
    {
        return replaceFileExtension(fileName,null,newExtension);
    }
    
    public static String replaceFileExtension(String fileName, String extension, String newExtension)
    {
        if(extension == null){
            int extensionStartPosition = fileName.lastIndexOf('.');
            // Only a dot after position 0 starts an extension, so ".profile" keeps its whole name;
            // the extension includes the dot, so "reads.fq" with new extension ".gz" gives
            // "reads.gz".
            if(extensionStartPosition > 0){
                extension = fileName.substring(extensionStartPosition);
            }
            else{
                extension="";
            }
        }
        if(newExtension == null){
            newExtension="";
        }
        // A given extension is not checked against the name; only its length is cut from the end,
        // so "a.txt" with "xyz" gives "a.".
        String result = fileName.substring(0,fileName.length()-extension.length());
        result +=newExtension;
        return result;
    }
    
    public static String getExtension(String fileName)
    {
        String ext = "";
        int i = fileName.lastIndexOf(".");
        // Returns the part after the last dot without the dot: "a.tar.gz" gives "gz", while
        // ".hidden" or "name" give an empty string.
        if (i > 0) {
            ext = fileName.substring(i + 1);
        }
        return ext;
    }

    public static List<File> getSubfiles(File root, FilenameFilter filter, int deep)
    {

        // A negative depth yields null, which the recursion below skips; depth 0 returns only
        // root's own files, depth 1 adds the files of its direct subdirectories, and a root that
        // is not a directory gives an empty list.
        if(deep <0)
            return null;

        List<File> result = new ArrayList<File>();

        if(root.isDirectory())
        {
            // filter selects files only, and matching directories are dropped; subdirectories are
            // found by the separate directory filter below, so filter does not need to accept them
            // to be searched.
            for(File d : root.listFiles(filter)){
                if(!d.isDirectory()){
                    result.add(d);
                }
            }

            for(File d : root.listFiles(new FileFilter(){
                                                        public boolean accept(File pathname)
                                                        {
                                                            return pathname.isDirectory();
                                                        }
                                                    }))
            {
                List<File> subResult = getSubfiles(d,filter,deep-1);
                if(subResult!=null){
                    result.addAll(subResult);
                }
            }
        }
        return result;
    }


    /**
     * Method for copying Files from 'from' to 'to'
     * @param from
     * @param to
     * @param recursively
     * @throws IOException
     * @throws Exception
     */
    public static void copyDirectory( File from, File to,  boolean recursively ) throws Exception
    {
        // Check from/to
        if ( from.isDirectory() )
        {
            // The target directory is created even when recursively is false, but then nothing
            // inside it is copied.
            if ( !to.exists() )
            {
                to.mkdirs();
            }

            if ( recursively )
            {
                String[] children = from.list();
                for ( String s : children )
                {
                    File subFrom = new File( from, s );
                    File subTo = new File( to, s );
                    copyDirectory( subFrom, subTo, true );
                }
            }
        }
        else
        {
            // Copy single file
            FileInputStream in = null;
            FileOutputStream out = null;
            byte[] buff = new byte[ 1024 * 4 ];
            int len;
            try
            {
                in = new FileInputStream( from );
                out = new FileOutputStream( to );
                // Copies in 4 KB chunks; an existing target file is overwritten.
                while ( ( len = in.read( buff ) ) >= 0 )
                {
                  out.write( buff, 0, len );
                }
            }
            catch (IOException e)
            {
                // Wraps the failure with both paths, keeping the original exception as cause and
                // its stack trace.
                IOException io = new IOException( "copyFiles: Unable to copy file: " + from.getAbsolutePath() + "to" + to.getAbsolutePath() + "." );
                io.initCause( e );
                io.setStackTrace( e.getStackTrace() );
                throw io;
            }
            finally
            {
                if (in != null) in.close();
                if (out != null) out.close();
            }
        }
    }
}

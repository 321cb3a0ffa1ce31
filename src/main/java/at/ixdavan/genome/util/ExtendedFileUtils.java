/*
 * Adds stream-based helpers to FileUtils: copying DataHandler content into a file, reading a file
 * or DataHandler into a list of non-empty lines optionally filtered by a regular expression, and
 * counting entries with GenericEntryReader. The file readers wrap the file in a FileDataSource and
 * DataHandler and end in readDataHandlerContent, so they apply the same line rules.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class ExtendedFileUtils extends FileUtils
{
    public void writeDataHandleContentIntoFile(DataHandler dataHandler, String outFile,boolean append)
       throws IOException
    {
        if(dataHandler == null){
            throw new IOException("Specified datahandler is null!");
        }
        // The output file is opened before the handler's stream is requested; append true adds to
        // an existing file, false truncates it.
        BufferedOutputStream fos = new BufferedOutputStream (new FileOutputStream(new File(outFile),append));
        InputStream is = null;
        try {
            int count = 0;
            byte buffer [] = new byte[1000];
            is  = dataHandler.getInputStream();
            // Copies in 1000-byte chunks until read signals the end of the stream with -1.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } finally {
            try {
                // Closing the output in this try and the input in the inner finally closes the
                // input stream even if closing the output throws.
                fos.close();
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    public void writeDataHandleContentIntoFile(DataHandler dataHandler, String outFile)
     throws IOException
    {
        writeDataHandleContentIntoFile(dataHandler,outFile,false);
    }

    public static List<String> readFileContent(String fileName, String lineFilter)
            throws IOException
    {
        if(fileName!=null){
            File file = new File(fileName);
            // A null name, a missing path, a directory or an unreadable file all give an empty
            // list rather than an exception.
            if(file!=null && file.isFile() && file.canRead()){
                return readFileContent(file,lineFilter);
            }
        }
        return new ArrayList<String>();
    }

    public static List<String> readFileContent(File file, String lineFilter)
            throws IOException
    {
        if (file != null) {
            FileDataSource fds = new FileDataSource(file);
            if(fds != null){
                return readDataHandlerContent(new DataHandler(fds), lineFilter);
            }
        }
        return new ArrayList<String>();
    }


    public static long countEntries(File inputFile, FormatDefinitionInterface formatDefinition)
            throws GenericEntryReaderException, IOException
    {
        long result = 0;
        FileInputStream inputFileStream = new FileInputStream(inputFile);
        try {
            // The stream is closed here even when counting throws.
            result = countEntries(inputFileStream,formatDefinition);
        } finally {
            inputFileStream.close();
        }
        return result;
    }

    public static long countEntries(InputStream is, FormatDefinitionInterface formatDefinition)
            throws GenericEntryReaderException
    {
        long result = 0;
        // Counts how many times readNextEntry returns non-null before it returns null; the stream
        // is not closed here, so the caller keeps ownership of it.
        GenericEntryReader parser = new GenericEntryReader(is, formatDefinition);
        while(parser.readNextEntry()!=null){
            result++;
        }
        return result;
    }

    public static List<String> readDataHandlerContent(DataHandler dataHandler, String lineFilter)
            throws IOException
    {
        ArrayList<String> result = new ArrayList<String>();
        if (dataHandler != null) {
            InputStream is = dataHandler.getInputStream();
            // Decodes bytes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                Pattern p = null;
                if (lineFilter != null) {
                    p = Pattern.compile(lineFilter);
                }
                // Reads until the end of the stream is reached.
                String currentLine;
                while ((currentLine = reader.readLine()) != null) {
                    // Empty lines are always dropped; with a filter, a line is kept only if the
                    // whole line matches, so the filter "#.*" keeps "#x" but not " #x".
                    if (currentLine != null && currentLine.length() > 0) {
                        if (p != null) {
                            Matcher m = p.matcher(currentLine);
                            if (m.matches()) {
                                result.add(currentLine);
                            }
                        }
                        else {
                            result.add(currentLine);
                        }
                    }
                }
            } finally {
                reader.close();
            }
        }
        return result;
    }
}

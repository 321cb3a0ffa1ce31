package at.ixdavan.genome.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Extends the default-{@link BufferedReader} by updating a pointer, pointing on the
 * position in the RandomAccesFile the reader is just reading..
 * 
 * @see RandomAccessFile
 */
public class BufferedRAFReader
   extends BufferedReader
{
    //*************************************************************************
    // Variables
    //*************************************************************************

    private int    lineTermination = 2;

    /**
     * Counts the characters returned by readLine plus the assumed terminator width; it matches a
     * byte offset only when each character takes one byte.
     */
    private long   filePointer;

    private int    currentLine;

    //*************************************************************************
    // Constructors
    //*************************************************************************

    public BufferedRAFReader(Reader in, int sz)
    {
        super(in, sz);
    }

    public BufferedRAFReader(Reader in)
    {
        super(in);
    }

    //*************************************************************************
    // Public methods
    //*************************************************************************

    /**
     * Checks, what to increment the file-pointer in {@link BufferedRAFReader#readLine()} (1
     * when only '\n' at line-end or 2 when "\r\n" at the end) 
     */
    public void checkLineTermination()
    {
        try
        {
            // The mark limit is doubled until the first line plus its first terminator character
            // fits; any exception is only printed and lineTermination keeps its value.
            int limit = 100;
            int count;
            int c;
            while (true)
            {
                super.mark(limit);
                count = 0;
                c = -1;
                // Reads the line plus one more character, which is the first terminator character.
                // Example: "abc\r\n" gives c=='\r', so 2.
                while (count < limit && (c = super.read()) != -1 && c != '\n' && c != '\r') count++;

                // Uses super.reset so the first line is read again later while filePointer and
                // currentLine stay untouched.
                super.reset();
                if (count < limit) break;
                limit = limit * 2;
            }
            if (c == '\n') lineTermination = 1;
            else if (c == '\r') lineTermination = 2;
            else if (count > 0) System.out.println("Line end termination not recognized!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String readLine() throws IOException
    {
        String line = super.readLine();
        
        if(line == null){
            return null;
        }

        currentLine ++;
        // Example: "abc" with CRLF advances by 3+2=5. Every line is assumed to end like the first,
        // including a last line with no terminator.
        filePointer = filePointer + line.length() + lineTermination;

        return line;
    }

    public int getCurrentLine()
    {
        return currentLine;
    }

    public long getFilePointer()
    {
        return filePointer;
    }

    public int getLineTermination()
    {
        return lineTermination;
    }

    @Override
    public void reset() throws IOException
    {
        // Both counters restart at zero, which fits the stream only when the mark sits at its
        // start.
        super.reset();
        filePointer = 0;
        currentLine = 0;
    }
    
}

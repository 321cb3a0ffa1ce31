/*
 * Reads alignment blocks one after another from a file, tracking the byte range each block
 * occupies. The constructor skips two leading lines. Each readEntry call then consumes a header,
 * its sequence lines and the blank line that ends the block.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class UCSCAlignmentFileReader
{
    private BufferedRAFReader reader = null;
    private int entryCount;
    /**
     * nextPosition is the byte where the next block begins; position is the last byte of the block
     * just read.
     */
    private long nextPosition, position;

    private File f;

    public UCSCAlignmentFileReader(String filename)
    {
        try
        {
            f = new File(filename);
            reader = new BufferedRAFReader( new InputStreamReader(new FileInputStream(f)));
            reader.checkLineTermination();
            // The two lines skipped here come before the first block, so nextPosition starts at
            // that block's first byte.
            reader.readLine();
            reader.readLine();
            nextPosition = reader.getFilePointer();
            entryCount = 0;
        }
        catch(Exception e)
        {
            // A construction failure is printed and passed on to the caller.
            e.printStackTrace();
            throw new RuntimeException("Cannot open alignment file " + filename, e);
        }
    }

    public UCSCAlignmentEntry readEntry()
    {
        UCSCAlignmentEntry entry = null;

        try
        {
            String headerLine = null;

            int i = 0;

            headerLine = reader.readLine();

            String sequenceLine = null;
            Vector<String> sequenceLines = new Vector<String>();
            String[] seqLines = null;

            // Sequence lines are collected up to a blank line, which ends the block.
            while ((sequenceLine = reader.readLine()) != null && sequenceLine.length() > 0)
            {
                sequenceLines.add(sequenceLine);
            }

            // Reaching the end of data before a blank line returns null, so a block not followed
            // by a blank line is not returned.
            if (sequenceLine == null)
            {
                return entry;
            }

            seqLines = new String[sequenceLines.size()];

            for (i = 0; i < seqLines.length; i++)
            {
                seqLines[i] = sequenceLines.get(i);
            }

            // Minus one makes fileEnd the last byte consumed, including the blank line. A block
            // starting at 200 with the pointer at 260 afterwards covers 200 to 259, and the next
            // block starts at 260.
            position = reader.getFilePointer() - 1;

            entry = new UCSCAlignmentEntry(headerLine, seqLines, nextPosition, position);

            nextPosition = position + 1;

            entryCount++;
        }
        catch (Exception e)
        {
            // A read or parse error is passed on to the caller; only end of data yields null.
            e.printStackTrace();
            throw new RuntimeException("Cannot read alignment block after byte " + nextPosition, e);
        }

        return entry;
    }

    /**
     * Close failures are only printed.
     */
    public void close()
    {
        try
        {
            reader.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}

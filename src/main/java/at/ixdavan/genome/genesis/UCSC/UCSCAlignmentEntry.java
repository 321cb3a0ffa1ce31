/*
 * Represents one alignment block: a space-separated header line with nine expected fields, its
 * sequence lines and, for blocks read from a file, the byte range the block occupied. Header
 * fields are kept as text and parsed on each getter call.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.GenesisStringUtils;

public class UCSCAlignmentEntry
{
    private String[] headerFields;
    private String[] sequenceLines;
    private long fileStart, fileEnd;
    private int number;   

    public UCSCAlignmentEntry(String headerLine, String[] sequenceLines, long startPos, long endPos)
    {
        // Header field order used by the getters: 0 block number, 1 target chromosome, 2 and 3
        // target start and end, 4 query chromosome, 5 and 6 query start and end, 7 strand; field 8
        // has no getter.
        this.headerFields = GenesisStringUtils.split(headerLine, ' ');

        // A wrong field count is only printed; construction continues, and a getter that reaches a
        // missing field throws.
        if(headerFields.length != 9)
        {
            System.out.println("ERROR: Header has not 9 members!");
        }

        this.sequenceLines = sequenceLines;
        fileStart = startPos;
        fileEnd = endPos;
        // The number is parsed again from the text before the first space, so a header without a
        // space throws here.
        number = Integer.parseInt(headerLine.substring(0, headerLine.indexOf(" ")));
    }

    /**
     * Builds an entry from text whose first three lines are the header and two sequence lines; the
     * number and the file positions stay zero.
     */
    public UCSCAlignmentEntry(String entryText)
    {
        String[] entryTextLines = entryText.split("\n");
        
        this.headerFields = GenesisStringUtils.split(entryTextLines[0], ' ');

        if(headerFields.length != 9)
        {
            System.out.println("ERROR: Header has not 9 members!");
        }

        this.sequenceLines = new String[2];

        sequenceLines[0] = entryTextLines[1];
        sequenceLines[1] = entryTextLines[2];
    }

    public String getNumberText()
    {
        return headerFields[0];
    }

    public String getChromosome()
    {
        // Drops the first three characters, so chr7 gives 7.
        return headerFields[1].substring(3);
    }

    public long getStart()
    {
        return Long.parseLong(headerFields[2]);
    }

    public long getEnd()
    {
        return Long.parseLong(headerFields[3]);
    }

    public String getQueryChromosome()
    {
        return headerFields[4].substring(3);
    }

    public long getQueryStart()
    {
        return Long.parseLong(headerFields[5]);
    }

    public long getQueryEnd()
    {
        return Long.parseLong(headerFields[6]);
    }

    public long getTargetLength()
    {
        // Both ends are inclusive: start 100 and end 149 give 50.
        return getEnd() - getStart() + 1;
    }

    public long getQueryLength()
    {
        return getQueryEnd() - getQueryStart() + 1;
    }

    public long getSequenceLength()
    {
        return sequenceLines[0].length();
    }

    public String getStrand()
    {
        return headerFields[7];
    }    

    public String getStrandFlag()
    {
        return headerFields[7];
    }

    public String getSequenceLine(int index)
    {
        return sequenceLines[index];
    }

    public long getGenomicStart()
    {
        return getStart();
    }

    public long getGenomicEnd()
    {
        return getEnd();
    }

    public String getSequence(int index)
    {
        return getSequenceLine(index);
    }

    public int getSequenceLineCount()
    {
        return sequenceLines.length;
    }

    public long getFileEnd()
    {
        return fileEnd;
    }

    public void setFileEnd(long fileEnd)
    {
        this.fileEnd = fileEnd;
    }

    public long getFileStart()
    {
        return fileStart;
    }

    public void setFileStart(long fileStart)
    {
        this.fileStart = fileStart;
    }

    public long getFileSpan()
    {
        // Also inclusive: fileStart 200 and fileEnd 259 span 60 bytes.
        return this.fileEnd - this.fileStart + 1;
    }
}

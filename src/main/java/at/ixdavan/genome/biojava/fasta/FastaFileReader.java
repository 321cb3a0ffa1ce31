package at.ixdavan.genome.biojava.fasta;

import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A Reader class for the Fasta Format These files contains a list of proteins
 * string in this format <id> <seq_letters> <id> <seq_letters> <id> <seq_letters>
 */

public class FastaFileReader {

    private BufferedRAFReader reader = null;
    private int entryCount;
    private String header = null;
    private String firstHeader = null;
    private StringBuffer sequenceBuffer = null;
    private long entryStart, entryEnd;
    private File file;
    /**
     * Stays -1 until the constructor measures the first sequence line; readSequence assumes every
     * sequence line has this length.
     */
    private int lineLength = -1;

    public FastaFileReader(String filename) {
        try {

            file = new File(filename);
            reader = new BufferedRAFReader(new InputStreamReader(new FileInputStream(file)));

            // Mark the file start; rewind and readSequence reset to this mark.
            reader.mark(50000);
            reader.readLine(); //skip header

            // The first sequence line sets lineLength. With fewer than two lines, line is null and
            // the exception is only printed.
            String line = reader.readLine();
            lineLength = line.length(); //line length

            reader.reset();
            reader.checkLineTermination();

            // Read the header again after reset, so the first readEntry call starts at the first
            // sequence line.
            line = reader.readLine(); //skip header

            entryStart = 0;
            // substring(1) drops the leading '>'.
            header = line.substring(1);
            firstHeader = header;
            sequenceBuffer = new StringBuffer();
            entryCount = 0;
            
        } catch (Exception e) {
            // Failures are only printed; the object is still created, with its fields unset.
            e.printStackTrace();
        }
    }

    public FastaEntry nextEntry(){
        return readEntry(false);
    }


    /**
     * Returns one entry per call: lines are collected up to the next '>' line, which becomes the
     * header for the following call. With headerOnly the result is always null and sequenceBuffer
     * holds residues without newlines. Returns null at end of file with nothing buffered.
     */
    public FastaEntry readEntry(boolean headerOnly) {

        FastaEntry fastaEntry = null;
        try {

            String line = null;
            while ((line = reader.readLine()) != null) { //read next line

                if (line.startsWith(">") == false) { // not header line

                    sequenceBuffer.append(line);
                    // Newlines stay in the returned sequence, so its length includes them.
                    if (!headerOnly)
                        sequenceBuffer.append("\n");

                    // Updated after every sequence line, so entryEnd marks the last sequence line
                    // read before the next header.
                    entryEnd = reader.getFilePointer() - 1;

                } else { // header line - return last protein
                    
                    if (!headerOnly)
                        fastaEntry = new FastaEntry(header, sequenceBuffer.toString(), entryStart, entryEnd);

                    // The next entry's range starts right after this one's end.
                    entryStart = entryEnd+1;
                    header = line.substring(1);
                    entryCount++;
                    sequenceBuffer = new StringBuffer();
                    // Stop so each call yields one entry; the header just read is held for the
                    // next call.
                    break;

                }

            }

            // Reached with content only at end of file, because a header line empties the buffer
            // before breaking.
            if (sequenceBuffer.length() > 0) { // return last  entry

                if (!headerOnly)
                    fastaEntry = new FastaEntry(header, sequenceBuffer.toString(), entryStart, reader.getFilePointer() - 1);

                // In headerOnly mode the buffer stays filled, so getSubsequence can still index
                // the last sequence.
                if(!headerOnly)
                    sequenceBuffer = new StringBuffer();

            }

        } catch (Exception e) {
            e.printStackTrace();
            fastaEntry = null;
        }

        return fastaEntry;
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the mark set in the constructor, before the first header.
     */
    public void rewind() {
        try {
            reader.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

   
    /**
     * Reads a fasta entry from a given position in the file.
     * @param position where to fetch the sequence
     * @param length length of the pep
     * @return substring from fasta file
     */
    
    public String readSequence(long position, long length) {

        StringBuffer buffer = new StringBuffer();
        try {

            // Resetting the shared reader also moves the point where the next nextEntry call
            // continues.
            reader.reset();

            // position is 1-based within the sequence and assumes one header line before it.
            // Example: header "abc", lineLength 60, terminator width 1, position 125 give 2 line
            // breaks and 5 into the third line, so pos = 4 + 3 + 120 + 5 - 1 = 131; position 60 is
            // the last base of the first line (0 breaks, 60 into it).
            long numLineTerminations = (position - 1) / lineLength;  //number of line terminations before the pep
            long subtraction = (position - 1) % lineLength + 1;   //part of protein on current line

            long pos = firstHeader.length() + 1  // first line
                    + (reader.getLineTermination()) * (numLineTerminations + 1) //line terminations
                    + numLineTerminations * lineLength + subtraction - 1;  //line length without line terminations

            reader.skip(pos);  //skip to current position

            String fraction = null;
            
            // Whole lines are appended without terminators, so the result can run past length; at
            // end of file it can be shorter.
            while (buffer.length() < length) {             //read enough lines
                
                fraction = reader.readLine();               
                if (fraction != null) {
                    buffer.append(fraction);
                } else {
                    break;  // nothing left to read
                }
            }

            return buffer.toString();
            
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns fasta entry, specified by start and length in file.
     * @param start start of sequence
     * @param length length from start
     * @return substring from sequence
     */
    public String getSubsequence(int start, int length) {
        // start and length index sequenceBuffer, which holds newline characters unless the entry
        // was read with headerOnly. A negative start becomes 0 and the end is clipped to the
        // buffer. A start beyond the buffer makes substring throw, and null is returned.
        try {

            // Sanity check
            if (start + length > sequenceBuffer.length()) {
                System.out.println("WARN: Could not fretch entire sequence (sequence length="+sequenceBuffer.length()+", start="+start+", length="+length+", "+(start+length-sequenceBuffer.length())+" missing)! ");
            }

            // Make sure start is within range
            start = Math.max(start, 0);

            return sequenceBuffer.substring(start, Math.min(start + length, sequenceBuffer.length()));
        } catch (Exception e) {
            System.out.println("Start = " + start);
            System.out.println("End   = " + Math.min(start + length, sequenceBuffer.length()) + " (length=" + length + ")");
            System.out.println("Sequence Length = " + sequenceBuffer.length());
            e.printStackTrace();
            return null;
        }
    }
}

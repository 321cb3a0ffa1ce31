/*
 * Cuts the sequences of one or more FASTA files into fixed-size, overlapping windows and writes
 * them all to a single FASTA output file. splitSequences streams each input character by
 * character, filling the current window while also collecting the bases that must carry over into
 * the next one. Each full window, and any remainder at a new header or at end of file, goes
 * through writeChunk with a header that names its base range. The first flag is shared across all
 * inputs, so a line break separates chunks but none comes before the first.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class SequenceSplitter {
    /**
     * Line feed and carriage return codes are skipped, so line wrapping in the input never counts
     * as a base.
     */
    private final int newlineChar = 10;
    private final int carriageReturnChar = 13;
    private final int headerChar = 62; // >

    private int windowSize;
    private int stepSize;
    private int overlap;

    private File[] inputFiles;
    private File outputFile;

    public SequenceSplitter(File[] inputs, File output, int window, int overl) {
        this.outputFile = output;

        this.windowSize = window;
        this.overlap = overl;
        // Each window starts stepSize bases after the previous one; for example, window 10 and
        // overlap 3 give step 7 and windows 1-10, 8-17 and 15-24.
        this.stepSize = this.windowSize - this.overlap;

        this.inputFiles = inputs;
    }

    public void splitSequences() {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(this.outputFile));
            boolean first = true;
            
            for (int n = 0; n != this.inputFiles.length; n++) {
                BufferedReader br = new BufferedReader(new FileReader(
                        this.inputFiles[n]));

                int read;

                String current_header = "";
                int current_base_count = 0;
                int current_given_chunk_count = 0;
                // Counts the bases of the current record and becomes the end position in chunk
                // headers; it is reset at each header.
                int i = 0;

                // bases holds the current window, and rest collects its last overlap bases so they
                // can start the next window.
                Vector<Integer> bases = new Vector<Integer>();
                Vector<Integer> rest = new Vector<Integer>();

                while ((read = br.read()) != -1) {
                    if (read == this.headerChar) {
                        // write the remainder of the previous sequence before starting the next one
                        if (bases.size() - this.overlap > 0) {
                            writeChunk(bw, first,
                                    buildHeader(current_header, i, bases.size()), bases);
                            first = false;
                        }
                        // The '>' was already consumed by read(), so it is put back in front of
                        // the rest of the header line.
                        current_header = ">" + br.readLine();
                        i = 0;
                        current_given_chunk_count = 0;
                        current_base_count = 0;
                        bases.clear();
                        rest.clear();
                    }
                    else {
                    	if ((read != this.newlineChar) && (read != this.carriageReturnChar)) {
	                        // Only bases at window positions stepSize and beyond go to rest, so
	                        // rest holds exactly overlap bases when the window fills.
	                        if (current_base_count >= this.stepSize) {
	                            rest.add(Integer.valueOf(read));
	                        }

                            bases.add(Integer.valueOf(read));
                            i++;

                            current_base_count++;

                        	// A full window is written, then refilled with the carried bases, and
                        	// the count restarts at their number, so the next window needs only
                        	// stepSize new bases.
                        	if (current_base_count == this.windowSize) {
                        		writeChunk(bw,
                        				first,
                        				buildHeader(current_header,i,bases.size()),
                        				bases);

                            	current_given_chunk_count = rest.size();
                            	// reset block array
                            	bases.clear();
                            	// save rest information because we need to add it again to the beginning of the array
                            	bases.addAll(rest);
                            	// reset rest array
                            	rest.clear();

                            	current_base_count = current_given_chunk_count;
                            	current_given_chunk_count = 0;

                            	// the first chunk has been written
                            	first = false;
                            }                            

                        }
                    }
                }
                
                // A remainder no larger than the overlap is only the carried tail of a window
                // already written: 12 bases with window 10 and overlap 3 give 1-10 and then 8-12,
                // while exactly 10 bases leave only 3 carried bases and write nothing more.
                if (bases.size() - this.overlap > 0) {
               		writeChunk(bw, first,
                			buildHeader(current_header, i, bases.size()), bases);
               		first = false;
                }
                
                br.close();
                bw.flush();
            }

            bw.close();
        } catch (Exception ex) {
            // Any failure, such as an unreadable input, is reported on stderr and ends the whole
            // run; the writer is still closed in finally.
            System.err.println(
                "Unexpected error while parsing the input file.");
            ex.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Appends the 1-based range that ends at currentPos; for example, currentPos 17 and size 10
     * give ", 8-17".
     */
    private String buildHeader(String header, int currentPos, int size) {
        return header + ", " + ((currentPos - size) + 1) + "-" +
        	   currentPos;
    }

    /**
     * Writes a header line and then the window's bases on one line; a line break goes before every
     * chunk but the first, so the output has no leading blank line and no trailing newline.
     */
    private void writeChunk(BufferedWriter bw, boolean first,
                            String choppedHeader, Vector<Integer> bases)
        throws Exception {
        if (!first) {
            writeLineBreak(bw);
        }

        writeHeader(bw, choppedHeader);
        writeLineBreak(bw);
        writeSequence(bw, bases);
    }

    private void writeHeader(BufferedWriter bw, String choppedHeader)
        throws Exception {
        bw.append(choppedHeader);
    }

    private void writeSequence(BufferedWriter bw, Vector<Integer> bases)
        throws Exception {
    	
        for (int i = 0; i != bases.size(); i++) {
            // Each stored int is written back as a single character.
            bw.write(bases.get(i).intValue());
        }
    }

    private void writeLineBreak(BufferedWriter bw) throws Exception {
        bw.newLine();
    }
}

/*
 * Holds one FASTA record: its header text, its sequence string and the start and end offsets it
 * covers. Each value can be changed after construction through its setter.
 */
package at.ixdavan.genome.biojava.fasta;

/**
 * A fasta entry
 */
public class FastaEntry {

    private String header;
    private String sequence;

    private long start;
    private long end;

    public FastaEntry(String header, String sequence, long start, long end) {
        this.header = header;
        this.sequence = sequence;
        this.start = start;
        this.end = end;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    /**
     * Both ends count, so start 10 and end 19 give 10. The long difference passes through a String
     * into Integer.parseInt, so a difference beyond the int range throws NumberFormatException
     * rather than wrapping.
     */
    public int getLength(){
        return Integer.parseInt(String.valueOf(end-start)) + 1;
    }

}

/*
 * Forms a chain of sequence writers: a stream either forwards to a next stream or wraps a raw
 * OutputStream that subclasses write to. The base write only forwards along the chain and throws
 * when there is no next stream, even if out is set, so raw-stream writers must override it.
 */
package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;
import java.io.OutputStream;

public class BioSequenceOutputStream<T extends BioSequence> {
    private BioSequenceOutputStream<T> next = null;
    protected OutputStream out = null;

    protected BioSequenceOutputStream(){
    }

    public BioSequenceOutputStream(BioSequenceOutputStream<T> nextStream) throws Exception{
        this.next = nextStream;
    }

    public BioSequenceOutputStream(OutputStream o) throws Exception{
        this.out = o;
    }

    public BioSequenceOutputStream<T> getNext(){
        return this.next;
    }

    /**
     * Flushes and closes the next stream before the raw stream, so closing the head closes the
     * whole chain.
     */
    public void close() throws IOException{
        if(next != null){
            next.flush();
            next.close();
        }
        if(out != null){
            out.flush();
            out.close();
        }
    }

    public void flush() throws IOException{
        if(next != null)
            next.flush();
        if(out != null)
            out.flush();
    }

    public boolean write(T seq) throws IOException{
        if(next != null){
            return next.write(seq);
        }else{
            throw new IOException("Invalid Output Stream!");
        }
    }

}

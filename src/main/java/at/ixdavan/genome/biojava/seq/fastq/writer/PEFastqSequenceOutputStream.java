/*
 * Keeps the two mates of a paired-end read in step by writing them to two FASTQ writers. writePair
 * sends the first record to the first writer and the second record to the second writer, and flush
 * and close act on both writers.
 */
package at.ixdavan.genome.biojava.seq.fastq.writer;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.IOException;

public class PEFastqSequenceOutputStream {

	private FastqSequenceOutputStream firstStream = null;
	private FastqSequenceOutputStream secondStream = null;

	public PEFastqSequenceOutputStream(FastqSequenceOutputStream firstStream, FastqSequenceOutputStream secondStream) throws Exception{
		this.firstStream = firstStream;
		this.secondStream = secondStream;
	}
	
	public void close() throws IOException{
		
		// The finally block flushes and closes the second stream even when flushing or closing the
		// first one throws.
		try{
			if(firstStream != null){
				firstStream.flush();
				firstStream.close();
			}
		} finally {
			if(secondStream != null){
				secondStream.flush();
				secondStream.close();
			}
		}
	}
	
	public void flush() throws IOException{
		
		if(firstStream != null){
			firstStream.flush();
		}
		
		if(secondStream != null){
			secondStream.flush();
		}
	}
	
	public boolean writePair(FastqSequence first, FastqSequence second) throws IOException{
		
		// The first record is written before the second stream is checked, so a null second stream
		// leaves one unmatched record in the first output before the exception.
		if(firstStream == null) throw new IOException("Invalid Output Stream!");
		
		boolean allGoodWriting = firstStream.write(first);
		
		// && short-circuits, so when the first write returns false the second record is not
		// written.
		if(secondStream != null)
			allGoodWriting = allGoodWriting && secondStream.write(second);
		else throw new IOException("Invalid OutputStream!");
		
		return allGoodWriting;
	}
	
	
}

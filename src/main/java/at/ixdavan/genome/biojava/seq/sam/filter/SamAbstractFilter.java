/*
 * Base for SAM record filters. Subclasses decide per record, count passed records in np and report
 * rejects through traceFilteredSequence. That method raises nf and copies the record to the writer
 * while tracing is on. close writes the pass and fail counts to the log stream.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.picard.filter.SamRecordFilter;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public abstract class SamAbstractFilter implements SamRecordFilter {
	private SAMFileWriter writer;
	protected FileOutputStream logStream;
	/**
	 * Stays true only when the two-argument constructor receives both a writer and a log stream.
	 */
	protected boolean trace=true;
	protected long nf=0; //number of filtered sequences
	protected long np=0; //number of passed sequences
	
	public SamAbstractFilter() {
		trace = false;
	}
	
	public SamAbstractFilter(SAMFileWriter writer, FileOutputStream logStream) {
		if (writer==null || logStream==null) trace = false;
			
		
		this.writer = writer;	
		this.logStream = logStream;
	}
	
	@Override
	public abstract boolean filterOut(SAMRecord record);
	
	/**
	 * A pair is filtered out when either record is; both records are counted.
	 */
	@Override
	public boolean filterOut(SAMRecord first, SAMRecord second) {
		// The non-short-circuit | evaluates the second record even when the first already failed.
		return filterOut(first) | (second != null && filterOut(second));
	}
	
	protected void traceFilteredSequence(SAMRecord seq) {
		nf++;
		if (writer != null && trace) writer.addAlignment(seq);
	}

	public void close() throws IOException {
		close(true);
	}
	
	/**
	 * With closefOS false the log stays open, so a subclass can append its own lines and then
	 * close it.
	 */
	protected void close(boolean closefOS) throws IOException {
		// Returns before closing anything when tracing is off, leaving any writer or stream to its
		// owner.
		if (!trace) return;
		
		writer.close();
		if (logStream==null) return;
		

		String msg = "Number of sequences which failed filter:\t" + nf+"\n"+
				 "Number of sequences which passed filter:\t" + np+"\n";
		logStream.write(msg.getBytes());
		if (closefOS)
			logStream.close();
	}	
}

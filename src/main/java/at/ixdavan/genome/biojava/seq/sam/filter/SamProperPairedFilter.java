/*
 * Rejects paired reads that are not properly paired, or whose own read or mate is unmapped.
 * Unpaired reads always pass. The unmapped cases get their own count, which is appended to the log
 * on close.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamProperPairedFilter extends SamAbstractFilter {
	private long pairedWithUnmappedCount = 0;
	
	public SamProperPairedFilter() {
		super();
	}
	
	public SamProperPairedFilter(SAMFileWriter writer, FileOutputStream logStream) {
		super(writer, logStream);
	}
	

	@Override
	public boolean filterOut(SAMRecord rec){
		if (rec == null) return false;
				
		if (rec.getReadPairedFlag()) {
			// The not-proper check runs first, so pairedWithUnmappedCount covers only reads
			// flagged as proper pairs.
			if (rec.getProperPairFlag()==false) {
				traceFilteredSequence(rec);
				return true;
			}
			if (rec.getReadUnmappedFlag() || rec.getMateUnmappedFlag()) {
				traceFilteredSequence(rec);
				pairedWithUnmappedCount++;
				return true;
			}
		}
		np++;
		return false;
	}
	
	
	@Override
	public void close() throws IOException {
		super.close(false); //write "normal" log stream to output stream but do not close it
	
		// Appends the extra count after the pass and fail lines, then closes the stream that the
		// parent left open.
		if (!trace || logStream == null) return ;
		
		String msg = "Number of properly paired reads with at least one read unmapped (handling a bwa \"feature\"):\t" + pairedWithUnmappedCount +"\n";
		logStream.write(msg.getBytes());			
		logStream.close();
	}

}

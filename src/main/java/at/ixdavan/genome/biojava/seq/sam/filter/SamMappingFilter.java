/*
 * Rejects unmapped SAM records. It also counts those that still carry a non-empty CIGAR and adds
 * this count to the log after the standard pass and fail lines.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamMappingFilter extends SamAbstractFilter {
	private int hangOverCount = 0; 
	
	public SamMappingFilter() {
		super();
	}
	
	public SamMappingFilter(SAMFileWriter writer, FileOutputStream statsStream) {
		super(writer, statsStream);
	}
		

	@Override
	public boolean filterOut(SAMRecord rec){
		if (rec == null) return false;
				
		if (rec.getReadUnmappedFlag()) {
			// Only an unmapped record with alignment data in its CIGAR counts as a hang-over.
			// Every unmapped record fails either way.
			if (rec.getCigar().isEmpty()==false) hangOverCount++;
			traceFilteredSequence(rec);
			return true;
		}
		np++;
		return false;		
	}
	
	@Override
	public void close() throws IOException {
		super.close(false); //write "normal" log stream to output stream but do not close it
	
		// Matches the parent's early return, so nothing is written to a log that tracing never
		// used.
		if (!trace || logStream == null) return ;
		
		String msg = "Number of \"hang over\" sequences that also failed filter (due to set ReadUnmappedFlag):\t" + hangOverCount +"\n";
		logStream.write(msg.getBytes());			
		logStream.close();
	}	
}

/*
 * Rejects SAM records marked as duplicates, counting and tracing them. Every other record passes.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamDuplicatesFilter extends SamAbstractFilter {
	
	
	public SamDuplicatesFilter() {
	}
	
	public SamDuplicatesFilter(SAMFileWriter writer, FileOutputStream os) {
		super(writer, os);
	}
	

	@Override
	public boolean filterOut(SAMRecord rec){
		// A null record passes without being counted as passed or failed.
		if (rec == null) return false;
				
		if (rec.getDuplicateReadFlag()) {
			traceFilteredSequence(rec);
			return true;
		}		
		np++;
		return false;
	}
}

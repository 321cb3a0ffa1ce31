/*
 * Filters SAM records by mapping quality against a threshold. The enum sets whether the threshold
 * is a maximum, a minimum or the only allowed value.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamMQFilter extends SamAbstractFilter {
	private int mappingQualityThreshold;
	private MQ_IS comparison;
	
	public enum MQ_IS {MAXIMUM, MINIMUM, EQUAL};
	
	public SamMQFilter(int threshold, MQ_IS comp) {
		mappingQualityThreshold = threshold;
		comparison = comp;
	}
	
	public SamMQFilter(int threshold, MQ_IS comp, SAMFileWriter writer, FileOutputStream logStream) {
		super(writer, logStream);
		mappingQualityThreshold = threshold;
		comparison = comp;
	}
	

	@Override
	public boolean filterOut(SAMRecord rec){
		if (rec == null) return false; 

		// Unmapped reads fail whatever the threshold or mode.
		if (rec.getReadUnmappedFlag()) {
			traceFilteredSequence(rec);
			return true;
		}
				
		int mq = rec.getMappingQuality();
		
		// With threshold 20, mq 30 fails under MAXIMUM and passes under MINIMUM. Under EQUAL only
		// mq 20 passes. A null comparison throws NullPointerException here.
		switch (comparison) {
		case MAXIMUM: if (mq>mappingQualityThreshold) {
					  	traceFilteredSequence(rec);
						return true; 
					  }
					  break;
		
		case MINIMUM: if (mq<mappingQualityThreshold) {
						traceFilteredSequence(rec);
						return true;
					  }
					  break;
					  
		case EQUAL:   if (mq!=mappingQualityThreshold) {
						traceFilteredSequence(rec);
						return true;
					  }
					  break;
		}
		
		np++;
		return false;		
	}
}

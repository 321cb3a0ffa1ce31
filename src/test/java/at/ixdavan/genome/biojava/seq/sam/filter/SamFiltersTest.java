package at.ixdavan.genome.biojava.seq.sam.filter;

import static org.junit.Assert.assertEquals;

import java.io.File;

import net.sf.picard.filter.SamRecordFilter;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;

import org.junit.Test;

/**
 * Runs the five SAM filters on testdata/filters.sam: r2 is a duplicate, r3 unmapped, r4 a proper
 * pair, r5 an improper pair, r6 a proper pair with its mate unmapped, r7 a multiple hit (XA) with
 * one hit in the regions of sam_filter_regions.bed.
 */
public class SamFiltersTest {
	private static final String TESTDATA = "src/test/resources/testdata" + File.separator;

	/**
	 * @return the names of the records the filter keeps
	 */
	private static String kept(SamRecordFilter filter) {
		StringBuilder names = new StringBuilder();
		SAMFileReader reader = new SAMFileReader(new File(TESTDATA + "filters.sam"));
		reader.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);
		for (SAMRecord record : reader)
			if (!filter.filterOut(record))
				names.append(record.getReadName()).append(' ');
		reader.close();
		return names.toString().trim();
	}

	@Test
	public void filtersKeepMatchingRecords() throws Exception {
		assertEquals("r1 r3 r4 r5 r6 r7", kept(new SamDuplicatesFilter()));
		assertEquals("r1 r2 r4 r5 r6 r7", kept(new SamMappingFilter()));
		assertEquals("r1 r2 r6", kept(new SamMQFilter(30, SamMQFilter.MQ_IS.MINIMUM)));
		assertEquals("r1 r2 r3 r4 r7", kept(new SamProperPairedFilter()));
		assertEquals("r1 r4 r6 r7", kept(new SamRegionFilter(new File(TESTDATA + "sam_filter_regions.bed"))));
	}

	/**
	 * chr1 has regions on the forward strand only, chr2 on the reverse strand only; all reads are
	 * forward.
	 */
	@Test
	public void regionFilterConsidersStrand() throws Exception {
		assertEquals("r1 r4", kept(new SamRegionFilter(new File(TESTDATA + "sam_filter_regions_stranded.bed"), true)));
	}

	/**
	 * chr1 0-1000 encloses chr1 100-200; r2 (chr1 300) and r7 (chr1 500) lie in the long region only.
	 */
	@Test
	public void regionFilterFindsEnclosingRegion() throws Exception {
		assertEquals("r1 r2 r4 r7", kept(new SamRegionFilter(new File(TESTDATA + "sam_filter_regions_nested.bed"))));
	}
}

/* Stand-in for org.ensembl.datamodel.Location (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

/**
 * A stretch of a sequence region: first and last base (1-based, inclusive) and strand (1 or -1).
 */
public class Location
{
	private String seqRegionName;
	private int start;
	private int end;
	private int strand;

	public Location(String seqRegionName, int start, int end, int strand)
	{
		this.seqRegionName = seqRegionName;
		this.start = start;
		this.end = end;
		this.strand = strand;
	}

	public int getStart()
	{
		return start;
	}

	public int getEnd()
	{
		return end;
	}

	public int getLength()
	{
		return end - start + 1;
	}

	public String getSeqRegionName()
	{
		return seqRegionName;
	}

	public int getStrand()
	{
		return strand;
	}
}

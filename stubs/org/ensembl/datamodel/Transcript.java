/* Stand-in for org.ensembl.datamodel.Transcript (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

import java.util.List;

/**
 * A transcript of a gene, with the locations of its 3' untranslated region.
 */
public class Transcript
{
	private String accessionID;
	private String bioType;
	private String status;
	private String displayName;
	private List<Location> threePrimeUTR;

	public Transcript(String accessionID, String bioType, String status, String displayName, List<Location> threePrimeUTR)
	{
		this.accessionID = accessionID;
		this.bioType = bioType;
		this.status = status;
		this.displayName = displayName;
		this.threePrimeUTR = threePrimeUTR;
	}

	public String getAccessionID()
	{
		return accessionID;
	}

	public String getBioType()
	{
		return bioType;
	}

	public String getStatus()
	{
		return status;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	/** @return the 3' UTR pieces from 5' to 3', or null for a transcript that is not translated */
	public List<Location> getThreePrimeUTR()
	{
		return threePrimeUTR;
	}
}

/* Stand-in for org.ensembl.datamodel.Gene (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A gene of the core database, with its external references and transcripts.
 */
public class Gene
{
	private String accessionID;
	private String bioType;
	private String source;
	private String displayName;
	private String description;
	private String status;
	private List externalRefs = new ArrayList();
	private List<Transcript> transcripts = new ArrayList<Transcript>();

	public Gene(String accessionID, String bioType, String source, String displayName, String description, String status)
	{
		this.accessionID = accessionID;
		this.bioType = bioType;
		this.source = source;
		this.displayName = displayName;
		this.description = description;
		this.status = status;
	}

	public String getAccessionID()
	{
		return accessionID;
	}

	public String getBioType()
	{
		return bioType;
	}

	public String getSource()
	{
		return source;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getDescription()
	{
		return description;
	}

	public String getStatus()
	{
		return status;
	}

	/** @return the ExternalRefs of the gene */
	public List getExternalRefs()
	{
		return externalRefs;
	}

	public List<Transcript> getTranscripts()
	{
		return transcripts;
	}
}

/* Stand-in for org.ensembl.datamodel.ExternalRef (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

/**
 * A reference to an entry of another database (xref), named by its display label.
 */
public class ExternalRef
{
	private String displayID;

	public ExternalRef(String displayID)
	{
		this.displayID = displayID;
	}

	public String getDisplayID()
	{
		return displayID;
	}
}

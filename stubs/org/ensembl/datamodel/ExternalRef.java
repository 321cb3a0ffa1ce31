/* Stand-in for org.ensembl.datamodel.ExternalRef (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

public interface ExternalRef
{
	String getDisplayID();
}

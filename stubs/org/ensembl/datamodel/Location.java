/* Stand-in for org.ensembl.datamodel.Location (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

public interface Location
{
	int getLength();

	String getSeqRegionName();

	int getStrand();
}

/* Stand-in for org.ensembl.datamodel.Transcript (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

import java.util.List;

public interface Transcript
{
	String getAccessionID();

	String getBioType();

	String getStatus();

	String getDisplayName();

	List<Location> getThreePrimeUTR();
}

/* Stand-in for org.ensembl.datamodel.Gene (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.datamodel;

import java.util.List;

public interface Gene
{
	String getAccessionID();

	String getBioType();

	String getSource();

	String getDisplayName();

	String getDescription();

	String getStatus();

	List getExternalRefs();

	List<Transcript> getTranscripts();
}

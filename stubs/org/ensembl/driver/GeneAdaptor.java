/* Stand-in for org.ensembl.driver.GeneAdaptor (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

import java.util.List;
import org.ensembl.datamodel.Gene;

public interface GeneAdaptor
{
	Gene fetch(String accessionID) throws AdaptorException;

	List fetchBySynonym(String synonym) throws AdaptorException;
}

/* Stand-in for org.ensembl.driver.SequenceAdaptor (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;

public interface SequenceAdaptor
{
	Sequence fetch(Location location) throws AdaptorException;
}

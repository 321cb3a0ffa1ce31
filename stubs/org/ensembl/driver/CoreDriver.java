/* Stand-in for org.ensembl.driver.CoreDriver (Ensembl Java API "ensj", not served by a registry); only the members this project calls. */
package org.ensembl.driver;

public interface CoreDriver
{
	GeneAdaptor getGeneAdaptor() throws AdaptorException;

	SequenceAdaptor getSequenceAdaptor() throws AdaptorException;
}

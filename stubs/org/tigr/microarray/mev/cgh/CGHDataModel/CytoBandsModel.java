/* Stand-in for org.tigr.microarray.mev.cgh.CGHDataModel.CytoBandsModel (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cgh.CGHDataModel;

public class CytoBandsModel
{
}

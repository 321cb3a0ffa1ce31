/* Stand-in for org.tigr.microarray.mev.resources.SupportFileAccessError (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.resources;

public class SupportFileAccessError extends Exception
{
}

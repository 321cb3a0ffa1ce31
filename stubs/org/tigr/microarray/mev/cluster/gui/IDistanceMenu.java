/* Stand-in for org.tigr.microarray.mev.cluster.gui.IDistanceMenu (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.gui;

public interface IDistanceMenu
{
}

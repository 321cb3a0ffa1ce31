/* Stand-in for org.tigr.microarray.mev.cluster.gui.IDisplayMenu (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.gui;

public interface IDisplayMenu
{
}

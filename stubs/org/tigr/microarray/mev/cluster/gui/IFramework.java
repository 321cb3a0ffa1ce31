/* Stand-in for org.tigr.microarray.mev.cluster.gui.IFramework (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.gui;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;
import org.systemsbiology.gaggle.core.datatypes.Network;
import org.tigr.microarray.mev.cgh.CGHDataModel.CytoBandsModel;
import org.tigr.microarray.mev.cluster.clusterUtil.Cluster;

public interface IFramework
{
	ICGHDisplayMenu getCghDisplayMenu();

	CytoBandsModel getCytoBandsModel();

	Rectangle getViewerBounds();

	void broadcastGeneCluster(Experiment experiment, int[] rows, int[] columns);

	void broadcastGeneClusters(Cluster[] clusters);

	void broadcastGeneClusterToGenomeBrowser(Experiment experiment, int[] rows, int[] columns);

	void autoStoreClusters(int first, int second);

	void storeClusterWithoutDialog(int[] indices, String source, String clusterId, String label, String description, String color, int clusterType);

	void broadcastNet(Network network);

	void broadcastNetwork(Vector<int[]> interactions, Vector<String> types, Vector<Boolean> directionals);

	void broadcastNamelist(Cluster[] clusters);

	void broadcastNamelist(Experiment experiment, int[] indices);

	Color storeCluster(int[] indices, Experiment experiment, int clusterType, Color color);

	boolean requestGaggleConnect();

	boolean isGaggleConnected();
}

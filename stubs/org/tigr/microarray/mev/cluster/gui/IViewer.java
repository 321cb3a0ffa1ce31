/* Stand-in for org.tigr.microarray.mev.cluster.gui.IViewer (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.gui;

import javax.swing.JComponent;

public interface IViewer
{
	JComponent getContentComponent();

	JComponent getHeaderComponent();

	JComponent getRowHeaderComponent();

	JComponent getCornerComponent(int cornerIndex);

	void onSelected(IFramework framework);

	void onDataChanged(IData data);

	void onDeselected();
}

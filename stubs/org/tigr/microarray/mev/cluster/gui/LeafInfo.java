/* Stand-in for org.tigr.microarray.mev.cluster.gui.LeafInfo (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.gui;

public class LeafInfo
{
	private String name;
	private IViewer viewer;
	private Object userObject;

	public LeafInfo(String name, IViewer viewer, Object userObject)
	{
		this.name = name;
		this.viewer = viewer;
		this.userObject = userObject;
	}

	public Object getUserObject()
	{
		return userObject;
	}

	public IViewer getViewer()
	{
		return viewer;
	}

	public String toString()
	{
		return name;
	}
}

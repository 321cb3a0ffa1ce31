/* Stand-in for org.tigr.microarray.mev.ResultTree (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev;

import java.util.Enumeration;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ResultTree extends JTree
{
	public ResultTree()
	{
		super();
	}

	/** Returns the first node of the model whose user object is the given object, or null. */
	public DefaultMutableTreeNode getNode(Object object)
	{
		Object root = getModel().getRoot();
		if (!(root instanceof DefaultMutableTreeNode))
			return null;
		Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
		while (nodes.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() == object)
				return node;
		}
		return null;
	}
}

package at.ixdavan.genome.genesis;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the program tree: top-level entries in bold, folders with their number of entries
 * as tooltip, other entries with their name.
 */
public class MyTreeCellRenderer extends DefaultTreeCellRenderer
{
	private final Font plainFont = new Font("Dialog", Font.PLAIN, 11);
	private final Font boldFont = new Font("Dialog", Font.BOLD, 11);

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		setFont(node.getLevel() <= 1 ? boldFont : plainFont);

		String name = String.valueOf(node.getUserObject());
		if (node.getChildCount() > 0)
			setToolTipText(name + " (" + node.getChildCount() + (node.getChildCount() == 1 ? " entry)" : " entries)"));
		else
			setToolTipText(name);
		return this;
	}
}

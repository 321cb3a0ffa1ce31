package at.ixdavan.genome.go;

import at.ixdavan.genome.go.datamodel.Term;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows a GO term as "accession : name (GO gene products, mapped gene products, mapped genes)";
 * the GO gene products only when they are used, read in the background. The tooltip gives the
 * term's type; obsolete terms are grey.
 */
public class GOTreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(final JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		setToolTipText(null);

		final DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		if (!(node.getUserObject() instanceof Term))
			return this;

		Term term = (Term)node.getUserObject();
		if (GODatabaseConnection.getInstance().isUseGoGeneProducts())
		{
			// the count arrives later and widens the node's text
			setText(term.getDescriptionWithProductCountAsync(new GOProductCountCallbackReceiver()
			{
				public void onProductCount(int goId, int count)
				{
					if (tree.getModel() instanceof DefaultTreeModel)
						((DefaultTreeModel)tree.getModel()).nodeChanged(node);
				}
			}));
		}
		else
			setText(term.getDescription());

		setToolTipText(term.getTypeString() + (term.isObsolete() ? ", obsolete" : ""));
		if (term.isObsolete() && !selected)
			setForeground(Color.gray);
		return this;
	}
}

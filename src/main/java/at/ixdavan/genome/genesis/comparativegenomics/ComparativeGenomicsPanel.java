package at.ixdavan.genome.genesis.comparativegenomics;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The comparative genomics pane (private mode): the tree of the open comparative genomics
 * projects, below its root.
 */
public class ComparativeGenomicsPanel extends JPanel
{
	public JScrollPane scrollPane;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Comparative Genomics Projects");
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);

	public ComparativeGenomicsPanel()
	{
		setLayout(new BorderLayout());
		scrollPane = new JScrollPane(new JTree(treeModel));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Closes the projects: the tree keeps only its root.
	 */
	public void close()
	{
		root.removeAllChildren();
		treeModel.reload();
	}
}

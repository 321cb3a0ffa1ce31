package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel;
import at.ixdavan.genome.go.GOPanel;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * Switches between the trees of the program and deletes nodes and server jobs from the program
 * tree.
 */
public class GenesisProgramHandler
{
	/**
	 * Shows the program tree (0), the Gene Ontology (1) or the comparative genomics projects (2) in
	 * the left pane.
	 */
	public static void switchTree(Genesis genesis, int mode)
	{
		genesis.programMode = mode;

		JComponent treeComponent = genesis.leftScrollPane;
		String title = "Program Tree";

		if (mode == 1)
		{
			if (genesis.goPanel == null)
				genesis.goPanel = new GOPanel();

			treeComponent = genesis.goPanel;
			title = "Gene Ontology";
		}
		else if (mode == 2)
		{
			if (genesis.comparativeGenomicsPanel == null)
				genesis.comparativeGenomicsPanel = new ComparativeGenomicsPanel();

			treeComponent = genesis.comparativeGenomicsPanel;
			title = "Comparative Genomics";
		}

		// the tree takes the place of the one shown, under the headline and above the buttons
		BorderLayout layout = (BorderLayout)genesis.treeSwitchPanel.getLayout();
		genesis.treeSwitchPanel.remove(layout.getLayoutComponent(BorderLayout.CENTER));
		genesis.treeSwitchPanel.add(treeComponent, BorderLayout.CENTER);
		genesis.treeSwitchPanel.revalidate();
		genesis.treeSwitchPanel.repaint();
		genesis.treeHeadLineText.setText(title);
		genesis.setBorders();
		genesis.updateControlls();
	}

	/**
	 * Deletes the selected node: its element leaves Genesis.xml, a group leaves the matrix.
	 */
	public static void deleteSelectedNode(Genesis genesis)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();

		if (node == null || node.getParent() == null)
			return;

		if (node.getUserObject() instanceof LeafInfo)
		{
			LeafInfo leaf = (LeafInfo)node.getUserObject();

			if (leaf.getType() == Genesis.GROUP && genesis.expressionMatrix != null)
				genesis.expressionMatrix.removeGroup((Group)leaf.getContent().get(0));

			Node xmlNode = leaf.getXMLNode();

			if (xmlNode != null && xmlNode.getParentNode() != null && xmlNode.getOwnerDocument() == genesis.treeDocument)
			{
				xmlNode.getParentNode().removeChild(xmlNode);
				GenesisFileUtils.saveXMLFile(genesis, ProgramProperties.getInstance().getUserHomePath() + "/Genesis.xml", genesis.treeDocument);
			}
		}

		genesis.treeModel.removeNodeFromParent(node);
		genesis.currentTreePath = null;
	}

	/**
	 * Deletes the selected server job.
	 */
	public static void deleteSelectedJob(Genesis genesis)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)genesis.tree.getLastSelectedPathComponent();

		if (node != null)
			deleteJob(genesis, node);
	}

	/**
	 * Removes the job node from the tree and from ServerJobs.xml, and its handle file from disc.
	 */
	public static void deleteJob(Genesis genesis, DefaultMutableTreeNode node)
	{
		LeafInfo leaf = (LeafInfo)node.getUserObject();

		genesis.treeModel.removeNodeFromParent(node);

		Node xmlNode = leaf.getXMLNode();
		if (xmlNode != null && xmlNode.getParentNode() != null)
			xmlNode.getParentNode().removeChild(xmlNode);

		genesis.deleteJobFromDisc(leaf);
		genesis.deleteJob(genesis.serverJobDocument);
	}
}

package at.ixdavan.genome.go;

import at.ixdavan.genome.go.datamodel.GraphPathObject;
import at.ixdavan.genome.go.datamodel.Term;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Helpers of the GO term panel: the lineage tree and the counts of the pie charts.
 */
public class GOUtils
{
	/**
	 * @return the tree of every path from the root term down to the term, read from its graph
	 *         path; a term above it by several paths stands in each
	 */
	public static DefaultMutableTreeNode createLineageTree(Term term)
	{
		Vector path = term.getGraphPath();
		Set children = new HashSet();
		for (int i = 0; i < path.size(); i++)
			children.add(Integer.valueOf(((GraphPathObject)path.get(i)).getTerm2Id()));

		// the root is the term above all others, the term itself when it has none
		int root = term.getId();
		for (int i = 0; i < path.size(); i++)
			if (!children.contains(Integer.valueOf(((GraphPathObject)path.get(i)).getTerm1Id())))
				root = ((GraphPathObject)path.get(i)).getTerm1Id();
		return lineageNode(root, term, path);
	}

	private static DefaultMutableTreeNode lineageNode(int id, Term term, Vector path)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(id == term.getId() ? term : GODatabaseConnection.getInstance().getTerm(id));
		for (int i = 0; i < path.size(); i++)
		{
			GraphPathObject relation = (GraphPathObject)path.get(i);
			if (relation.getTerm1Id() == id)
				node.add(lineageNode(relation.getTerm2Id(), term, path));
		}
		return node;
	}

	public static void expandAll(JTree tree)
	{
		// rows below grow as rows above are expanded
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
	}

	/**
	 * @return the GO gene products annotated below the children, summed over the children
	 */
	public static int getTotalRelationCount(Vector childTerms)
	{
		int count = 0;
		for (int i = 0; i < childTerms.size(); i++)
			count += Math.max(((Term)childTerms.get(i)).getTotalGoGeneProductCounts(), 0);
		return count;
	}

	/**
	 * @return the mappings of the data set's genes below the children, summed over the children
	 */
	public static int getCurrentRelationCount(Vector childTerms)
	{
		int count = 0;
		for (int i = 0; i < childTerms.size(); i++)
			count += ((Term)childTerms.get(i)).getGeneProductCount();
		return count;
	}

	/**
	 * @return the mapped genes of the children, summed over the children
	 */
	public static int getCurrentGeneCount(Vector childTerms)
	{
		int count = 0;
		for (int i = 0; i < childTerms.size(); i++)
			count += ((Term)childTerms.get(i)).getNumberOfNonRedundandGenes();
		return count;
	}

	/**
	 * @return the number of genes mapped to any of the children, each counted once
	 */
	public static int getNonRedundantGeneCount(Vector childTerms)
	{
		Set genes = new HashSet();
		for (int i = 0; i < childTerms.size(); i++)
			genes.addAll(((Term)childTerms.get(i)).getGenes());
		return genes.size();
	}
}

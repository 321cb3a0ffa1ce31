package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.LeafInfo;
import java.awt.Color;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A named, coloured group of genes (type 0) or samples (type 1). Once the group is shown in the
 * program tree, a new name, colour or element count is written into its tree nodes.
 */
public class Group
{
	private String name;
	private int type;
	private Color color;
	private Vector<Integer> members = new Vector<Integer>();
	private int displayed;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode node;
	private DefaultMutableTreeNode elementsNode;
	private DefaultMutableTreeNode colorNode;
	private Vector visibleAlignments;

	public Group(String name, int type, int[] elements, Color color)
	{
		this.name = name;
		this.type = type;
		this.color = color;
		for (int element : elements)
			members.add(Integer.valueOf(element));
	}

	/**
	 * An empty group, to which genes are added one by one.
	 */
	public Group(String name, int type, Color color)
	{
		this(name, type, new int[0], color);
	}

	public void addGene(int gene)
	{
		members.add(Integer.valueOf(gene));
		updateNode(elementsNode, "Elements: " + members.size());
	}

	/**
	 * @return the members, which the caller may sort
	 */
	public Vector getGenes()
	{
		return members;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		updateNode(node, name);
	}

	public int getType()
	{
		return type;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		updateNode(colorNode, "Color: (" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")");
	}

	public int getNumberOfElements()
	{
		return members.size();
	}

	public int[] getElements()
	{
		int[] elements = new int[members.size()];
		for (int i = 0; i < elements.length; i++)
			elements[i] = members.get(i).intValue();
		return elements;
	}

	/**
	 * @param displayed 1 while the image shows only this group, else 0
	 */
	public void setDisplayed(int displayed)
	{
		this.displayed = displayed;
	}

	public void setTreeModel(DefaultTreeModel treeModel)
	{
		this.treeModel = treeModel;
	}

	public void setNode(DefaultMutableTreeNode node)
	{
		this.node = node;
	}

	public void setElementsNode(DefaultMutableTreeNode node)
	{
		this.elementsNode = node;
	}

	public void setColorNode(DefaultMutableTreeNode node)
	{
		this.colorNode = node;
	}

	public Vector getMembers()
	{
		return members;
	}

	/**
	 * The genes of a group of promoter alignments (PromoterPanel), one per mapping.
	 */
	public int getMappingCount()
	{
		return members.size();
	}

	public int getMappingIndex(int mapping)
	{
		return members.get(mapping).intValue();
	}

	/**
	 * @return the genes (Integer) whose alignments are shown, in their order: all members until
	 *         setVisibleAlignments
	 */
	public Vector getVisibilities()
	{
		return visibleAlignments != null ? visibleAlignments : new Vector<Integer>(members);
	}

	public void setVisibleAlignments(Vector genes)
	{
		visibleAlignments = genes;
	}

	private void updateNode(DefaultMutableTreeNode treeNode, String label)
	{
		if (treeNode == null || !(treeNode.getUserObject() instanceof LeafInfo))
			return;
		((LeafInfo) treeNode.getUserObject()).setLeafName(label);
		if (treeModel != null)
			treeModel.nodeChanged(treeNode);
	}
}

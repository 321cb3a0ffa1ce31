package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A named, coloured group of genes (type 0) or samples.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class Group
{
	public String getName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setName(String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getType()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Color getColor()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setColor(Color color)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNumberOfElements()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int[] getElements()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setDisplayed(int displayed)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setTreeModel(DefaultTreeModel treeModel)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setNode(DefaultMutableTreeNode node)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setElementsNode(DefaultMutableTreeNode node)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setColorNode(DefaultMutableTreeNode node)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getMembers()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

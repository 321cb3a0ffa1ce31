package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.util.NodeInfo;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * User object of the nodes of the program tree: a name, a type (one of the Genesis MODE_
 * constants), the objects shown for the node (content slot 0 holds the main object) and the XML
 * node of Genesis.xml or ServerJobs.xml the tree node was built from.
 */
public class LeafInfo extends NodeInfo
{
	// for an expression image page the first gene shown
	private int firstElement;
	private int secondElement;

	private Vector systemInfo = new Vector();

	private Node xmlNode;

	public LeafInfo(String name, int type)
	{
		super(name, type, new Vector());
	}

	public LeafInfo(String name, int type, int firstElement, int secondElement)
	{
		this(name, type);
		this.firstElement = firstElement;
		this.secondElement = secondElement;
	}

	public LeafInfo(String name, int type, Object content)
	{
		this(name, type);
		getContent().add(content);
	}

	public Vector getContent()
	{
		return (Vector)super.getContent();
	}

	/**
	 * @return further values of the node, such as file paths
	 */
	public Vector getSystemInfo()
	{
		return systemInfo;
	}

	public String getLeafName()
	{
		return getName();
	}

	public void setLeafName(String name)
	{
		setName(name);
	}

	public int getFirstElement()
	{
		return firstElement;
	}

	public Node getXMLNode()
	{
		return xmlNode;
	}

	public void setXMLNode(Node xmlNode)
	{
		this.xmlNode = xmlNode;
	}
}

package at.ixdavan.genome.genesis.cluster;

import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.vecmath.Point3f;

/**
 * A point of the 3-D result view: what it shows (type 0 a gene, 1 a sample of the expression
 * matrix, 3 a sample of the view's sample matrix), the row it stands for, its position in the scene
 * and the primitive that draws it.
 */
public class DataPoint
{
	public int type;
	public int index;
	public Point3f position;
	public Primitive primitive;

	public DataPoint(int type, int index, Point3f position, Primitive primitive)
	{
		this.type = type;
		this.index = index;
		this.position = position;
		this.primitive = primitive;
	}
}

package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.cluster.Result3D;

import java.awt.Frame;

/**
 * The selection area of the 3-D result view: the centre and the size of the box, in scene units,
 * in which the data range spans -3 to 3 on each axis.
 * OK is reported to the view, which reads the values and rebuilds its scene.
 */
public class PCASelectionAreaDialog extends PCAResultConfigDialog
{
	public PCASelectionAreaDialog(Frame parent, Result3D result3D, float x, float y, float z, float width, float height, float depth)
	{
		super(parent, result3D, "Selection Area", "Centre and size of the box; the data span -3 to 3 on each axis", new String[] { "Centre X:", "Centre Y:",
				"Centre Z:", "Width:", "Height:", "Depth:" }, new float[] { x, y, z, width, height, depth });
	}

	public float getSelectionX()
	{
		return getValue(0);
	}

	public float getSelectionY()
	{
		return getValue(1);
	}

	public float getSelectionZ()
	{
		return getValue(2);
	}

	public float getSelectionWidth()
	{
		return getValue(3);
	}

	public float getSelectionHeight()
	{
		return getValue(4);
	}

	public float getSelectionDepth()
	{
		return getValue(5);
	}
}

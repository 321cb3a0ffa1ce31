package at.ixdavan.genome.util.swing;

import org.jfree.data.general.PieDataset;

/**
 * The pie plot of the GO term panel when GOProperties asks for 3D pies; it draws as GenesisPiePlot.
 */
public class GenesisPiePlot3D extends GenesisPiePlot
{
	public GenesisPiePlot3D(PieDataset dataset)
	{
		super(dataset);
	}
}

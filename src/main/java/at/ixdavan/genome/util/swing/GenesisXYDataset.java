package at.ixdavan.genome.util.swing;

import org.jfree.data.xy.XYDataset;

/**
 * XY dataset that also holds an error value for each item, drawn by GenesisErrorBarRenderer.
 */
public interface GenesisXYDataset extends XYDataset
{
	Number getError(int series, int item);
}

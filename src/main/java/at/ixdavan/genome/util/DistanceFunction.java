package at.ixdavan.genome.util;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Interface to define Distance metrics (similarity measures)
 */
public interface DistanceFunction {
    /**
     * Implementations may return either a distance or a similarity as a float.
     */
    public float getRowDistance(int row1, int row2, FloatMatrix table);

    public float getColumnDistance(int column1, int column2, FloatMatrix table);
}

package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Kulczynski distance
 */


public class KulczynskiDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Kulczynski distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float c = tmp[2]; // number of positives in both vectors

        // a + b - 2c counts the dimensions present in only one vector. For example, 3, 2 and 1
        // give 1 - 1/3 ≈ 0.667. Identical non-empty presence patterns give c/0, which yields
        // -Infinity.
        return (1f - c / (a + b - 2f * c));
    }

    @Override
    public float upperBound(FloatMatrix mat) {
        return 1;
    }

    @Override
    public float lowerBound(FloatMatrix mat) {
        // The lower bound is the smallest finite distance over all column pairs, capped at 0 by
        // distanceRange.
        float[] tmp = distanceRange(mat);

        return tmp[0];
    }
}

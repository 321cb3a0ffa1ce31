package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Hamming distance
 */


public class HammingDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Hamming distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        // This counts dimensions present in exactly one vector. For example, a = 2, b = 2 and c =
        // 1 give 2.
        return (tmp[0] + tmp[1] - 2 * tmp[2]);
    }

    @Override
    public float upperBound(FloatMatrix mat) {
        // This is the largest finite pairwise distance over all column pairs, recomputed on every
        // call.
        float[] tmp = distanceRange(mat);

        return tmp[1];
    }

    @Override
    public float lowerBound(FloatMatrix mat) {
        return 0;
    }
}

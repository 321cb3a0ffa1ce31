package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Lennon distance
 */


public class LennonDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Lennon distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float c = tmp[2]; // number of positives in both vectors

        // The denominator adds the smaller count of unshared dimensions. For example, a = 3, b = 5
        // and c = 2 give 1 - 2/(2 + 1) ≈ 0.333.
        return (1f - c / (c + Math.min(a - c, b - c)));
    }

    @Override
    public float upperBound(FloatMatrix mat) {
        return 1;
    }

    @Override
    public float lowerBound(FloatMatrix mat) {
        return 0;
    }
}

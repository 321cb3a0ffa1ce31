package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Whittaker distance
 */


public class WhittakerDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Whittaker distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float p = tmp[3]; // number of dimensions positive in at least one vector

        // This equals 2p/(a + b) - 1. Identical patterns give 0 and disjoint ones give 1. For
        // example, a = 2, b = 2 and p = 3 give 0.5.
        return (1f - (2f - 2f * p / (a + b)));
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

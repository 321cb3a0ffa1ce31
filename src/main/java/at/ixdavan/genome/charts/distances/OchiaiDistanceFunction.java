package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Ochiai distance.
 */


public class OchiaiDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Ochiai distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float c = tmp[2]; // number of positives in both vectors

        // Here c is divided by the geometric mean of a and b. For example, a = 4, b = 1 and c = 1
        // give 1 - 1/2 = 0.5. An empty vector gives NaN.
        return 1f - (float) (c / Math.sqrt(a * b));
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

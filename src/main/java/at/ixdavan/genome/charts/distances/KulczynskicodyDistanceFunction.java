package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Kulczynski-Cody distance
 */


public class KulczynskicodyDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Kulczynskicody-Cody distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float c = tmp[2]; // number of positives in both vectors

        // This averages the shared fraction of each vector. For example, a = 4, b = 2 and c = 1
        // give 1 - 0.5 * (0.25 + 0.5) = 0.625. An empty vector gives NaN.
        return (1f - 0.5f * (c / a + c / b));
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

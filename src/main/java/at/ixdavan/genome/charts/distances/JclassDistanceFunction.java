package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Jaccard distance.
 */


public class JclassDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Jaccard distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float c = tmp[2]; // number of positives in both vectors

        // a + b - c is the number of dimensions present in at least one vector. For example, 2, 2
        // and 1 give 1 - 1/3 ≈ 0.667. Two empty vectors give NaN.
        return (1f - c / (a + b - c));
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

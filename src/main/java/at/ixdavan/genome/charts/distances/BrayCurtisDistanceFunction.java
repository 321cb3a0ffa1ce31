package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Bray-Curtis distance (Czekanowski index).
 */


public class BrayCurtisDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Bray-Curtis distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        int sumA = 0;
        int sumB = 0;
        int sumCommon = 0;

        // sums are truncated to integers after each addition
        for (int x = 0; x < col1.length; x++) {
            // With sumA = 0, adding 0.6 leaves 0, so fractional values can be lost entirely.
            sumA += col1[x];
            sumB += col2[x];
            sumCommon += Math.min(col1[x], col2[x]);
        }

        // For example, sumA = 5, sumB = 3 and sumCommon = 2 give 1 - 4/8 = 0.5. Two all-zero
        // vectors give 0/0, which is NaN.
        return (1f - (2 * sumCommon) / (float) (sumB + sumA));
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

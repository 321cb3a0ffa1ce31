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
        float sumA = 0;
        float sumB = 0;
        float sumCommon = 0;

        // sums are accumulated as floats
        for (int x = 0; x < col1.length; x++) {
            // With sumA = 0, adding 0.6 gives 0.6, so fractional values are kept.
            sumA += col1[x];
            sumB += col2[x];
            sumCommon += Math.min(col1[x], col2[x]);
        }

        // For example, sumA = 5, sumB = 3 and sumCommon = 2 give 1 - 4/8 = 0.5. Two all-zero
        // vectors give 0/0, which is NaN.
        return (1f - (2 * sumCommon) / (sumB + sumA));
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

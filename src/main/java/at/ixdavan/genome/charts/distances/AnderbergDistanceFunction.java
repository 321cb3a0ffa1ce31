/*
 * Turns two vectors into a 0-to-1 dissimilarity from counts of entries that are non-zero in each
 * vector and in both.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Anderberg distance (coefficient).
 */


public class AnderbergDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Anderberg distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float sumCol2 = 0;
        float sumCol1 = 0;
        float sumBoth = 0;

        // Raw values are tested, so 0.4 counts as present; col2 needs at least col1's length.
        for (int iii = 0; iii < col1.length; iii++) {
            if (col2[iii] != 0)
                sumCol2++;
            if (col1[iii] != 0)
                sumCol1++;
            if (col2[iii] != 0 && col1[iii] != 0)
                sumBoth++;
        }

        // With counts 3, 2 and 1 the denominator is 6 + 4 - 3 = 7, giving 1 - 1/7 ≈ 0.857; two
        // all-zero vectors give 0/0, which is NaN.
        return 1f - (sumBoth / (2 * sumCol1 + 2 * sumCol2 - 3 * sumBoth));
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

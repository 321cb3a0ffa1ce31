/*
 * Computes the Bray-Curtis measure between two columns or two rows of a FloatMatrix as 1 -
 * 2*sum(min)/(sum1+sum2), or as 2*sum(min)/(sum1+sum2) when built inverted. Each call makes one
 * pass over paired entries and shares only the inverted flag set at construction.
 */
package at.ixdavan.genome.charts.hcl;

import at.ixdavan.genome.charts.FloatMatrix;
import at.ixdavan.genome.util.DistanceFunction;

public class BrayCurtisDistanceFunction implements DistanceFunction {
    private static final boolean DEFAULT_INVERTED = false;
    /**
     * Set once by a constructor and never changed, so every call on an instance returns the same
     * variant.
     */
    private boolean inverted;

    public BrayCurtisDistanceFunction() {
        this.inverted = DEFAULT_INVERTED;
    }

    public BrayCurtisDistanceFunction(boolean anInverted) {
        this.inverted = anInverted;
    }

    public float getColumnDistance(int column1, int column2, FloatMatrix matrix) {
        float sum1, sum2, sumMin;
        sum1 = sum2 = sumMin = 0;

        for (int i = 0; i < matrix.Q(); i++) {
            sum1 += matrix.C(i, column1);
            sum2 += matrix.C(i, column2);
            // Adds the smaller of the two entries at each position, giving the overlap that is
            // compared against the combined totals.
            sumMin += Math.min(matrix.C(i, column1), matrix.C(i, column2));
        }

        float retVal;

        if (!inverted) {
            // Example: entries (1,2) and (3,0) give sum1=3, sum2=3, sumMin=1, so 1-2/6≈0.667, or
            // 0.333 inverted; if sum1+sum2 is 0, float division gives NaN.
            retVal = (float) 1 - (2 * sumMin) / (sum2 + sum1);
        } else retVal = (2 * sumMin) / (sum2 + sum1);

        return retVal;
    }

    public float getRowDistance(int row1, int row2, FloatMatrix matrix) {
        float sum1, sum2, sumMin;
        sum1 = sum2 = sumMin = 0;

        for (int i = 0; i < matrix.K(); i++) {
            sum1 += matrix.C(row1, i);
            sum2 += matrix.C(row2, i);
            sumMin += Math.min(matrix.C(row2, i), matrix.C(row1, i));
        }

        float retVal;

        if (!inverted) {
            retVal = (float) 1 - (2 * sumMin) / (sum2 + sum1);
        } else retVal = (2 * sumMin) / (sum2 + sum1);

        return retVal;
    }

    @Override
    public String toString() {
        return "Bray-Curtis distance";
    }
}

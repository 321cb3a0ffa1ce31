/*
 * Scores two columns or two rows of a FloatMatrix using only which entries are nonzero, not their
 * size. It counts the nonzero entries in each and in both, then returns both/(2*a+2*b-3*both). The
 * class holds no state.
 */
package at.ixdavan.genome.charts.tdm;

import at.ixdavan.genome.charts.FloatMatrix;
import at.ixdavan.genome.util.DistanceFunction;

public class AnderbergDistanceFunction implements DistanceFunction {
    public float getColumnDistance(int column1, int column2, FloatMatrix matrix) {
        // Despite the names, nonZero2 counts nonzero entries of column2 and nonZero1 those of
        // column1.
        int nonZero2, nonZero1, bothFields;

        nonZero2 = nonZero1 = bothFields = 0;

        for (int i = 0; i < matrix.Q(); i++) {
            if (matrix.C(i, column2) != 0f)
                nonZero2++;

            if (matrix.C(i, column1) != 0f)
                nonZero1++;

            if ((matrix.C(i, column2) != 0f) && (matrix.C(i, column1) != 0f))
                bothFields++;
        }

        // Example: 3 and 2 nonzeros with 2 shared give 2/(6+4-6)=0.5; identical patterns give 1,
        // disjoint ones 0, and two all-zero columns give 0/0, which is NaN.
        return ((float) bothFields) / ((float) (2 * nonZero1 + 2 * nonZero2 - 3 * bothFields));
    }

    public float getRowDistance(int row1, int row2, FloatMatrix matrix) {
        int nonZero2, nonZero1, bothFields;

        nonZero2 = nonZero1 = bothFields = 0;

        // Same counting as getColumnDistance, but stepping the second index from 0 up to
        // matrix.K().
        for (int i = 0; i < matrix.K(); i++) {
            if (matrix.C(row2, i) != 0f)
                nonZero2++;

            if (matrix.C(row1, i) != 0f)
                nonZero1++;

            if ((matrix.C(row2, i) != 0f) && (matrix.C(row1, i) != 0f))
                bothFields++;
        }

        return ((float) bothFields) / ((float) (2 * nonZero1 + 2 * nonZero2 - 3 * bothFields));
    }

    @Override
    public String toString() {
        return "Anderberg distance";
    }
}

package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

import java.util.ArrayList;

/**
 * Abstract for distance functions.
 */


public abstract class DistanceFunction {
    /**
     * Calculates the distance between two arbitrary vectors. Necessary method
     * to be implemented in derived classes.
     * @param col1 - A vector.
     * @param col2 - Another (or the same) vector.
     * @return Distance between the two vectors.
     */
    protected abstract float vectorDistance(float[] col1, float[] col2);


    /**
     * Calculates the distance between two arbitrary rows of a matrix.
     * @param row1 - Index of first row.
     * @param row2 - Index of second row.
     * @param mat - Matrix to take data from.
     * @return Distance between the two rows.
     */
    public float rowDistance(int row1, int row2, FloatMatrix mat) {
        float[] vect1 = mat.getRow(row1);
        float[] vect2 = mat.getRow(row2);

        // Implementations loop over col1.length and index col2 with the same counter, so col2 must
        // be at least as long as col1.
        return vectorDistance(vect1, vect2);
    }


    /**
     * Calculates the distance between two arbitrary columns of a matrix.
     * @param col1 - Index of first column.
     * @param col2 - Index of second column.
     * @param mat - Matrix to take data from.
     * @return Distance between the two columns.
     */
    public float pairwiseDistance(int col1, int col2, FloatMatrix mat) {
        // Both vectors get one entry per matrix row. Entry i is read with getValue(col, i), taking
        // the column index first.
        float[] vect1 = new float[mat.getRowCount()];
        float[] vect2 = new float[mat.getRowCount()];

        for (int i = 0; i < vect1.length; i++) {
            vect1[i] = mat.getValue(col1, i);
            vect2[i] = mat.getValue(col2, i);
        }

        return vectorDistance(vect1, vect2);
    }


    /**
     * Returns upper bound for the values of the distance function.
     * @param mat - Matrix on which the distances are calculated.
     * @return Maximum value the distance function will return.
     */
    public abstract float upperBound(FloatMatrix mat);


    /**
     * Returns lower bound for the values of the distance function.
     * @param mat - Matrix on which the distances are calculated.
     * @return Minimum value the distance function will return.
     */
    public abstract float lowerBound(FloatMatrix mat);


    /**
     * Calculates presences/absences and number of dimensions for the two vectors
     * that can be used when distance functions need 0/1 vectors.
     * @param col1 - A vector.
     * @param col2 - A vector.
     * @return Float array containing the number of dimensions with a
     * non-zero value for col1, col2, both and at least one.
     */
    protected float[] presenceCounts(float[] col1, float[] col2) {
        float sumCol1 = 0f;
        float sumCol2 = 0f;
        float sumBoth = 0f;
        float totalNumberOfDimensions = 0f;

        for (int x = 0; x < col1.length; x++) {
            // The int cast means any value between -1 and 1 counts as absent. For example, 0.7
            // becomes 0 and is ignored, while 1.2 becomes 1 and counts.
            if ((int) col1[x] != 0 || (int) col2[x] != 0)
                totalNumberOfDimensions++;
            if ((int) col1[x] != 0)
                sumCol1++;
            if ((int) col2[x] != 0)
                sumCol2++;
            if ((int) col1[x] != 0 && (int) col2[x] != 0)
                sumBoth++;
        }

        // The order is col1, col2, both, at least one. For example, {3, 0, 0.5, 2} and {1, 4, 0,
        // 0} give {2, 2, 1, 3}.
        return new float[] {sumCol1, sumCol2, sumBoth, totalNumberOfDimensions};
    }


    /**
     * Given two vectors this method calculates the indices where both vectors
     * have a non-zero value.
     * @param col1 - A vector.
     * @param col2 - A vector.
     * @return Indices where both vectors are non-zero.
     */
    protected int[] sharedIndices(float[] col1, float[] col2) {
        ArrayList<Integer> s = new ArrayList<Integer>();

        // This uses the same truncating presence test as presenceCounts. Indices come out in
        // ascending order, and the result is an empty array when no dimension is shared.
        for (int i = 0; i < col1.length; i++)
            if ((int) col1[i] != 0 && (int) col2[i] != 0)
                s.add(i);

        int[] t = new int[s.size()];

        for (int ii = 0; ii < t.length; ii++)
            t[ii] = s.get(ii).intValue();

        return t;
    }


    /**
     * Returns the dimension of a vector that have an index in the given Array
     * @param col vector from which the dimensions should be taken
     * @param indices indices of the dimensions to be taken
     * @return specified dimensions of the input vector
     */
    protected float[] selectValues(float[] col, int[] indices) {
        float[] vec = new float[indices.length];

        // Every index must lie within col, or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < indices.length; i++)
            vec[i] = col[indices[i]];

        return vec;
    }


    /**
     * Casts the elements of an array of type float into integers
     * @param values array to be cast
     * @return casted array of integers
     */
    protected int[] toIntArray(float[] values) {
        int[] r = new int[values.length];

        // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1. NaN becomes 0.
        for (int i = 0; i < r.length; i++)
            r[i] = (int) values[i];

        return r;
    }


    /**
     * Calculates the minimum and maximum possible distance that is caused by
     * the pairwise distance function for the given matrix. This distance can
     * be different from the general upperBound() and lowerBound() methods when
     * the distance function takes into account the number of 0 elements in the
     * vectors.
     * @param matrix matrix on which the distances are calculated
     * @return array with minimum (starting at 0) and maximum (starting at 0) distance
     */
    protected float[] distanceRange(FloatMatrix matrix) {
        // Seeding both ends with 0 means the returned minimum is never above 0 and the maximum
        // never below 0.
        float[] val = new float[] {0, 0};

        // Every ordered pair of columns is visited, including each column with itself, so the work
        // grows with the square of the column count.
        for (int x = 0; x < matrix.getColumnCount(); x++) {
            for (int y = 0; y < matrix.getColumnCount(); y++) {
                float distance = this.pairwiseDistance(x, y, matrix);
                // Infinite and NaN results, such as 0/0 from two empty vectors in the ratio-based
                // subclasses, are skipped so they cannot set either end of the range.
                if (!Float.isInfinite(distance) && !Float.isNaN(distance)) {
                    val[0] = Math.min(val[0], this.pairwiseDistance(x, y, matrix));
                    val[1] = Math.max(val[1], this.pairwiseDistance(x, y, matrix));
                }
            }
        }

        return val;
    }
}

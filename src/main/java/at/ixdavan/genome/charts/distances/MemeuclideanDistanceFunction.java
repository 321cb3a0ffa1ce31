/*
 * Gives the Euclidean distance between the presence patterns of two vectors, and takes the upper
 * bound from the largest finite pairwise distance over the matrix columns.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Memeuclidean (Euclideanized Euclidean distance)
 */


public class MemeuclideanDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Memeuclidean distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float l = col1.length;
        float retval = 0f;

        // A dimension present in just one vector adds 1, so the sum counts mismatches.
        for (int imuk2 = 0; imuk2 < l; imuk2++) {
            float tk = ((int) col1[imuk2] == 0 ? 0f : 1f);
            float uk = ((int) col2[imuk2] == 0 ? 0f : 1f);

            if ((tk + uk) > 0)
                retval += (float) Math.pow(tk - uk, 2);
        }

        // Three mismatches give sqrt(3) ≈ 1.732.
        return (float) Math.sqrt(retval);
    }

    @Override
    public float upperBound(FloatMatrix mat) {
        // Every column pair is scanned, so the cost grows with the square of the column count.
        float[] tmp = distanceRange(mat);

        return tmp[1];
    }

    @Override
    public float lowerBound(FloatMatrix mat) {
        return 0;
    }
}

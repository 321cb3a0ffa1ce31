/*
 * Returns the Euclidean length between two presence patterns, each scaled by one over the square
 * root of its presence count, which is a chord-style distance.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Memchord (Euclideanized Chord distance)
 */


public class MemchordDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Memchord distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];

        float retval = 0f;

        // Presence comes from the int cast, so values between -1 and 1 count as absent.
        for (int imuk2 = 0; imuk2 < col1.length; imuk2++) {
            float tk = ((int) col1[imuk2] == 0 ? 0f : 1f);
            float uk = ((int) col2[imuk2] == 0 ? 0f : 1f);

            if ((tk + uk) > 0)
                retval += (float) Math.pow(tk / Math.sqrt(a) - uk / Math.sqrt(b), 2);
        }

        // With a = 4, b = 1 and one shared entry, each of the four terms is 0.25, so the sum is 1
        // and the result is 1.
        return (float) Math.sqrt(retval);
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

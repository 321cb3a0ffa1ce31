/*
 * Returns the negated Pearson correlation of two presence patterns, counting only the dimensions
 * present in at least one vector.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/*
 * Mempearson (Euclideanized Pearson distance)
 */


public class MempearsonDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Mempearson distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float p = tmp[3]; // number of dimensions positive in at least one vector

        float retval = 0f;

        // The means divide by p, which matches the loop because it skips dimensions absent from
        // both vectors.
        float xmean = a / p;
        float ymean = b / p;

        float sxy = 0f;
        float sx = 0f;
        float sy = 0f;

        for (int imuk2 = 0; imuk2 < col1.length; imuk2++) {
            float tk = ((int) col1[imuk2] == 0 ? 0f : 1f);
            float uk = ((int) col2[imuk2] == 0 ? 0f : 1f);

            if ((tk + uk) > 0) {
                sxy = sxy + (tk - xmean) * (uk - ymean);
                sx = sx + (float) Math.pow(tk - xmean, 2);
                sy = sy + (float) Math.pow(uk - ymean, 2);
            }
        }

        // With a = b = 2, p = 3 and one shared entry, both means are 2/3, sxy = -1/3 and sx = sy =
        // 2/3, so r = -0.5 and 0.5 is returned. If col1 is present in all p dimensions, sx and sxy
        // are both 0 and the result is NaN.
        retval = (float) (sxy / (Math.sqrt(sx) * Math.sqrt(sy)));

        return -1f * retval;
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

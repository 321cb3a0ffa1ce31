package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Memchi2 (Euclideanized Chi-Square)
 */


public class Memchi2DistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Memchi2 distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        float[] tmp = presenceCounts(col1, col2);

        float a = tmp[0];
        float b = tmp[1];
        float p = tmp[3]; // number of dimensions positive in at least one vector

        float retval = 0f;

        for (int imuk = 0; imuk < col1.length; imuk++) {
            // The presence test truncates to int, matching presenceCounts, so a and b count the
            // same dimensions.
            float tk = ((int) col1[imuk] == 0 ? 0f : 1f);
            float uk = ((int) col2[imuk] == 0 ? 0f : 1f);

            // Dimensions absent from both vectors are skipped, which also avoids dividing by zero.
            if ((tk + uk) > 0)
                retval += (float) (1f / (tk + uk) * Math.pow(tk / a - uk / b, 2));
        }

        // For example, col1 present at {0, 1} and col2 present at {1} give 0.25 + 0.125 = 0.375.
        // Then sqrt(2 * 0.375) ≈ 0.866.
        return (float) Math.sqrt(p * retval);
    }

    @Override
    public float upperBound(FloatMatrix mat) {
        float[] tmp = distanceRange(mat);

        return tmp[1];
    }

    @Override
    public float lowerBound(FloatMatrix mat) {
        return 0;
    }
}

/*
 * Casts both vectors to integer counts, gets one estimate per vector from Chao1BiasCorrected and a
 * joint one from SharedChao, and returns one minus shared over union; the bounds are fixed at 0
 * and 1.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.biojava.alphadiv.Chao1BiasCorrected;
import at.ixdavan.genome.biojava.alphadiv.SharedChao;
import at.ixdavan.genome.charts.FloatMatrix;

/**
 * JEST distance
 */


public class JestDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Jest distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        double val1;
        double val2;
        double valShared;

        Chao1BiasCorrected chao = new Chao1BiasCorrected();

        // Casting truncates toward zero, so 0.7 becomes 0.
        int[] int_col1 = toIntArray(col1);
        int[] int_col2 = toIntArray(col2);

        // One estimator serves both vectors, so each calculate() must follow its own setCounts().
        chao.setCounts(int_col1);
        val1 = chao.calculate();
        chao.setCounts(int_col2);
        val2 = chao.calculate();

        int[][] both = {int_col1, int_col2};

        SharedChao shch = new SharedChao();

        valShared = shch.estimate(both);

        // With estimates 10 and 8 and a shared 6, the union is 12, giving 1 - 0.5 = 0.5.
        return 1f - (float) (valShared / (val1 + val2 - valShared));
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

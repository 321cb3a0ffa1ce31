/*
 * Casts both vectors to integer counts, estimates each with Chao1BiasCorrected and both together
 * with SharedChao, and returns one minus twice the shared estimate over the sum, in the Sorensen
 * style; the bounds are fixed at 0 and 1.
 */
package at.ixdavan.genome.charts.distances;

import at.ixdavan.genome.biojava.alphadiv.Chao1BiasCorrected;
import at.ixdavan.genome.biojava.alphadiv.SharedChao;
import at.ixdavan.genome.charts.FloatMatrix;

/**
 * Sorest distance
 */


public class SorestDistanceFunction extends DistanceFunction {
    /**
     * Returns name of this distance function.
     * @return String with name of distance function.
     */
    @Override
    public String toString() {
        return "Sorest distance";
    }

    @Override
    protected float vectorDistance(float[] col1, float[] col2) {
        double a;
        double b;
        double c;

        Chao1BiasCorrected chao = new Chao1BiasCorrected();

        int[] int_col1 = toIntArray(col1);
        int[] int_col2 = toIntArray(col2);

        // The estimator is reused, so each calculate() must directly follow its own setCounts().
        chao.setCounts(int_col1);
        a = chao.calculate();
        chao.setCounts(int_col2);
        b = chao.calculate();

        int[][] both = {int_col1, int_col2};

        SharedChao shch = new SharedChao();

        c = shch.estimate(both);

        // With estimates 10 and 8 and a shared 6, the ratio is 12/18, leaving ≈ 0.333.
        return 1f - (float) (2.0 * c / (a + b));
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

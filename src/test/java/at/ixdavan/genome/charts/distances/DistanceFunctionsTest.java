package at.ixdavan.genome.charts.distances;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.charts.FloatMatrix;

import org.junit.Test;

public class DistanceFunctionsTest {
    /**
     * Rows are species, columns the two samples (1,2,1,0,4) and (1,3,0,1,4). Present in sample 1:
     * a = 4, in sample 2: b = 4, in both: c = 3, in either: p = 5.
     */
    private static final FloatMatrix MATRIX = new FloatMatrix(new float[][] {
            {1, 1}, {2, 3}, {1, 0}, {0, 1}, {4, 4}});

    private static void check(double expected, DistanceFunction function) {
        assertEquals(function.toString(), expected, function.pairwiseDistance(0, 1, MATRIX), 1e-5);
    }

    @Test
    public void presenceBasedDistances() {
        check(1 - 3.0 / 7, new AnderbergDistanceFunction());      // 1 - c/(2a+2b-3c)
        check(2, new HammingDistanceFunction());                  // a + b - 2c
        check(1 - 3.0 / 5, new JclassDistanceFunction());         // 1 - c/(a+b-c)
        check(1 - 3.0 / 2, new KulczynskiDistanceFunction());     // 1 - c/(a+b-2c)
        check(0.25, new KulczynskicodyDistanceFunction());        // 1 - (c/a + c/b)/2
        check(0.25, new LennonDistanceFunction());                // 1 - c/(c + min(a-c, b-c))
        check(Math.sqrt(5 * 2 / 16.0), new Memchi2DistanceFunction()); // two unshared species, (1/4)^2 each
        check(Math.sqrt(2 / 4.0), new MemchordDistanceFunction()); // two unshared species, (1/2)^2 each
        check(Math.sqrt(2), new MemeuclideanDistanceFunction());
        check(0.25, new MempearsonDistanceFunction());            // r = -0.2 / 0.8
        check(1 - 3.0 / 4, new OchiaiDistanceFunction());         // 1 - c/sqrt(ab)
        check(1 - 6.0 / 8, new SorclassDistanceFunction());       // 1 - 2c/(a+b)
        check(1 - (2 - 10.0 / 8), new WhittakerDistanceFunction()); // 1 - (2 - 2p/(a+b))
    }

    @Test
    public void abundanceBasedDistances() {
        // Sums 8 and 9, sum of minima 7.
        check(1 - 14.0 / 17, new BrayCurtisDistanceFunction());
        // Chao1: sample 1 has 4 species, F1 = 2, F2 = 1: 4 + 2/4 = 4.5; sample 2 has F1 = 2, F2 = 0:
        // 4 + 2/2 = 5. Shared species (1,1), (2,3), (4,4): D12 = 3, f1+ = 1, f2+ = 1 give 1/2; f+1 = 1,
        // f+2 = 0 give 1*0/2; f11 = 1, f22 = 0 give 1*0/4; so S12 = 3.5.
        check(1 - 3.5 / (4.5 + 5 - 3.5), new JestDistanceFunction());
        check(1 - 2 * 3.5 / (4.5 + 5), new SorestDistanceFunction());
    }
}

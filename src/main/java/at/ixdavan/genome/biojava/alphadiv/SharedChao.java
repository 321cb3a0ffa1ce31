package at.ixdavan.genome.biojava.alphadiv;

/**
 * Chao1-type estimate of the number of species shared by two samples (Chao et al. 2000; Pan, Chao
 * and Foo 2009): D12 + f1+^2/(2 f2+) + f+1^2/(2 f+2) + f11^2/(4 f22). Among the species seen in
 * both samples, f1+ (f2+) are seen once (twice) in the first sample, f+1 (f+2) once (twice) in the
 * second, and f11 (f22) once (twice) in both. A term whose denominator count is 0 takes the
 * bias-corrected form f(f-1)/(k(F+1)).
 */
public class SharedChao {

	/**
	 * @param samples abundances of two samples, aligned by species
	 * @return estimated number of shared species
	 */
	public double estimate(int[][] samples) {
		int[] a = samples[0], b = samples[1];
		int shared = 0, f1p = 0, f2p = 0, fp1 = 0, fp2 = 0, f11 = 0, f22 = 0;
		for (int i = 0; i < a.length; i++) {
			if (a[i] <= 0 || b[i] <= 0) continue;
			shared++;
			if (a[i] == 1) f1p++;
			if (a[i] == 2) f2p++;
			if (b[i] == 1) fp1++;
			if (b[i] == 2) fp2++;
			if (a[i] == 1 && b[i] == 1) f11++;
			if (a[i] == 2 && b[i] == 2) f22++;
		}
		return shared + unseen(f1p, f2p, 2) + unseen(fp1, fp2, 2) + unseen(f11, f22, 4);
	}

	private static double unseen(int f1, int f2, int k) {
		return f2 > 0 ? (double) f1 * f1 / (k * f2) : f1 * (f1 - 1) / (double) (k * (f2 + 1));
	}
}

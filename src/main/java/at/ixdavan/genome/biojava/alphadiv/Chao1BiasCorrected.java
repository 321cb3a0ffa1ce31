package at.ixdavan.genome.biojava.alphadiv;

/**
 * Bias-corrected Chao1 estimate of the species richness of one sample:
 * S_obs + F1(F1-1) / (2(F2+1)), with F1 and F2 the numbers of species seen once and twice.
 */
public class Chao1BiasCorrected {

	private int[] counts;

	/**
	 * @param counts abundance of each species in the sample
	 */
	public void setCounts(int[] counts) {
		this.counts = counts;
	}

	public double calculate() {
		int observed = 0, f1 = 0, f2 = 0;
		for (int count : counts) {
			if (count > 0) observed++;
			if (count == 1) f1++;
			if (count == 2) f2++;
		}
		return observed + f1 * (f1 - 1) / (2.0 * (f2 + 1));
	}
}

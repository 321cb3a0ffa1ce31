/*
 * Thins a vector of species counts down to a fixed total number of reads by random subsampling
 * that keeps each species' share of the original sample. The constructor turns the counts into
 * proportions once, and these are then reused by every call. rarefy() draws one subsample, and
 * rarefyAveraged() repeats rarefy() and averages the results. main() runs this on a built-in
 * sample and prints the total abundance and richness (number of non-zero species) before and
 * after.
 */
package at.ixdavan.genome.stat;

import java.util.Random;

/**
 * Performs rarefaction on samples (vectors of species counts).
 */
public class Rarefaction {

	/**
	 * Each species' count divided by the sample total, so the entries add up to about 1; an
	 * all-zero sample makes every entry NaN.
	 */
	private double [] proportions; // [0,1]
	private int total;
	
	private Random random;
	
	public Rarefaction(int[] sample){
		random = new Random();
		proportions = new double[sample.length];
		total = 0;
		for(int i=0; i<sample.length; i++){
			total += sample[i];
		}
		for(int i=0; i<sample.length; i++){
			// The cast to double keeps this from being integer division, which would give 0 for
			// every species but one holding the whole sample.
			proportions[i] = sample[i]/(double)total;
		}
	}
	
	/**
	 * Rarefies the sample to the given limit <code>coefficient</code> times and
	 * returns the rounded average count of each species.
	 */
	public int[] rarefyAveraged(int limit, int coefficient){
		// Holds the running sum of all runs until the second loop turns it into the rounded mean.
		// For example, runs giving 2, 3 and 3 sum to 8, and 8/3 rounds to 3. Because each species
		// is rounded on its own, the averaged counts need not add up to limit exactly.
		int[] sumResult = new int[proportions.length];
		for(int i=0; i<coefficient; i++){
			int[] result = rarefy(limit);
			for(int j=0;j<sumResult.length;j++){
				sumResult[j]+=result[j];
			}
		}
		for(int i=0;i<sumResult.length;i++){
			sumResult[i]=(int)Math.round((double)sumResult[i]/(double)coefficient);
		}
		return sumResult;
	}
	
	/**
	 * Draws the species counts one after another, each as a binomial sample of the
	 * reads still left, conditioned on the proportions not yet used.
	 */
	public int[] rarefy(int limit){
		int[] result = new int[proportions.length];
		// The share of the original proportions not yet handed to earlier species. Dividing by it
		// makes each draw conditional on the reads left. For a sample {2,2} with limit 10, the
		// first species draws Binomial(10, 0.5), say 6, and the second then gets p = 0.5/0.5 = 1,
		// so it takes the remaining 4.
		double sum = 1;
		int newTotal = limit;
		
		for(int i=0; i<proportions.length; i++){
			result[i] = drawBinomial(newTotal, proportions[i]/sum);
			newTotal -= result[i];
			sum -= proportions[i];
		}
		return result;
	}
	
	private int drawBinomial(int n, double p){
		// When the remaining share has fallen to exactly 0, p becomes infinite, and all n
		// remaining reads go to this species. A NaN p (0/0) fails every comparison below and
		// yields 0.
		if(Double.isInfinite(p)) return n;
		int count = 0;
		// Runs n Bernoulli trials, so the cost grows with limit times the number of species; n of
		// 0 or less returns 0.
		for(int j=0; j < n; j++){
			if(random.nextDouble() <= p) count = count + 1;  
		}
		return count;
	}
	
	public static void main(String [] args){

		int in[] =		{1, 1, 7, 1, 2, 5, 1, 1, 1, 1, 1, 1, 1, 15, 1, 3, 10, 6, 1, 2, 1, 1, 1, 1, 6, 1, 3, 1, 2, 1, 1, 1, 1,
				3, 3, 2, 1, 1, 2, 1, 1, 2, 1, 1, 16, 2, 1, 1, 1, 1, 1, 1, 4, 2, 1, 10, 1, 1, 1, 3, 1, 1, 7, 1, 7, 1, 2,
				1, 1, 3, 2, 2, 1, 2, 3, 2, 1, 2, 1, 1, 2, 1, 1, 1, 3, 15, 1, 2, 1, 1, 1, 7, 1, 4, 1, 1, 1, 1, 1, 46, 1,
				2, 1, 3, 2, 1, 6, 1, 2, 1, 1, 1, 8, 1, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 4, 1, 1, 1, 1,
				1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 1, 2, 1, 2, 1, 1, 1, 2, 1, 5, 1, 1, 1, 2, 3, 5, 1, 1, 2,
				10, 1, 5, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 18,
				1, 1, 1, 1, 1, 4, 1, 1, 5, 9, 5, 1, 1, 3, 1, 2, 1, 1, 2, 1, 1, 2, 1, 4, 1, 2, 1, 1, 1, 1, 1, 3, 1, 1, 1,
				1, 1, 1, 1, 2, 1, 1, 5, 1, 3, 1, 1, 1, 2, 1, 1, 1, 1, 1, 3, 1, 2, 6, 1, 2, 1, 1, 1, 1, 6, 1, 1, 1, 1, 1,
				2, 4, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 1, 1, 1, 1, 1, 2, 1, 3, 1, 1, 2, 1, 1, 1, 2, 1, 10, 8, 2,
				1, 1, 1, 2, 1, 8, 7, 2, 2, 1, 1, 8, 1, 1, 1, 3, 7, 2, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 3, 1,
				1, 1, 2, 1, 2, 1, 2, 1, 1, 1, 1, 2, 1, 4, 1, 2, 1, 1, 1, 1, 3, 12, 1, 1, 2, 1, 6, 1, 1, 1, 1, 1, 1, 1,
				1, 1, 1, 3, 1, 1, 1, 1, 2, 1, 1, 1, 1, 3, 1, 2, 1, 1, 1, 2, 2, 1, 2, 4, 3, 1, 1, 1, 1, 1, 1, 1, 3, 2, 1,
				1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 26, 5, 1, 2, 5, 3, 2, 1, 69, 1, 12, 5, 1, 4, 1, 1,
				3, 3, 3, 2, 1, 1, 1, 13, 4, 2, 1, 1, 1, 1, 2, 17, 1, 1, 1, 7, 1, 3, 1, 1, 3, 2, 1, 1, 2, 1, 1, 3, 4, 1,
				1, 1, 5, 2, 2, 1, 1, 1, 3, 1, 1, 3, 11, 1, 1, 9, 1, 2, 1, 1, 1, 1, 3, 1, 1, 1, 1, 3, 1, 2, 1, 1, 1, 1,
				1, 1, 1, 1, 2, 1, 2, 7, 1, 1, 5, 2, 3, 2, 1, 3, 1, 1, 1, 7, 1, 1, 1, 1, 1, 1, 4, 1, 5, 1, 1, 1, 2, 1, 3,
				1, 2, 3, 1, 2, 5, 1, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1, 2, 2, 2, 1, 2, 1, 1, 3, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1,
				1, 4, 1, 1, 3, 11, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 4, 1, 1, 1, 2, 1, 6, 1, 2, 1, 1, 6, 2, 2
		              };
		
		int limit = 1346;
		int coefficient = 1;
		int coverage = 300;
		
		int total = 0;
		int richness = 0;
		for(int i=0; i<in.length; i++){
			if(in[i] != 0) richness++;
			total += in[i];
		}
		
		System.out.println("Original total abundance: " + total);
		System.out.println("Original richness: " + richness);
		System.out.print("Original abundance: [");
		for(int i=0; i<in.length; i++){
			System.out.print(in[i] + ",");
		}
		System.out.println("]"); 
		System.out.println("Raryfing to abundance " + limit + " " + coefficient + " times.");
		
		Rarefaction r = new Rarefaction(in);
		
		// Repeats the whole rarefaction coefficient times, and each call averages over coverage
		// separate draws.
		for(int i=0; i<coefficient; i++){
			int[] a = r.rarefyAveraged(limit, coverage);
			
			richness = 0;
			total=0;
			for(int j=0; j<a.length; j++){
				total=total+a[j];
				if(a[j] != 0) richness++;
			}
			System.out.print("[" + i + "](" + total + "/" + richness + "): [");
			for(int j=0; j<a.length; j++){
				System.out.print(a[j] + ",");
			}
			System.out.println("]");
		}
	}
}

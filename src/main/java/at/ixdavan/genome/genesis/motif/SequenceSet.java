/*
 * Turns each row of an expression matrix into a Sequence, tallies how often each symbol code
 * occurs across all rows, and derives relative frequencies from those tallies. logLikelihood
 * scores the whole set against those frequencies in bits, so computeFrequencies must run again
 * whenever the counts change.
 */
package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.util.Vector;

public class SequenceSet {
	public String name = "noName";
	public Vector sequences; // Vector of Sequence
	public int sequenceCount;
	public int maxSequenceLength;
    public int minSequenceLength;
	public boolean dirty;
	public int[] symbolCounts; // occurrences of each symbol code
	public int totalSymbolCount;
	public double[] frequencies; // relative frequency of each symbol code
	public Alphabet alphabet;

	public SequenceSet(ExpressionMatrix matrix, Alphabet alphabet) {
		this.alphabet = alphabet;
		
		this.sequenceCount = matrix.getNumberOfRows();
		sequences = new Vector(matrix.getNumberOfRows());
		symbolCounts = new int[this.alphabet.size + 1];
		totalSymbolCount = 0;
		maxSequenceLength = 0;
		for (int s = 0; s < sequenceCount; s++) {
			Sequence sequence = new Sequence(s, this.alphabet, matrix.getSequence(s));
			if (sequence.length > maxSequenceLength)
				maxSequenceLength = sequence.length;
			sequences.add(sequence);
			for (int i = 0; i < sequence.length; i++) {
				char h = sequence.codes[i];
				// Each code indexes symbolCounts directly, which has one slot more than
				// alphabet.size.
				symbolCounts[h] = symbolCounts[h] + 1;
			}
			totalSymbolCount += sequence.length;
		}
		frequencies = null;
		computeFrequencies();
		dirty = false;		
	}

	public double logLikelihood() {
		double v = 0.0;
		for (int i = 0; i < alphabet.size; i++) {
			// Zero counts are skipped because the log of a zero frequency is infinite; counts of 2
			// and 2 give frequencies of 0.5 each and -4 bits.
			if (symbolCounts[i]> 0)
				v += symbolCounts[i] * Math.log(frequencies[i]);
		}
		// 1.4427 converts the natural logarithm to bits
		return 1.4427 * v;
	}

	public void computeFrequencies() {
		if (frequencies == null)
			frequencies = new double[alphabet.size];
		// When totalSymbolCount is 0, each frequency becomes NaN.
		for (int i = 0; i < alphabet.size; i++)
			frequencies[i] = (double) symbolCounts[i] / totalSymbolCount;
	}

}

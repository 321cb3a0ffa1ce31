/*
 * Rejects single FASTQ reads whose quality string holds too many copies of one chosen quality
 * character, judged against either a fixed count or a fraction of the read length. Each verdict
 * updates the inherited state: a pass raises passedCount and a failure goes through the inherited
 * reject.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceAbstractFilter;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FastqQualityFilter extends BioSequenceAbstractFilter<FastqSequence> {
	private int threshold = 0;
	private double ratio = 0;
	private boolean useRatio = false;
	// quality character to count, encoded with an offset of 33
	private char qualityChar;

	public FastqQualityFilter(BioSequenceOutputStream<FastqSequence> outputStream, boolean outputEnabled, int quality,
			int tresh) throws IOException {
		this(outputStream, null, outputEnabled, quality, tresh);
	}

	public FastqQualityFilter(BioSequenceOutputStream<FastqSequence> outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, int tresh) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		// Example: quality 2 becomes char 35, '#', which follows the Phred+33 offset.
		qualityChar = (char) (quality + 33);
		threshold = tresh;
	}

	public FastqQualityFilter(int quality, int tresh) throws FileNotFoundException, Exception {
		this(null, false, quality, tresh);
	}

	/**
	 * Java picks this overload for a double argument, so (q, 5) means at most five matching
	 * characters while (q, 5.0) means up to five times the read length.
	 */
	public FastqQualityFilter(BioSequenceOutputStream<FastqSequence> outputStream, boolean outputEnabled, int quality,
			double ratio) throws IOException {
		this(outputStream, null, outputEnabled, quality, ratio);
	}

	public FastqQualityFilter(BioSequenceOutputStream<FastqSequence> outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, double ratio) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		qualityChar = (char) (quality + 33);
		this.ratio = ratio;
		useRatio = true;
	}

	public FastqQualityFilter(int quality, double ratio) throws FileNotFoundException, Exception {
		this(null, false, quality, ratio);
	}

	public boolean accepts(FastqSequence record) {
		boolean accept = false;
		// A null record or a null quality string leaves accept false, so it is rejected.
		if (record != null && record.getQualityString() != null) {
			String quality = record.getQualityString();

			if (StringUtils.count(record.getQualityString(), qualityChar) <= getThreshold(quality))
				accept = true;
		}

		if (accept) {
			passedCount++;
		} else {
			reject(record);
		}
		return accept;
	}

	private int getThreshold(String quality) {
		if (useRatio) {
			// Example: ratio 0.1 on a 75-character quality string gives floor(7.5) = 7 allowed
			// matches.
			return (int) Math.floor(quality.length() * ratio);
		}
		return threshold;
	}

}

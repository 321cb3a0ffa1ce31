/*
 * Paired-end variant of the quality-character filter. Each mate is judged on its own by counting
 * one quality character against a fixed limit or a fraction of the read length. The inherited
 * accepts then combines both verdicts under the filter's stringency, and the parent class does the
 * counting, rejected-pair output and reporting. The constructor overloads differ only in whether
 * an output stream, a report stream and a stringency are given, and whether the limit is an int
 * count or a double ratio.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class PEFastqQualityFilter extends PEFastqSequenceAbstractFilter {
	private int threshold = 0;
	private double ratio = 0;
	private boolean useRatio = false;
	// quality character to count, encoded with an offset of 33
	private char qualityChar;

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int quality, int tresh)
			throws IOException {
		this(outputStream, null, outputEnabled, quality, tresh);
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int quality, int tresh,
			PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, null, outputEnabled, quality, tresh, stringency);
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, int tresh) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		// Example: quality 30 becomes char 63, '?'.
		qualityChar = (char) (quality + 33);
		threshold = tresh;
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, int tresh, PEFILTER_STRINGENCY stringency) throws IOException {
		super(outputStream, reportStream, outputEnabled, stringency);
		qualityChar = (char) (quality + 33);
		threshold = tresh;
	}

	/**
	 * No output stream and output disabled, so rejected pairs are only counted.
	 */
	public PEFastqQualityFilter(int quality, int tresh) throws IOException {
		this(null, false, quality, tresh);
	}

	public PEFastqQualityFilter(int quality, int tresh, PEFILTER_STRINGENCY stringency) throws IOException {
		this(null, false, quality, tresh, stringency);
	}

	/**
	 * A double argument selects ratio mode and an int selects the fixed count, so (q, 3) and (q,
	 * 3.0) behave very differently.
	 */
	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int quality,
			double ratio) throws IOException {
		this(outputStream, null, outputEnabled, quality, ratio);
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int quality,
			double ratio, PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, null, outputEnabled, quality, ratio, stringency);
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, double ratio) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		qualityChar = (char) (quality + 33);
		this.ratio = ratio;
		useRatio = true;
	}

	public PEFastqQualityFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int quality, double ratio, PEFILTER_STRINGENCY stringency) throws IOException {
		super(outputStream, reportStream, outputEnabled, stringency);
		qualityChar = (char) (quality + 33);
		this.ratio = ratio;
		useRatio = true;
	}

	public PEFastqQualityFilter(int quality, double ratio) throws IOException {
		this(null, false, quality, ratio);
	}

	public PEFastqQualityFilter(int quality, double ratio, PEFILTER_STRINGENCY stringency) throws IOException {
		this(null, false, quality, ratio, stringency);
	}

	@Override
	protected boolean accept(FastqSequence record) {
		boolean accept = false;
		// A null record or quality string is treated as a failing mate, so under ENFORCE_NO_PAIR
		// such a mate counts toward acceptance rather than raising an error.
		if (record != null && record.getQualityString() != null) {
			String quality = record.getQualityString();

			if (StringUtils.count(quality, qualityChar) <= getThreshold(quality))
				accept = true;
		}
		return accept;
	}

	private int getThreshold(String quality) {
		if (useRatio) {
			// Example: ratio 0.2 on 36 quality characters gives floor(7.2) = 7, so an eighth
			// matching character fails the mate.
			return (int) Math.floor(quality.length() * ratio);
		}
		return threshold;
	}

}

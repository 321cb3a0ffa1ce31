/*
 * Paired-end filter that fails a mate when its sequence holds too many N characters, measured
 * either against a fixed count or against a fraction of its length. The parent class applies the
 * stringency across both mates and keeps the counts and optional output.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paired-end stream filter for FASTQ sequences which counts Ns in the reads
 */

public class PEFastqSequenceNFilter extends PEFastqSequenceAbstractFilter {
	private int threshold = 0;
	private double ratio = 0;
	/**
	 * Set only by the constructors that take a double, and then threshold is ignored.
	 */
	private boolean useRatio = false;

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int tresh)
			throws IOException {
		this(outputStream, null, outputEnabled, tresh);
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, int tresh,
			PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, null, outputEnabled, tresh, stringency);
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int tresh) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		threshold = tresh;
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int tresh, PEFILTER_STRINGENCY stringency) throws IOException {
		super(outputStream, reportStream, outputEnabled, stringency);
		threshold = tresh;
	}

	/**
	 * Passing 3 allows up to three Ns per mate; passing 3.0 would select the ratio overload
	 * instead.
	 */
	public PEFastqSequenceNFilter(int tresh) throws IOException {
		this(null, false, tresh);
	}

	public PEFastqSequenceNFilter(int tresh, PEFILTER_STRINGENCY stringency) throws IOException {
		this(null, false, tresh, stringency);
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, double ratio)
			throws IOException {
		this(outputStream, null, outputEnabled, ratio);
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled, double ratio,
			PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, null, outputEnabled, ratio, stringency);
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, double ratio) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		this.ratio = ratio;
		useRatio = true;
	}

	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, double ratio, PEFILTER_STRINGENCY stringency) throws IOException {
		super(outputStream, reportStream, outputEnabled, stringency);
		this.ratio = ratio;
		useRatio = true;
	}

	public PEFastqSequenceNFilter(double ratio) throws IOException {
		this(null, false, ratio);
	}

	public PEFastqSequenceNFilter(double ratio, PEFILTER_STRINGENCY stringency) throws IOException {
		this(null, false, ratio, stringency);
	}

	@Override
	protected boolean accept(FastqSequence record) {
		boolean accept = false;
		if (record != null && record.getSequence() != null) {
			// Upper-cased so that a lowercase n is counted as well.
			String sequence = record.getSequence().toUpperCase();

			// A count equal to the limit still passes: with threshold 2, two Ns pass and three
			// fail.
			if (StringUtils.count(sequence, 'N') <= getThreshold(sequence))
				accept = true;
		}
		return accept;
	}

	private int getThreshold(String sequence) {
		if (useRatio) {
			// Example: 100 bases at ratio 0.05 gives 5, so six Ns fail. Flooring means 19 bases at
			// the same ratio gives 0, and ratio 0 tolerates no N at all.
			return (int) Math.floor(sequence.length() * ratio);
		}
		return threshold;
	}

}

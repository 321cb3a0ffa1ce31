/*
 * Base for paired-end filters. Subclasses judge a single read, and accepts judges both mates,
 * combines the two verdicts under a stringency, and counts the pair as passed or failed. Failed
 * pairs can be copied to an output stream. finish closes that stream and appends the pass and fail
 * counts to a report stream. Stringency is ENFORCE_BOTH_PAIRS unless a constructor or
 * setStringency replaces it.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Abstract paired-end stream filter for FASTQ sequences
 */

public abstract class PEFastqSequenceAbstractFilter implements PEFastqFilterInterface {
	/**
	 * Stays null when a constructor without a stream is used; rejected pairs are then never
	 * written, even with output enabled.
	 */
	private PEFastqSequenceOutputStream outputStream;
	protected FileOutputStream reportStream;
	protected boolean outputEnabled;
	/**
	 * These count pairs, not reads: each accepts call raises exactly one of failedCount and
	 * passedCount.
	 */
	protected long failedCount;
	protected long passedCount;
	protected PEFILTER_STRINGENCY stringency;

	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled) throws IOException {
		failedCount = passedCount = 0;
		this.outputEnabled = outputEnabled;
		stringency = PEFILTER_STRINGENCY.ENFORCE_BOTH_PAIRS;

		// Enabling output without a stream fails at construction rather than at the first
		// rejection.
		if (outputStream != null) {
			this.outputStream = outputStream;
		} else if (outputEnabled) {
			throw new IOException("Invalid Filter Output Stream!");
		}

		if (reportStream != null) {
			this.reportStream = reportStream;
		}
	}

	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, reportStream, outputEnabled);
		this.stringency = stringency;
	}

	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled)
			throws IOException {
		this(outputStream, null, outputEnabled);
	}

	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled,
			PEFILTER_STRINGENCY stringency) throws IOException {
		this(outputStream, null, outputEnabled);
		this.stringency = stringency;
	}

	public PEFastqSequenceAbstractFilter() {
		this(false);
	}

	public PEFastqSequenceAbstractFilter(boolean outputEnabled) {
		failedCount = passedCount = 0;
		this.outputEnabled = outputEnabled;
		stringency = PEFILTER_STRINGENCY.ENFORCE_BOTH_PAIRS;
	}

	public PEFastqSequenceAbstractFilter(PEFILTER_STRINGENCY stringency) {
		this(false);
		this.stringency = stringency;
	}

	public PEFastqSequenceAbstractFilter(boolean outputEnabled, PEFILTER_STRINGENCY stringency) {
		this(outputEnabled);
		this.stringency = stringency;
	}

	public PEFILTER_STRINGENCY getStringency() {
		return stringency;
	}

	public void setStringency(PEFILTER_STRINGENCY stringency) {
		this.stringency = stringency;
	}

	@Override
	public boolean accepts(FastqSequence first, FastqSequence second) {
		boolean accept = true;
		// Both mates are always judged, with no short-circuit, so the subclass accept sees every
		// read.
		boolean firstResult = accept(first);
		boolean secondResult = accept(second);

		switch (stringency) {
		case ENFORCE_BOTH_PAIRS:
			if (!firstResult || !secondResult) {
				accept = false;
			}
			break;
		case ENFORCE_ONE_PAIR:
			// Passes when exactly one mate passes: true/false and false/true are accepted, while
			// true/true and false/false are rejected.
			if ((firstResult && secondResult) || (!firstResult && !secondResult)) {
				accept = false;
			}
			break;
		case ENFORCE_NO_PAIR:
			if (firstResult || secondResult) {
				accept = false;
			}
			break;
		default:
			accept = false;
			break;
		}

		if (accept) {
			passedCount++;
		} else {
			reject(first, second);
		}

		return accept;
	}

	protected abstract boolean accept(FastqSequence record);

	/**
	 * A write failure is printed and swallowed, so filtering continues and the pair still counts
	 * as failed.
	 */
	protected void reject(FastqSequence first, FastqSequence second) {
		failedCount++;
		if (outputStream != null && outputEnabled) {
			try {
				outputStream.writePair(first, second);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean getOutputEnabled() {
		return outputEnabled;
	}

	public void setOutputEnabled(boolean flag) {
		outputEnabled = flag;
	}

	@Override
	public void finish() throws IOException {
		finishOutput(true);
	}

	/**
	 * Nothing is closed or reported when output is disabled, even if a report stream was given.
	 * Passing false writes the counts but leaves the report stream open.
	 */
	protected void finishOutput(boolean closeReportStream) throws IOException {
		if (outputEnabled) {
			if (outputStream != null) {
				outputStream.close();
			}
			if (reportStream != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("Number of sequences which failed filter:\t").append(failedCount).append("\n");
				sb.append("Number of sequences which passed filter:\t").append(passedCount).append("\n");
				reportStream.write(sb.toString().getBytes());
				if (closeReportStream) {
					reportStream.close();
				}
			}
		}
	}

	public enum PEFILTER_STRINGENCY {
		ENFORCE_BOTH_PAIRS, // Both pairs must pass the filter
		ENFORCE_ONE_PAIR, // Only one of the two pairs must pass the filter
		ENFORCE_NO_PAIR // Both pairs must fail the filter
	}
}

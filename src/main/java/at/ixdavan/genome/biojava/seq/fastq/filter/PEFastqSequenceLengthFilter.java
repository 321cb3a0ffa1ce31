/*
 * Paired-end filter that judges each mate by read length against one limit, used as an upper
 * bound, a lower bound or an exact length. The parent class combines the two verdicts by
 * stringency and handles counting and output.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter.LENGTH_IS;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Read length filtering for paired-end streams
 */

public class PEFastqSequenceLengthFilter extends PEFastqSequenceAbstractFilter {
	private int lengthLimit;
	private LENGTH_IS lengthMode;

	public PEFastqSequenceLengthFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled,
			int lengthLimit, LENGTH_IS lengthMode) throws IOException {
		// Uses the parent constructor without a report stream, so finish writes no counts.
		super(outputStream, outputEnabled);
		this.lengthLimit = lengthLimit;
		this.lengthMode = lengthMode;
	}

	public PEFastqSequenceLengthFilter(PEFastqSequenceOutputStream outputStream, boolean outputEnabled,
			int lengthLimit, LENGTH_IS lengthMode, PEFILTER_STRINGENCY stringency) throws IOException {
		super(outputStream, outputEnabled, stringency);
		this.lengthLimit = lengthLimit;
		this.lengthMode = lengthMode;
	}

	public PEFastqSequenceLengthFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int lengthLimit, LENGTH_IS lengthMode) throws IOException {
		super(outputStream, reportStream, outputEnabled);
		this.lengthLimit = lengthLimit;
		this.lengthMode = lengthMode;
	}

	public PEFastqSequenceLengthFilter(PEFastqSequenceOutputStream outputStream, FileOutputStream reportStream,
			boolean outputEnabled, int lengthLimit, LENGTH_IS lengthMode, PEFILTER_STRINGENCY stringency)
			throws IOException {
		super(outputStream, reportStream, outputEnabled, stringency);
		this.lengthLimit = lengthLimit;
		this.lengthMode = lengthMode;
	}

	/**
	 * Neither an output stream nor a report stream is set, so only the counters change.
	 */
	public PEFastqSequenceLengthFilter(int lengthLimit, LENGTH_IS lengthMode) throws IOException {
		this(null, false, lengthLimit, lengthMode);
	}

	public PEFastqSequenceLengthFilter(int lengthLimit, LENGTH_IS lengthMode, PEFILTER_STRINGENCY stringency)
			throws IOException {
		this(null, false, lengthLimit, lengthMode, stringency);
	}

	public boolean accept(FastqSequence record) {
		boolean accept = false;
		// A missing record or sequence fails. Example with limit 50: MINIMUM accepts 50 and 51 but
		// rejects 49, MAXIMUM accepts 49 and 50, and EQUAL accepts only 50.
		if (record != null && record.getSequence() != null) {
			int length = record.getSequence().length();
			// Any LENGTH_IS value other than these three cases leaves the read failing.
			switch (lengthMode) {
			case MAXIMUM:
				if (length <= lengthLimit) {
					accept = true;
				}
				break;
			case MINIMUM:
				if (length >= lengthLimit) {
					accept = true;
				}
				break;
			case EQUAL:
				if (length == lengthLimit) {
					accept = true;
				}
				break;
			}
		}
		return accept;
	}

}

/*
 * Writes read pairs to the paired output only when a list of paired-end filters agrees under the
 * chosen stringency, and keeps each filter's verdict for the latest pair. writePair runs the
 * filters in insertion order and stores each verdict in results at the same index. It may stop
 * early once the outcome is fixed. close lets every filter finish before the underlying streams
 * are closed.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream.FILTER_STRINGENCY;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filtering paired-end I/O stream for FASTQ sequences
 */

public class FilteringPEFastqSequenceOutputStream extends PEFastqSequenceOutputStream {
	private FILTER_STRINGENCY stringency;
	private ArrayList<PEFastqFilterInterface> filters;
	/**
	 * Every constructor, addFilter and clearFilters keep this list the same length as filters, so
	 * index i holds filter i's verdict.
	 */
	private ArrayList<Boolean> results;

	public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream first, FastqSequenceOutputStream second)
			throws Exception {
		super(first, second);
		stringency = FILTER_STRINGENCY.ENFORCE_ALL;
		filters = new ArrayList<PEFastqFilterInterface>();
		results = new ArrayList<Boolean>();
	}

	public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream first, FastqSequenceOutputStream second,
			List<PEFastqFilterInterface> filters) throws Exception {
		super(first, second);
		stringency = FILTER_STRINGENCY.ENFORCE_ALL;
		this.filters = new ArrayList<PEFastqFilterInterface>();
		results = new ArrayList<Boolean>();
		if (filters != null) {
			this.filters.addAll(filters);
			for (int i = 0; i < filters.size(); i++) {
				results.add(false);
			}
		}
	}

	public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream first, FastqSequenceOutputStream second,
			PEFastqFilterInterface filter) throws Exception {
		super(first, second);
		stringency = FILTER_STRINGENCY.ENFORCE_ALL;
		filters = new ArrayList<PEFastqFilterInterface>();
		results = new ArrayList<Boolean>();
		if (filter != null) {
			filters.add(filter);
			results.add(false);
		}
	}

	public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream first, FastqSequenceOutputStream second,
			PEFastqFilterInterface filter, FILTER_STRINGENCY stringency) throws Exception {
		this(first, second, filter);
		this.stringency = stringency;
	}

	public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream first, FastqSequenceOutputStream second,
			List<PEFastqFilterInterface> filters, FILTER_STRINGENCY stringency) throws Exception {
		this(first, second, filters);
		this.stringency = stringency;
	}

	@Override
	public boolean writePair(FastqSequence first, FastqSequence second) throws IOException {
		// A pair with a missing mate is dropped without consulting any filter.
		if (first == null || second == null) {
			return false;
		}

		// With no filters, every complete pair is written.
		if (filters == null || filters.size() <= 0) {
			return super.writePair(first, second);
		}

		int index, success;
		boolean accepted, pass;

		pass = false;
		index = success = 0;
		Iterator<PEFastqFilterInterface> itr = filters.iterator();
		// Reset first so that filters skipped by an early return show false rather than a verdict
		// from an earlier pair.
		if (results != null && results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				results.set(i, false);
			}
		}

		while (itr.hasNext()) {
			accepted = itr.next().accepts(first, second);
			results.set(index++, accepted);
			
			// ENFORCE_ALL stops at the first rejection, ENFORCE_NONE at the first acceptance, and
			// ENFORCE_ONLY_ONE at a second acceptance. Filters after the stopping point never see
			// the pair, so their counters and rejected output miss it.
			switch (stringency) {
			case ENFORCE_ALL:
				if (!accepted) {
					return false;
				}
				break;
			case ENFORCE_ATLEAST_ONE:
				if (accepted) {
					pass = true;
				}
				break;
			case ENFORCE_ONLY_ONE:
				if (accepted && success >= 1) {
					return false;
				}
				break;
			case ENFORCE_NONE:
				if (accepted) {
					return false;
				}
				break;
			default:
				break;
			}

			if (accepted) {
				success++;
			}
		}

		// Example under ENFORCE_ONLY_ONE with three filters returning false, true, false: success
		// ends at 1, so the pair is written. Under ENFORCE_ALL, success reaches the filter count
		// only when no filter rejected.
		if (!pass && success == filters.size() && FILTER_STRINGENCY.ENFORCE_ALL.equals(stringency)) {
			pass = true;
		}

		if (!pass && FILTER_STRINGENCY.ENFORCE_ONLY_ONE.equals(stringency) && success == 1) {
			pass = true;
		}

		if (!pass && FILTER_STRINGENCY.ENFORCE_NONE.equals(stringency) && success == 0) {
			pass = true;
		}

		return (pass) ? super.writePair(first, second) : false;
	}

	public void addFilter(PEFastqFilterInterface filter) {
		if (filter != null) {
			filters.add(filter);
			results.add(false);
		}
	}

	public void clearFilters() {
		filters.clear();
		results.clear();
	}

	public FILTER_STRINGENCY getStringency() {
		return stringency;
	}

	public void setStringency(FILTER_STRINGENCY stringency) {
		this.stringency = stringency;
	}

	@Override
	public void close() throws IOException {
		// Each filter's finish runs first, so its own output and report are complete before the
		// paired streams close.
		if (filters != null && filters.size() > 0) {
			Iterator<PEFastqFilterInterface> itr = filters.iterator();

			while (itr.hasNext()) {
				itr.next().finish();
			}
		}

		super.close();
	}

	/**
	 * Returns the internal list itself, which the next writePair overwrites.
	 */
	public ArrayList<Boolean> getResults() {
		return results;
	}

}

package at.ixdavan.genome.biojava.seq.sam.filter;

import at.ixdavan.genome.biojava.ann.bed.BedEntry;

import java.util.Comparator;

class BedEntryComparator implements Comparator<BedEntry> {
	/**
	 * compare two region descriptors by region start.
	 * 
	 * @param a
	 *            first region descriptor
	 * @param b
	 *            second region descriptor
	 */
	@Override
	public int compare(final BedEntry a, final BedEntry b) {
		// Orders entries by start position only. Entries with the same start compare as equal
		// whatever their end.
		return a.getStart().compareTo(b.getStart());
	}
}

package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.IOException;
import java.util.Collection;

/**
 * Keeps no pass/fail counts and writes no rejected sequences.
 */
public class BasicAccessionFilter implements BioSequenceFilterInterface<FastaSequence>{

	private Collection<String> accessions;
	
	/**
	 * Provide the Collection of accession numbers that will be used 
	 * to filter FastaSequence objects.
	 * @param accessionNumbers
	 */
	public BasicAccessionFilter(Collection<String> accessionNumbers){
		this.accessions = accessionNumbers;
	}
	
	@Override
	public boolean accepts(FastaSequence bs) {
		// Null or empty accessions are always rejected.
		if (bs.getAccession() == null || bs.getAccession().length() == 0){
			return false;
		}
		return this.accessions.contains(bs.getAccession());
	}

	@Override
	public void close() throws IOException {
		// Any accepts call after close throws NullPointerException.
		this.accessions = null;
		
	}

}

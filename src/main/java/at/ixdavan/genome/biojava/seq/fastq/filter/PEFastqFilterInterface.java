/*
 * Contract for a paired-end filter: judge a pair of reads, then finish to flush any outputs.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.IOException;

/**
 * Paired-end FASTQ filter interface
 */

public interface PEFastqFilterInterface {
	public boolean accepts(FastqSequence first, FastqSequence second);

	public void finish() throws IOException;

}

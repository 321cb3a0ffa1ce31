/*
 * Checks that Solexa2SangerConverter rewrites a read's quality string from Solexa-scaled to
 * Phred-scaled characters.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import org.junit.Test;

public class Solexa2SangerConverterTest {

	@Test
	public void convertsSolexaToPhred() {
		FastqSequence read = new FastqSequence("@r1", "ACGT", "+", ";@Jh", true);
		// process changes the read itself, so the assert reads the result from the same object.
		new Solexa2SangerConverter().process(read);
		// Solexa -5, 0, 10 and 40 are Phred 1, 3, 10 and 40
		assertEquals("\"$+I", read.getQualityString());
	}
}

/*
 * Trims FASTQ reads to the range StringUtils.trim derives from their bases, qualities, trim
 * character and a quality character; reads left whole are counted as untrimmed. Null reads, or
 * reads with missing or unequal-length strings, return false.
 */
package at.ixdavan.genome.biojava.seq.fastq.manipulator;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceTrimmer;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileOutputStream;

public class FastqTrimmer extends BioSequenceTrimmer<FastqSequence> {
	
	private char qualityOffset;

	public FastqTrimmer(char trimChar, int qualityOffset) {
		super(trimChar);
		// Shifts the offset by '!' (33), so an offset of 20 becomes character 53, '5'.
		this.qualityOffset = (char) (qualityOffset + '!');
	}

	public FastqTrimmer(char trimChar, int qualityOffset,
			BioSequenceOutputStream<FastqSequence> outputStream,
			FileOutputStream reportStream) {
		super(trimChar, outputStream, reportStream);
		this.qualityOffset = (char) (qualityOffset + '!');
	}

	@Override
	public boolean process(FastqSequence seq) {
		if (seq == null) {
			return false;
		}
		
		String dnaSeq = seq.getSequence();
		String quality = seq.getQualityString();
		
		if (dnaSeq == null || quality == null || dnaSeq.length() != quality.length()) {
			return false;
		}
		
		// check for empty sequence
		if (dnaSeq.isEmpty()) {
			this.untrimmedCount++;
			return true;
		}
		
		int[] trim = StringUtils.trim(dnaSeq, quality, trimChar, qualityOffset);
		
		// A range from 0 to the full length cuts nothing, so the read is only counted.
		if (trim[0] == 0 && trim[1] == quality.length()) {
			this.untrimmedCount++;
		} else {
			// Called before cropping, so writeTrimmed gets the uncut read.
			writeTrimmed(seq);
			seq.cropToRange(trim);
		}
		
		return true;
	}
}

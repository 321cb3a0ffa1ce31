package at.ixdavan.genome.biojava.seq.fasta.writer;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class FastaSequenceOutputStream extends BioSequenceOutputStream<FastaSequence> {

	/**
	 * Creates a new FastaSequenceOutputStream.
	 * @param out The outputstream.
	 * @throws Exception when writing outputstream fails.
	 */
	public FastaSequenceOutputStream(OutputStream out) throws Exception {
		super(out);
	}

	/**
	 * Writes seq to the stream.
	 * @param seq Sequence. 
	 * @return true when success.
	 */
	@Override
	public boolean write(FastaSequence seq) throws IOException {

		// A null stream throws IOException rather than returning false, so true is the only value
		// this method ever returns.
		if (out != null) {
			// Each record is written as the header line and then the sequence line, each ending in
			// "\n". Long sequences are not wrapped.
			out.write(seq.getHeader().getBytes());
			out.write("\n".getBytes());
			out.write(seq.getSequence().getBytes());
			out.write("\n".getBytes());
		} else {
			throw new IOException("outputstream is invalid");
		}
		
		return true;
	}

}

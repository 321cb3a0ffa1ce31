/*
 * Writes one FASTQ record per write call as four newline-terminated lines (header, sequence,
 * quality header, quality string), adding the '@' and '+' markers when the stored headers lack
 * them.
 */
package at.ixdavan.genome.biojava.seq.fastq.writer;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class FastqSequenceOutputStream extends BioSequenceOutputStream<FastqSequence> {

	public FastqSequenceOutputStream(OutputStream outputStream) throws Exception {

		super(outputStream);

	}

	@Override
	public boolean write(FastqSequence seq) throws IOException{

		// out is the stream inherited from the base class; when it is null an IOException is
		// thrown before any byte is written.
		if (out == null)
			throw new IOException("outputstream is invalid");

		// A header "read1" is written as "@read1", while "@read1" is written unchanged, so the
		// marker is never doubled; the '+' line follows the same rule.
		if(!seq.getHeader().startsWith("@")){
			out.write("@".getBytes());
		}
		out.write(seq.getHeader().getBytes());
		out.write("\n".getBytes());

		out.write(seq.getSequence().getBytes());
		out.write("\n".getBytes());
		
		if(!seq.getQualityHeader().startsWith("+")){
			out.write("+".getBytes());
		}
		out.write(seq.getQualityHeader().getBytes());
		out.write("\n".getBytes());
		
		out.write(seq.getQualityString().getBytes());
		out.write("\n".getBytes());
		
		return true;
	}
}

package at.ixdavan.genome.biojava.seq.fasta;

/**
 * SOLiD colour space FASTA (.csfasta): entries as in FASTA, after a header of comment lines that
 * start with "#".
 */
public class CSFastaFormatDefinition extends FastaFormatDefinition {

	@Override
	public boolean hasHeader() {
		return true;
	}

	@Override
	public String getHeaderDelimiter() {
		return "#";
	}
}

package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * implementation of a {@link FastaParserInterface}<br>
 * its is for Roche 454 generated fastaHeaders that contain the PlateID and Line number in Plate
 * e.g. >GCP3XUV01A07FUJ A32/88 PlateID=A32 Line in Plate=88 Length=110
 *
 */
public class Roche454PlateIDParser extends GenericFastaParser {
	private static final long serialVersionUID5 = 928270718072194576L;
	
	
    public Roche454PlateIDParser() {
		// The accession is the first token after '>'. The second group is the rest of the line
		// from the first whitespace onward.
		super(">([^\\s]*).*",">[^\\s]*(.*)");
	}
}

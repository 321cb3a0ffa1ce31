package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * implementation of a {@link FastaParserInterface}<br>
 * its is for Roche 454 generated fastaHeaders that contain the uaccno=(UniversalAccno) 
 * e.g. >GCP3XUV01A07FUJ A32/88 PlateID=A32 Line in Plate=88 Length=110 uaccno=1 labeenr=XXX11
 * The extracted accessionPart is not rawheaderText but the uaccno
 *  
 *
 */
public class Roche454SequenceParser extends GenericFastaParser {
	private static final long serialVersionUID6 = 4391963340016271094L;

	/**
	 * The greedy ".*" picks the last "uaccno=". The value runs up to the next whitespace, for
	 * example "1".
	 */
	public static final String accessionPattern = ">.*uaccno=([^\\s]*)";
	/**
	 * Captures everything between '>' and the last "uaccno=".
	 */
	public static final String headerPattern = ">(.*)uaccno=.*";
	
	/**
	 * constructor Roche454SequenceParser
	 */
	public Roche454SequenceParser() {
		super(accessionPattern,headerPattern);
	}
}

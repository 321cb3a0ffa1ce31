/*
 * Holds one header found by GenericFastaParser.extractAllHeaders: the group-1 accession, its
 * character offset in the scanned text, and the text from that offset up to the next header or the
 * end.
 */
package at.ixdavan.genome.biojava.seq.fasta;

public class SingleSequenceHeader {

	private String accession = null;
	private String nonAccession = null;
	/**
	 * Stays -1 until a start is given through the constructor or setStart.
	 */
	private int start = -1;

	public SingleSequenceHeader() {
	}

	public SingleSequenceHeader(String accession, int start){
		this.accession = accession;
		this.start = start;
	}
	
	public String getAccession() {
		return accession;
	}

	public void setAccession(String accession) {
		this.accession = accession;
	}

	public String getNonAccession() {
		return nonAccession;
	}

	public void setNonAccession(String nonAccession) {
		this.nonAccession = nonAccession;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}


	@Override
	public String toString(){
		return "ACCESSION: "+accession+" NON_ACCESION: "+nonAccession+" Start: "+start;
	}
}

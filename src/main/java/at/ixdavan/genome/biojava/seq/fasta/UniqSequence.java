package at.ixdavan.genome.biojava.seq.fasta;

import java.util.ArrayList;

public class UniqSequence extends FastaSequence {

	private ArrayList<String> duplicates = new ArrayList<String>();


	public UniqSequence(String origin, String sequence, String accession) {
		
		super(origin, sequence);
		super.setAccession(accession);
	}

	/**
	 * @return the duplicates
	 */
	public ArrayList<String> getDuplicates() {
		return duplicates;
	}

	/**
	 * @param duplicates
	 *            the duplicates to set
	 */
	public void setDuplicates(ArrayList<String> duplicates) {
		this.duplicates = duplicates;
	}

	public void addDuplicate(String rest1) {
		this.duplicates.add(rest1);
	}

	/**
	 * With duplicates a and b this appends " | duplicates=2 a,b"; with none the header is
	 * unchanged.
	 */
	@Override
	public String getHeader() {
		StringBuffer rest1Buff = new StringBuffer();

		if (duplicates.size() > 0) {
			rest1Buff = new StringBuffer(" | ");
			rest1Buff.append("duplicates=" + duplicates.size() + " ");
			for (String rest1 : duplicates) {
				rest1Buff.append(rest1 + ",");
			}
			// Drops the trailing comma after the last duplicate.
			rest1Buff.deleteCharAt(rest1Buff.length() - 1);
		}
		return super.getHeader() + rest1Buff.toString();
	}


	
}

/*
 * A FastaSequence whose accession is set at construction and which also keeps a list of duplicate
 * strings; getHeader appends these to the inherited header.
 */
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
		// Returns the list itself, so changes made through it show up in getHeader.
		return duplicates;
	}

	/**
	 * @param duplicates
	 *            the duplicates to set
	 */
	public void setDuplicates(ArrayList<String> duplicates) {
		this.duplicates = duplicates;
	}

	public void addDuplicate(String duplicate) {
		this.duplicates.add(duplicate);
	}

	@Override
	public String getHeader() {
		// With duplicates x and y, the header gains " | duplicates=2 x,y"; deleteCharAt drops the
		// trailing comma, and with no duplicates the header is returned unchanged.
		StringBuffer duplicatesText = new StringBuffer();

		if (duplicates.size() > 0) {
			duplicatesText = new StringBuffer(" | ");
			duplicatesText.append("duplicates=" + duplicates.size() + " ");
			for (String duplicate : duplicates) {
				duplicatesText.append(duplicate + ",");
			}
			duplicatesText.deleteCharAt(duplicatesText.length() - 1);
		}
		return super.getHeader() + duplicatesText.toString();
	}


	
}

/*
 * Tells GenericEntryReader that a FASTA entry opens at each line beginning with ">"; hasHeader is
 * false, so no lines are skipped before the search for the first entry.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * FASTA: every entry starts at a line beginning with ">"; no header.
 */
public class FastaFormatDefinition implements FormatDefinitionInterface {

	public String getEntryDelimiter() {
		return ">";
	}

	public String getSndEntryDelimiter() {
		return null;
	}

	public boolean isStartDelimited() {
		return true;
	}

	public boolean hasHeader() {
		return false;
	}

	public int getNHeaderLines() {
		return NO_HEADER_LINES;
	}

	public String getHeaderDelimiter() {
		return HEADER_DELIMITER;
	}
}

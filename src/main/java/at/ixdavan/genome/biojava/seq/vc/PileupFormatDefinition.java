/*
 * Describes pileup input to the generic reader as having no header, no entry delimiter strings and
 * no start delimiting, and returns the inherited header constants for line count and header
 * delimiter.
 */
package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

public class PileupFormatDefinition implements FormatDefinitionInterface {

	@Override
	public String getEntryDelimiter() {
		return null;
	}

	@Override
	public String getSndEntryDelimiter() {
		return null;
	}

	@Override
	public boolean isStartDelimited() {
		return false;
	}

	@Override
	public boolean hasHeader() {
		return false;
	}

	@Override
	public int getNHeaderLines() {
		return NO_HEADER_LINES;
	}

	@Override
	public String getHeaderDelimiter() {
		return HEADER_DELIMITER;
	}

}

/*
 * Describes BED input as having no entry delimiters, no start delimiter and no header, and returns
 * the shared constants -1 and null for header lines and header delimiter.
 */
package at.ixdavan.genome.biojava.ann.bed;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

public class BedFormatDefinition
	implements FormatDefinitionInterface
{
	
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

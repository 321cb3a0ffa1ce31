/*
 * Describes the Greengenes layout to the generic entry reader: each entry starts at a "BEGIN"
 * line, and there is no second delimiter and no file header.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

public class GreenGenesFormatDefinition implements FormatDefinitionInterface {

	/**
	 * GreenGenesParser.getDefaultLineLength returns this value; it is a non-final static, so a
	 * change affects every parser.
	 */
	public static int DEFAULT_LINE_LENGTH = 15;
	
	public String getEntryDelimiter() {
		return "BEGIN";
	}

	public String getSndEntryDelimiter() {
		return null;
	}

	public boolean hasHeader() {
		return false;
	}

	public int getNHeaderLines() {
		return NO_HEADER_LINES;
	}

	public String getHeaderDelimiter() {
		return FormatDefinitionInterface.HEADER_DELIMITER;
	}

	public boolean isStartDelimited() {
		return true;
	}

}

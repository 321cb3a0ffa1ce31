package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * Implementation of the format definition interface for the Fastq files.
 * 
 */
public class FastqFormatDefinition implements FormatDefinitionInterface {

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getEntryDelimiter() {
		// Entries open at "@", as isStartDelimited says; "+" is the secondary delimiter.
		return "@";
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public boolean isStartDelimited() {
		return true;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getSndEntryDelimiter() {
		return "+";
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public boolean hasHeader() {
		return false;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public int getNHeaderLines() {
		// -1 goes with hasHeader() returning false: the file has no leading header lines.
		return NO_HEADER_LINES;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getHeaderDelimiter() {
		return HEADER_DELIMITER;
	}
}

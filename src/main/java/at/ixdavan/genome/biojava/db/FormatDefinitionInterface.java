/*
 * Describes how a format splits into entries and headers, with -1 and null as shared no-header
 * values.
 */
package at.ixdavan.genome.biojava.db;

public interface FormatDefinitionInterface
{
	public static final int NO_HEADER_LINES = -1;
	public static final String HEADER_DELIMITER = null;

	public String getEntryDelimiter();
	
	public String getSndEntryDelimiter();
	
	public boolean isStartDelimited();
	
	public boolean hasHeader();
	
	public int getNHeaderLines();
	
	public String getHeaderDelimiter();
}

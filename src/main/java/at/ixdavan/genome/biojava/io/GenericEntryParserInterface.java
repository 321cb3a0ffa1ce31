package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * Turns raw entries of one format into parsed entries.
 */
public interface GenericEntryParserInterface<T extends GenericParsedEntry> {

	/** the format the raw entries are split by */
	public FormatDefinitionInterface getFormatDefinition();

	/** the index keys of an entry; one entry may carry several accessions */
	public String[] parseAccessions(String entryText);

	public T parseEntry(GenericEntry entry);
}

package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

/**
 * Entries are parsed one line at a time, and each call returns a new format definition.
 */
public class PileupParser implements GenericEntryParserInterface<PileupEntry> {
	
	private static final String TAB_DELIMITER = "\t";

	@Override
	public FormatDefinitionInterface getFormatDefinition()
	{
		return new PileupFormatDefinition();
	}

	@Override
	public String[] parseAccessions(String entry) {
		return null;
	}

	public PileupEntry parseLine(String currentLine){
		return null;
	}

	@Override
	public PileupEntry parseEntry(GenericEntry entry)
	{
		// A null entry yields null instead of an exception.
		if (entry == null)
			return null;
		return parseLine(entry.getContent());
	}

}

package at.ixdavan.genome.biojava.seq;

import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

/**
 * Parser of sequence entries; besides the accessions it gives the descriptions of an entry.
 */
public interface BioSequenceParserInterface<T extends BioSequence> extends GenericEntryParserInterface<T> {

	public String[] parseDescriptions(String entryText);

	public default String[] extractDefaultIds(String entryText) {
		return parseAccessions(entryText);
	}

	public default String[] extractAccessionParts(String entryText) {
		return parseAccessions(entryText);
	}

	public default String[] extractDescriptionParts(String entryText) {
		return parseDescriptions(entryText);
	}
}

package at.ixdavan.genome.biojava.io;

/**
 * Base of every entry a GenericEntryParserInterface makes out of a GenericEntry (sequences, BED
 * lines, pileup lines). The parsed types share no members.
 */
public abstract class GenericParsedEntry {
}

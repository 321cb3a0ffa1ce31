package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory class for parsers for {@link FastqSequence}s.
 * 
 */
public class FastqParserFactory {

	/** Gets the default parser available for fastq sequences. */
	public static List<? extends GenericFastqParser> getDefaultParsers() {

		List<GenericFastqParser> parsers = new ArrayList<GenericFastqParser>();
		
		// The order matters because detectParserFrom returns the first parser that succeeds. The
		// stricter DefaultFastqParser is therefore tried before SimpleFastqParser.
		parsers.add(new DefaultFastqParser());
		parsers.add(new SimpleFastqParser());
		
		return parsers;
	}

	/**
	 * Detects the correct parser for a file by trying to parse a sequence with
	 * all possible parsers until one succeeds.
	 * 
	 * @param file
	 *            The file to determine the correct parser for.
	 * @return The parser that parses the file correctly, null otherwise.
	 * @throws FileNotFoundException
	 * @throws GenericEntryReaderException
	 */
	public static GenericFastqParser detectParser(File file) throws FileNotFoundException,
			GenericEntryReaderException {		
		return detectParserFrom(file, getDefaultParsers());
	}

	/**
	 * Detects the correct parser for a file by trying to parse a sequence with
	 * all possible parsers until one succeeds.
	 * 
	 * @param file
	 *            The file to determine the correct parser for.
	 * @param parsers
	 *            The parsers to try.
	 * @return The parser that parses the file correctly, null otherwise.
	 * @throws FileNotFoundException
	 * @throws GenericEntryReaderException
	 */
	public static GenericFastqParser detectParserFrom(File file,
			List<? extends GenericFastqParser> parsers) throws FileNotFoundException,
			GenericEntryReaderException {

		FastqReader reader = new FastqReader(file);
		GenericEntry entry = null;

		// Only the first entry is used for detection. An empty file yields null.
		if ((entry = reader.readEntry()) == null) {
			return null;
		}

		for (GenericFastqParser parser : parsers) {
			FastqSequence seq = null;
			try {
				seq = parser.parseSequence(entry.getEntryString(), true);
			} catch (Exception ex) {
				seq = null;
			}

			// A parser counts as correct only if its header pattern yielded an accession (parsing
			// with index=true) and the entry had a line matching its quality header pattern.
			if (seq != null && seq.getAccession() != null && seq.getQualityHeader() != null) {
				return parser;
			}
		}

		return null;
	}
}

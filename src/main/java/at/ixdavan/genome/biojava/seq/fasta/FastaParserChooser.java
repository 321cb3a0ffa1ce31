package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.parser.CSFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Picks the FASTA header parser for a file from its first entry.
 */
public class FastaParserChooser {

	/**
	 * Returns the first parser that finds an accession in the first entry: Roche 454 (uaccno=),
	 * colour space (_F3/_R3), else the simple first-token parser.
	 */
	public static GenericFastaParser chooseParser(File file) throws IOException, GenericEntryReaderException {
		GenericFastaParser[] parsers = {new Roche454SequenceParser(), new CSFastaSequenceParser(), new SimpleFastaSequenceParser()};
		GenericEntry entry;
		FileInputStream in = new FileInputStream(file);
		try {
			GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(in, new FastaFormatDefinition());
			entry = reader.nextEntry();
			reader.close();
		} finally {
			in.close();
		}
		if (entry != null) {
			for (GenericFastaParser parser : parsers) {
				String[] accessions = parser.parseAccessions(entry.getText());
				if (accessions != null && accessions[0] != null && accessions[0].length() > 0) {
					return parser;
				}
			}
		}
		return parsers[parsers.length - 1];
	}
}

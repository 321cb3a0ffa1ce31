package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParserInterface;

import java.io.InputStream;

import javax.activation.DataSource;

/**
 * Keeps the last entry read so that accession, description and pattern queries can run against it.
 */
public class GenericFastaInputStreamReader extends
		GenericEntryReader<FastaSequence> {
	/**
	 * Set only by the DatabaseDefinitionInterface constructors. With any other constructor it
	 * stays null and every query method returns null.
	 */
	protected GenericFastaParserInterface parser = null;
	protected GenericEntry currentEntry = null;
	
	/**
	 * Constructor GenericFastaInputStreamReader
	 * @param is as InputStream with the fasta data
	 * @param databaseDefinition a FormatDefinitionInterface
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(InputStream is,
			FormatDefinitionInterface databaseDefinition)
			throws GenericEntryReaderException {
		super(is, databaseDefinition);
	}

	/**
	 * Constructor GenericFastaInputStreamReader
	 * @param is as InputStream with the fasta data
	 * @param sequenceParser a GenericEntryParserInterface for FastaSequences
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(InputStream is,
			GenericEntryParserInterface<FastaSequence> sequenceParser)
			throws GenericEntryReaderException {
		super(is, sequenceParser);
	}
	
	/**
	 * Constructor GenericFastaInputStreamReader
	 * @param ds as DataSource with the fasta data
	 * @param databaseDefinition a FormatDefinitionInterface
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(DataSource ds,
			FormatDefinitionInterface databaseDefinition)
			throws GenericEntryReaderException {
		super(ds, databaseDefinition);
	}

	/**
	 * Constructor GenericFastaInputStreamReader
	 * @param ds as DataSource with the fasta data
	 * @param sequenceParser a GenericEntryParserInterface for FastaSequences
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(DataSource ds,
			GenericEntryParserInterface<FastaSequence> sequenceParser)
			throws GenericEntryReaderException {
		super(ds, sequenceParser);
	}

	public GenericFastaInputStreamReader(InputStream is,
			DatabaseDefinitionInterface fastaDefinition)
			throws GenericEntryReaderException {
		super(is, new GenericDatabaseFastaParser(fastaDefinition));
		// getParser() gives the GenericDatabaseFastaParser just handed to super. It can only be taken
		// after super() returns.
		this.parser = (GenericFastaParserInterface) getParser();
	}
	
	public GenericFastaInputStreamReader(DataSource ds,
			DatabaseDefinitionInterface fastaDefinition)
			throws GenericEntryReaderException {
		super(ds, new GenericDatabaseFastaParser(fastaDefinition));
		this.parser = (GenericFastaParserInterface) getParser();
	}

	/**
	 * nextEntry method reads the next entry and keeps it as the current entry
	 * 
	 * @return GenericEntry
	 * @throws GenericEntryReaderException
	 */
	@Override
	public GenericEntry nextEntry() throws GenericEntryReaderException {
		// Stored even when null at the end of input, so queries after the last entry return null.
		this.currentEntry=super.nextEntry();
		return this.currentEntry;
	}
	
	public String[] getMatches(String pattern) {
		String[] matches = null;
		// Returns null, not an empty array, when the parser, the pattern or the current entry is
		// missing.
		if(this.parser!=null && pattern != null && this.currentEntry!=null) {
			matches=this.parser.getValues(this.currentEntry.getRawText(),pattern);
		}
		return matches;
	}

	
	public String[] getAccessionParts() {
		String[] accessionParts=null;
		if (this.parser != null  && this.currentEntry != null) {
			accessionParts=this.parser.extractAccessionParts(this.currentEntry.getRawText());
		}
		return accessionParts;
	}
	
	public String[] getDescriptionParts() {
		String[] descriptionParts=null;
		if (this.parser != null  && this.currentEntry != null) {
			descriptionParts=this.parser.extractDescriptionParts(this.currentEntry.getRawText());
		}
		return descriptionParts;
	}
	
	public String getEntryText() {
		String entryText=null;
		if (this.parser != null  && this.currentEntry != null) {
			// Only the trimmed raw text is used, yet this still requires a parser.
			entryText=this.currentEntry.getRawText().trim();
		}
		return entryText;
	}
	
}

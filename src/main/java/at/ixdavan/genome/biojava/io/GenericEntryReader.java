package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * Splits a text source into raw entries following a FormatDefinitionInterface and, if a parser is
 * set, parses them. Start-delimited formats (FASTA ">", FASTQ "@", GreenGenes "BEGIN") open an
 * entry at each line starting with the delimiter, and lines before the first one are skipped;
 * otherwise a line starting with the delimiter ends an entry, and a null or "\n" delimiter makes
 * every non-blank line an entry. Entry offsets and lengths are positions in the source.
 */
public class GenericEntryReader<T extends GenericParsedEntry> {
	protected InputStream inputStream = null;
	protected BufferedRAFReader reader = null;
	protected FormatDefinitionInterface formatDefinition = null;
	protected GenericEntryParserInterface<T> parser = null;
	/** text read so far of the next entry; null once the input is used up */
	protected StringBuffer entryBuffer = null;
	protected long entryOffset = 0;
	protected long entryCount = 0;
	protected long lastLinePointer = 0;
	private Object source = null;

	protected GenericEntryReader() {
	}

	public GenericEntryReader(String fileName, FormatDefinitionInterface formatDefinition)
			throws FileNotFoundException, GenericEntryReaderException {
		inputStream = openFile(fileName);
		initialize(formatDefinition);
	}

	public GenericEntryReader(InputStream inputStream, FormatDefinitionInterface formatDefinition)
			throws GenericEntryReaderException {
		this.inputStream = inputStream;
		source = inputStream;
		initialize(formatDefinition);
	}

	public GenericEntryReader(InputStream inputStream, GenericEntryParserInterface<T> parser)
			throws GenericEntryReaderException {
		this(inputStream, formatOf(parser));
		this.parser = parser;
	}

	public GenericEntryReader(DataSource dataSource, FormatDefinitionInterface formatDefinition)
			throws GenericEntryReaderException {
		this(streamOf(dataSource), formatDefinition);
		source = dataSource;
	}

	public GenericEntryReader(DataSource dataSource, GenericEntryParserInterface<T> parser)
			throws GenericEntryReaderException {
		this(dataSource, formatOf(parser));
		this.parser = parser;
	}

	public GenericEntryReader(DataHandler dataHandler, FormatDefinitionInterface formatDefinition)
			throws GenericEntryReaderException {
		this(dataHandler.getDataSource(), formatDefinition);
		source = dataHandler;
	}

	public GenericEntryReader(DataHandler dataHandler, GenericEntryParserInterface<T> parser)
			throws GenericEntryReaderException {
		this(dataHandler, formatOf(parser));
		this.parser = parser;
	}

	private static FormatDefinitionInterface formatOf(GenericEntryParserInterface<?> parser)
			throws GenericEntryReaderException {
		if (parser == null) {
			throw new GenericEntryReaderException("Specified parser is null.");
		}
		return parser.getFormatDefinition();
	}

	private static InputStream streamOf(DataSource dataSource) throws GenericEntryReaderException {
		try {
			return dataSource.getInputStream();
		} catch (IOException e) {
			throw new GenericEntryReaderException(e.getMessage(), e);
		}
	}

	protected InputStream openFile(String fileName) throws FileNotFoundException {
		return openFile(new File(fileName));
	}

	protected InputStream openFile(File file) throws FileNotFoundException {
		source = file;
		return new FileInputStream(file);
	}

	/**
	 * Sets up the line reader on inputStream, skips the header lines and reads up to the start
	 * line of the first entry.
	 */
	protected void initialize(FormatDefinitionInterface formatDefinition) throws GenericEntryReaderException {
		if (formatDefinition == null || inputStream == null) {
			throw new GenericEntryReaderException("Input and format definition must not be null.");
		}
		if (source == null) {
			source = inputStream;
		}
		this.formatDefinition = formatDefinition;
		reader = new BufferedRAFReader(new InputStreamReader(inputStream));
		reader.checkLineTermination();
		try {
			if (formatDefinition.hasHeader()) {
				for (int i = 0; i < formatDefinition.getNHeaderLines(); i++) {
					reader.readLine();
				}
			}
			entryOffset = reader.getFilePointer();
			entryBuffer = new StringBuffer();
			if (formatDefinition.isStartDelimited()) {
				String line;
				entryBuffer = null;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(formatDefinition.getEntryDelimiter())) {
						entryBuffer = new StringBuffer(line + "\n");
						break;
					}
					entryOffset = reader.getFilePointer();
				}
			}
		} catch (IOException e) {
			throw new GenericEntryReaderException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the next raw entry.
	 * 
	 * @return the entry, or null at the end of the input
	 */
	public GenericEntry nextEntry() throws GenericEntryReaderException {
		if (reader == null || entryBuffer == null) {
			return null;
		}
		String delimiter = formatDefinition.getEntryDelimiter();
		boolean lineEntries = delimiter == null || delimiter.equals("\n");
		try {
			String line;
			long lineStart = reader.getFilePointer();
			while ((line = reader.readLine()) != null) {
				if (formatDefinition.isStartDelimited() && line.startsWith(delimiter)) {
					return takeEntry(lineStart, line);
				}
				if (!formatDefinition.isStartDelimited() && entryBuffer.length() == 0 && line.trim().length() == 0) {
					// blank lines between entries belong to no entry
					entryOffset = reader.getFilePointer();
				} else {
					entryBuffer.append(line).append('\n');
					if (!formatDefinition.isStartDelimited() && (lineEntries || line.startsWith(delimiter))) {
						return takeEntry(reader.getFilePointer(), null);
					}
				}
				lineStart = reader.getFilePointer();
			}
			GenericEntry last = null;
			if (entryBuffer.length() > 0) {
				last = takeEntry(reader.getFilePointer(), null);
			}
			entryBuffer = null;
			return last;
		} catch (IOException e) {
			throw new GenericEntryReaderException(e.getMessage(), e);
		}
	}

	/** ends the buffered entry at position end; nextLine, if given, starts the next one */
	private GenericEntry takeEntry(long end, String nextLine) {
		GenericEntry entry = new GenericEntry(entryBuffer.toString(), entryOffset, (int) (end - entryOffset));
		entryCount++;
		entryOffset = end;
		entryBuffer = new StringBuffer(nextLine == null ? "" : nextLine + "\n");
		return entry;
	}

	public GenericEntry next() throws GenericEntryReaderException {
		return nextEntry();
	}

	public GenericEntry readEntry() throws GenericEntryReaderException {
		return nextEntry();
	}

	public GenericEntry readNextEntry() throws GenericEntryReaderException {
		return nextEntry();
	}

	/**
	 * Reads the next entry and parses it with the parser of this reader.
	 * 
	 * @return the parsed entry, or null at the end of the input
	 */
	public T nextParsedEntry() throws GenericEntryReaderException {
		if (parser == null) {
			throw new GenericEntryReaderException("No parser set for this reader.");
		}
		GenericEntry entry = nextEntry();
		return entry == null ? null : parser.parseEntry(entry);
	}

	public T nextSequence() throws GenericEntryReaderException {
		return nextParsedEntry();
	}

	public T readNext() throws GenericEntryReaderException {
		return nextParsedEntry();
	}

	public GenericEntryParserInterface<T> getParser() {
		return parser;
	}

	/** the file, stream, DataSource or DataHandler read from; null once closed */
	public Object getSource() {
		return source;
	}

	public int getLineCount() {
		return reader == null ? 0 : reader.getCurrentLine();
	}

	public void close() {
		try {
			if (reader != null) {
				reader.close();
			} else if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		reader = null;
		source = null;
	}
}

package at.ixdavan.genome.biojava.seq.fastq.reader;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fastq.FastqFormatDefinition;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.activation.DataSource;

/**
 * specific implementation of the GenericEntryReader. Here all the rules 
 * for reading in fastq files map to the GenericEntry structure as specified in the super class.
 * For better reading due to specified markLimit, the reader uses a field markLimit, initialized
 * with 500 as default. This parameter is basically the number of characters to allow an input stream 
 * to be set to mark without invalidating the mark.
 * 
 *
 */
public class FastqReader extends GenericEntryReader<FastqSequence> {
	
	/** current GenericEntry, set when an entry is read in */
	private GenericEntry currentEntry = null;
	
	/** marking limit */
	private int markLimit = 500;
	
	/** 
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param iStream input stream to be parsed
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(InputStream iStream) throws GenericEntryReaderException {
		// Uses the default markLimit of 500.
		super(iStream, new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param iStream input stream to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(InputStream iStream, GenericEntryParserInterface<FastqSequence> parser) throws GenericEntryReaderException {
		super(iStream, parser);
	}
	
	/** 
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param iStream input stream to be parsed
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(InputStream iStream, int markLimit) throws GenericEntryReaderException {
		super(iStream, new FastqFormatDefinition());
		// The mark limit must be larger than the longest sequence part of any entry, or nextEntry
		// cannot re-read it.
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param iStream input stream to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(InputStream iStream, GenericEntryParserInterface<FastqSequence> parser, int markLimit) throws GenericEntryReaderException {
		super(iStream, parser);
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param fname filename to be input stream and to be parsed
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(String fname)
	throws FileNotFoundException, GenericEntryReaderException {
		// A non-gzip file makes the GZIPInputStream constructor throw, so the file is opened again
		// from its start and read as plain text.
		try {
			inputStream = gzipOrClose(openFile(fname));
		} catch (IOException e) {
			inputStream = openFile(fname);
		}
		// The stream must be assigned before initialize sets up the format definition, which is
		// why super is not called with the stream here.
		initialize(new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param fname filename to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(String fname, GenericEntryParserInterface<FastqSequence> parser)
	throws FileNotFoundException, GenericEntryReaderException
	{
		try {
			inputStream = gzipOrClose(openFile(fname));
		} catch (IOException e) {
			inputStream = openFile(fname);
		}
		// The parser is checked only after the file has been opened.
		if (parser==null) {
			throw new GenericEntryReaderException("Specified parser is null.");
		}
		this.parser = parser;
		initialize(new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param fname filename to be input stream and to be parsed
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(String fname, int markLimit) throws FileNotFoundException, GenericEntryReaderException
	{
		try {
			inputStream = gzipOrClose(openFile(fname));
		} catch (IOException e) {
			inputStream = openFile(fname);
		}
		initialize(new FastqFormatDefinition());
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param fname filename to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(String fname, int markLimit, GenericEntryParserInterface<FastqSequence> parser) throws FileNotFoundException, GenericEntryReaderException
	{
		try {
			inputStream = gzipOrClose(openFile(fname));
		} catch (IOException e) {
			inputStream = openFile(fname);
		}
		if (parser==null) {
			throw new GenericEntryReaderException("Specified parser is null.");
		}
		this.parser = parser;
		initialize(new FastqFormatDefinition());
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param file file to be input stream and to be parsed
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(File file) throws FileNotFoundException, GenericEntryReaderException {
		try {
			inputStream = gzipOrClose(openFile(file));
		} catch (IOException e) {
			inputStream = openFile(file);
		}
		initialize(new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param file file to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(File file, GenericEntryParserInterface<FastqSequence> parser) throws FileNotFoundException, GenericEntryReaderException {
		try {
			inputStream = gzipOrClose(openFile(file));
		} catch (IOException e) {
			inputStream = openFile(file);
		}
		if (parser==null) {
			throw new GenericEntryReaderException("Specified parser is null.");
		}
		this.parser = parser;
		initialize(new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param file file to be input stream and to be parsed
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(File file, int markLimit) throws FileNotFoundException, GenericEntryReaderException {
		// Only the constructors taking a markLimit reject a null file up front.
		if (file==null) {
			throw new GenericEntryReaderException("file == null");
		}
		try {
			inputStream = gzipOrClose(openFile(file));
		} catch (IOException e) {
			inputStream = openFile(file);
		}
		initialize(new FastqFormatDefinition());
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param file file to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public FastqReader(File file, int markLimit, GenericEntryParserInterface<FastqSequence> parser) throws FileNotFoundException, GenericEntryReaderException {
		if (file==null) {
			throw new GenericEntryReaderException("file == null");
		}
		try {
			inputStream = gzipOrClose(openFile(file));
		} catch (IOException e) {
			inputStream = openFile(file);
		}
		if (parser==null) {
			throw new GenericEntryReaderException("Specified parser is null.");
		}
		this.parser = parser;
		initialize(new FastqFormatDefinition());
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param dataSource datasource to be input stream and to be parsed
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(DataSource dataSource) throws GenericEntryReaderException {
		super(dataSource, new FastqFormatDefinition());
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param dataSource datasource to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(DataSource dataSource, GenericEntryParserInterface<FastqSequence> parser) throws GenericEntryReaderException {
		super(dataSource, parser);
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param dataSource datasource to be input stream and to be parsed
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(DataSource dataSource, int markLimit) throws GenericEntryReaderException {
		super(dataSource, new FastqFormatDefinition());
		this.markLimit = markLimit;
	}
	
	/**
	 * Constructor to set up a GenericEntryReader and a FastqFormatDefinition
	 * 
	 * @param dataSource datasource to be input stream and to be parsed
	 * @param parser parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public FastqReader(DataSource dataSource, int markLimit, GenericEntryParserInterface<FastqSequence> parser) throws GenericEntryReaderException {
		super(dataSource, parser);
		this.markLimit = markLimit;
	}
	
	/** Wraps the stream for gzip reading and closes it when it does not hold gzip data. */
	private static InputStream gzipOrClose(InputStream in) throws IOException {
		try {
			return new GZIPInputStream(in);
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}
	
	@Override
	public GenericEntry nextEntry() throws GenericEntryReaderException
	{
		try{
			String s = null;
			long startPointer = reader.getFilePointer();
			long seqLen = 0;
			
			// mark stream to its current position
			reader.mark(markLimit);
			
			while ( (s=reader.readLine())!=null ) {
				// The separator line is only taken as such while seqLen is 0, so a quality line
				// that begins with a delimiter character is never mistaken for one.
				if (s.startsWith(formatDefinition.getSndEntryDelimiter()) && seqLen == 0) {
					// buffer for the characters between the mark and the last line read
					char[] between = new char[(int)(lastLinePointer-startPointer)];
					// reset reader to the marked position
					reader.reset();
					// re-read everything between the mark and the separator line
					reader.read(between, 0, (int)(lastLinePointer-startPointer));
					// number of characters without line breaks
					seqLen = between.length - StringUtils.count(between, '\n') - StringUtils.count(between, '\r');
					// skip the separator line
					reader.skip(s.length() + (2*reader.getLineTermination()));
				} else if (s.startsWith(formatDefinition.getEntryDelimiter()) && seqLen == 0) {
					// Offsets count buffered characters with one '\n' per line, not bytes in the
					// file, so CRLF input makes them drift from file positions.
					currentEntry = new GenericEntry(entryBuffer.toString(),entryOffset,entryBuffer.length());
					entryOffset += entryBuffer.length();
					++entryCount;
					entryBuffer = new StringBuffer();
					// the delimiter line starts the next entry
					entryBuffer.append(s+"\n");
					return currentEntry;
				} else {
					if (seqLen != 0) {
						// Each quality line is subtracted from the sequence length; once seqLen is
						// back to exactly 0, the next entry delimiter ends the entry.
						seqLen = seqLen - s.length() + StringUtils.count(s.toCharArray(), '\n');
						
						// error when number of quality scores exceeds number of seq bases
						if (seqLen < 0) {
							throw new GenericEntryReaderException("Problem reading content '"+entryBuffer+
							"' - Quality length must not be longer than its sequence length.");
						}
					}
				}
				entryBuffer.append(s+"\n");
				// Points at the line break of the line just read; the next separator re-read
				// stops there.
				lastLinePointer = reader.getFilePointer()-reader.getLineTermination();
			}
			// Only reached at end of input: the remaining buffer is returned once, and with the
			// buffer set to null every later call returns null.
			if (s==null) {
				if (entryBuffer==null) {
					currentEntry = null;
				} else {
					currentEntry = new GenericEntry(entryBuffer.toString(),entryOffset,entryBuffer.length());
					entryBuffer = null;
				}
			}
		}catch (IOException e){
			// A read error is printed, the current entry is cleared and the error is passed to the caller.
			e.printStackTrace();
			currentEntry = null;
			throw new GenericEntryReaderException("Problem reading entry: " + e.getMessage());
		}
		return currentEntry;
	}
	
	
	/**
	 * Returns the different parts of the accession line.
	 * 
	 * @return  the accession line parts
	 */
	public String[] getHeaderParts()
	{
		// check whether parser is available and this reader has pulled in an entry
		if (parser instanceof GenericFastqParser && this.currentEntry!=null) {
			// Returns null unless the parser is a GenericFastqParser and an entry has been read.
			return ((GenericFastqParser)parser).parseAccessions(this.currentEntry.getText());
		}
		return null;
	}
	
	/**
	 * returns the different parts of the description line
	 * 
	 * @return description line
	 */
	public String[] getQualityParts() {
		if (parser instanceof GenericFastqParser && this.currentEntry!=null) {
			return ((GenericFastqParser)parser).parseDescriptions(this.currentEntry.getText());
		}
		return null;
	}

	/**
	 * returns the current text trimmed
	 * 
	 * @return currentEntry text
	 */
	public String getCurrentText() {
		if (this.currentEntry==null) {
			return null;
		}
		// Null before the first entry, after the end of input and after a read error.
		return this.currentEntry.getText().trim();
	}
}

package at.ixdavan.genome.biojava.seq.fastq.reader;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.activation.DataSource;

/**
 * class for reading from pairs of fastq files
 *
 */
public class PEFastqReader {
	
	/** first reader containing fastq-format */
	private FastqReader firstReader;
	/** second reader containing fastq-format */
	private FastqReader secondReader;

	/**
	 * 
	 * @param firstReader first reader
	 * @param secondReader second reader
	 */
	public PEFastqReader(FastqReader firstReader, FastqReader secondReader) {
		// The given readers are used directly, so reading from them elsewhere shifts the pairing;
		// neither is checked for null.
		this.firstReader = firstReader;
		this.secondReader = secondReader;
	}	

	/**
	 * 
	 * @param firstStream first source to read from
	 * @param secondStream second source to read from
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(InputStream firstStream, InputStream secondStream)
			throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstStream);
		this.secondReader = new FastqReader(secondStream);
	}
	
	/**
	 * 
	 * @param firstStream first source to read from
	 * @param secondStream second source to read from
	 * @param parser interface for getting information of specific entries
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(InputStream firstStream, InputStream secondStream, GenericEntryParserInterface<FastqSequence> parser)
			throws GenericEntryReaderException {
		// Both readers share the same parser instance.
		this.firstReader = new FastqReader(firstStream, parser);
		this.secondReader = new FastqReader(secondStream, parser);
	}
	
	/**
	 * 
	 * @param firstStream first source to read from
	 * @param secondStream second source to read from
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(InputStream firstStream, InputStream secondStream, int markLimit) 
		throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstStream, markLimit);
		this.secondReader = new FastqReader(secondStream, markLimit);
	}
	
	/**
	 * 
	 * @param firstStream first source to read from
	 * @param secondStream second source to read from
	 * @param parser interface for getting information of specific entries
	 * @param markLimit marking limit
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(InputStream firstStream, InputStream secondStream, GenericEntryParserInterface<FastqSequence> parser, int markLimit)
		throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstStream, parser, markLimit);
		this.secondReader = new FastqReader(secondStream, parser, markLimit);
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(String firstFile, String secondFile)
		throws FileNotFoundException, GenericEntryReaderException {
		// Each file is opened as gzip first and falls back to plain text, independently of the
		// other file.
		this.firstReader = new FastqReader(firstFile);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param parser interface for getting information of specific entries
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(String firstFile, String secondFile, GenericEntryParserInterface<FastqSequence> parser)
		throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile, parser);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, parser);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param markLimit marking limit
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(String firstFile, String secondFile, int markLimit)
		throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile, markLimit);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, markLimit);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(String firstFile, String secondFile, int markLimit, GenericEntryParserInterface<FastqSequence> parser)
		throws FileNotFoundException, GenericEntryReaderException {
		// Each file is decompressed or not on its own, so a gzip file may be paired with a plain
		// one.
		this.firstReader = new FastqReader(firstFile, markLimit, parser);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, markLimit, parser);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}

	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(File firstFile, File secondFile)
		throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param parser interface for getting information of specific entries 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(File firstFile, File secondFile, GenericEntryParserInterface<FastqSequence> parser)
		throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile, parser);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, parser);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}

	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param markLimit marking limit
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(File firstFile, File secondFile, int markLimit)
	throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile, markLimit);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, markLimit);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}
	
	/**
	 * 
	 * @param firstFile first source to read from
	 * @param secondFile second source to read from
	 * @param parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws FileNotFoundException,GenericEntryReaderException
	 */
	public PEFastqReader(File firstFile, File secondFile, int markLimit, GenericEntryParserInterface<FastqSequence> parser)
		throws FileNotFoundException, GenericEntryReaderException {
		this.firstReader = new FastqReader(firstFile, markLimit, parser);
		boolean opened = false;
		try {
			this.secondReader = new FastqReader(secondFile, markLimit, parser);
			opened = true;
		} finally {
			if (!opened) this.firstReader.close();
		}
	}

	/**
	 * 
	 * @param firstSource first source to read from
	 * @param secondSource second source to read from
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(DataSource firstSource, DataSource secondSource)
	throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstSource);
		this.secondReader = new FastqReader(secondSource);
	}
	
	/**
	 * 
	 * @param firstSource first source to read from
	 * @param secondSource second source to read from
	 * @param parser interface for getting information of specific entries
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(DataSource firstSource, DataSource secondSource, GenericEntryParserInterface<FastqSequence> parser)
		throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstSource, parser);
		this.secondReader = new FastqReader(secondSource, parser);
	}
	
	/**
	 * 
	 * @param firstSource first source to read from
	 * @param secondSource second source to read from
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(DataSource firstSource, DataSource secondSource, int markLimit)
		throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstSource, markLimit);
		this.secondReader = new FastqReader(secondSource, markLimit);
	}
	
	/**
	 * 
	 * @param firstSource first source to read from
	 * @param secondSource second source to read from
	 * @param parser interface for getting information of specific entries
	 * @param markLimit marking limit 
	 * @throws GenericEntryReaderException
	 */
	public PEFastqReader(DataSource firstSource, DataSource secondSource, int markLimit, GenericEntryParserInterface<FastqSequence> parser)
		throws GenericEntryReaderException {
		this.firstReader = new FastqReader(firstSource, markLimit, parser);
		this.secondReader = new FastqReader(secondSource, markLimit, parser);
	}
	
	/**
	 * method for getting both next fastq sequences as general entries
	 * 
	 * @return  an array with two general entries at matching positions
	 * @throws GenericEntryReaderException
	 */
	public GenericEntry[] nextEntries()
	throws GenericEntryReaderException{
		GenericEntry[] entries = new GenericEntry[2];
		
		// Both readers are advanced on every call, even if the first one has already run out, so
		// an entry read from the longer side is dropped.
		entries[0] = this.firstReader.nextEntry();
		entries[1] = this.secondReader.nextEntry();
		
		// Null as soon as either side is exhausted; the caller cannot tell which one ended.
		if (entries[0]==null || entries[1]==null) return null;
		
		return entries;
	}
	
	/**
	 * method for getting both next fastq sequences as fastq sequences
	 * 
	 * @return FastqSequence array for both fastq sequences
	 * @throws GenericEntryReaderException
	 */
	public FastqSequence[] nextSequences()
	throws GenericEntryReaderException{
		FastqSequence[] seqs = new FastqSequence[2];
		
		// Pairing is purely positional: index 0 comes from the first source and index 1 from the
		// second.
		seqs[0] = this.firstReader.nextSequence();
		seqs[1] = this.secondReader.nextSequence();
		
		// Same rule as for entries: a missing mate on either side yields null for the pair.
		if (seqs[0]==null || seqs[1]==null) return null;
		
		return seqs;
	}
	
	/**
	 * closes files
	 */
	public void closeReaders() {
		// The second reader is closed only after the first one.
		this.firstReader.close();
		this.secondReader.close();
	}
	
	/**
	 * 
	 * @return parser
	 */
	public GenericEntryParserInterface<FastqSequence> getParser() {
		// Only the first reader's parser is returned; with the reader constructor the two readers
		// may hold different parsers.
		return this.firstReader.getParser();
	}
	
	/**
	 * method to get both line counts at once
	 * 
	 * @return int array containing both line counts
	 */
	public int[] getLineCounts() {
		int[] counts = new int[2];
		
		// The counts are kept per reader and can differ when the files are formatted differently.
		counts[0] = this.firstReader.getLineCount();
		counts[1] = this.secondReader.getLineCount();
		
		return counts;
	}
	
	/**
	 * 
	 * @return String array with both current text entries
	 */
	public String[] getCurrentTexts() {
		String[] currentText = new String[2];
		
		currentText[0] = this.firstReader.getCurrentText();
		currentText[1] = this.secondReader.getCurrentText();
		
		// Null unless both readers currently hold an entry.
		if (currentText[0] == null || currentText[1] == null) return null;
		
		return currentText;
	}
}

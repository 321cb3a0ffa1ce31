/*
 * Opens a FASTA file, given as a path or as a File, and reads it through the input-stream reader.
 * The reader uses a GenericDatabaseFastaParser built from the database definition.
 */
package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GenericFastaFileReader extends GenericFastaInputStreamReader {
	
	public GenericFastaFileReader(String filepath, DatabaseDefinitionInterface fastaDefinition) throws GenericEntryReaderException, FileNotFoundException {
		// The FileInputStream is opened before the superclass builds the parser. A missing file
		// therefore ends construction with FileNotFoundException.
		super(new FileInputStream(new File(filepath)), fastaDefinition);
		if (filepath == null) {
			throw new GenericEntryReaderException("filepath == null");
		}
	}
	
	/**
	 * Same as the path constructor, but the caller supplies the File object directly.
	 */
	public GenericFastaFileReader(File file, DatabaseDefinitionInterface fastaDefinition) throws GenericEntryReaderException, FileNotFoundException {
		// This goes through the DatabaseDefinitionInterface constructor, so the fasta parser field
		// is set, the same as with the String path.
		super(new FileInputStream(file), fastaDefinition);
		if (file == null) {
			throw new GenericEntryReaderException("filepath == null");
		}
	}

}

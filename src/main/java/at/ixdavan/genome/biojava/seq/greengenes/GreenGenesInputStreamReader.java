/*
 * Reads Greengenes entries from a DataHandler or an InputStream by passing them on to
 * GenericEntryReader. Each source can be paired either with the Greengenes format definition or
 * with a parser that turns each entry into a GreenGenesSequence.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.io.GenericEntryReader;

import java.io.InputStream;

import javax.activation.DataHandler;

public class GreenGenesInputStreamReader extends GenericEntryReader<GreenGenesSequence> {

	public GreenGenesInputStreamReader(DataHandler dh) throws GenericEntryReaderException{
		super(dh, new GreenGenesFormatDefinition());
	}
	
	public GreenGenesInputStreamReader(DataHandler dh,
			GenericEntryParserInterface<GreenGenesSequence> parser) throws GenericEntryReaderException{
		super(dh, parser);
	}
	
	public GreenGenesInputStreamReader(InputStream is) throws GenericEntryReaderException{
		super(is, new GreenGenesFormatDefinition());
	}
	
	/**
	 * The test reads the whole sample file through this constructor, passing a GreenGenesParser.
	 */
	public GreenGenesInputStreamReader(InputStream is,
			GenericEntryParserInterface<GreenGenesSequence> parser) throws GenericEntryReaderException{
		super(is, parser);
	}
}

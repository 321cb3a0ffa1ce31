/*
 * Gives the DataSource constructors of the input-stream FASTA reader their own class name. Each
 * one passes its arguments straight to the matching superclass constructor.
 */
package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;

import javax.activation.DataSource;

public class GenericFastaDataSourceReader extends GenericFastaInputStreamReader {

		/**
		 * Goes through the superclass path that wraps the definition in a
		 * GenericDatabaseFastaParser and keeps it. This lets getMatches and the part getters work.
		 */
		public GenericFastaDataSourceReader(DataSource ds,
				DatabaseDefinitionInterface fastaDefinition)
				throws GenericEntryReaderException {
			super(ds, fastaDefinition);
		}

		public GenericFastaDataSourceReader(DataSource ds,
				FormatDefinitionInterface fastaDefinition)
				throws GenericEntryReaderException {
			super(ds, fastaDefinition);
		}

}

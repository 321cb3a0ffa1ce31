package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Prepares sequence databases (FASTA stores) for the cluster jobs.
 */
public class DatabaseProcessor
{
	private static Log log = LogFactory.getLog(DatabaseProcessor.class);

	private boolean verbose;

	public DatabaseProcessor(boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * Indexes a FASTA file so that a FastaStore opens it. The entries are keyed by their number,
	 * from 1, so that entries with the same header all stay in the store.
	 * @param description unused
	 * @param parser the header parser of the entries; unused, as the keys are numbers
	 */
	public void createDatabase(String fastaFile, String database, String description, FastaParser parser) throws ParsingException
	{
		IndexedStore<FastaSequence> store = new IndexedStore<FastaSequence>(database, new GenericFastaParser(">(\\S*)", "(.*)")
		{
			private int entries = 0;

			public String[] parseAccessions(String entry)
			{
				return new String[] { String.valueOf(++entries) };
			}
		});
		store.createIndex(fastaFile);

		if (verbose)
			log.info("Indexed " + store.size() + " sequences of " + fastaFile + " in " + database);
	}
}

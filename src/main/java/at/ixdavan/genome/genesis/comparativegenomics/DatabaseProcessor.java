package at.ixdavan.genome.genesis.comparativegenomics;
import at.ixdavan.genome.biojava.fasta.FastaParser;

/**
 * Prepares sequence databases (FASTA stores) for the cluster jobs.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class DatabaseProcessor
{
	public DatabaseProcessor(boolean verbose)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void createDatabase(String fastaFile, String database, String description, FastaParser parser)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

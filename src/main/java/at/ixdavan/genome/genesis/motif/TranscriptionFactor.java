package at.ixdavan.genome.genesis.motif;

/**
 * A transcription factor and its position weight matrix.
 * Compile skeleton: the body is due in a later issue.
 */
public class TranscriptionFactor
{
	public String name;
}

package at.ixdavan.genome.genesis.sequence;
import java.util.Vector;

/**
 * Holds aligned sequences and their features for SequencePanel.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SequenceHandler
{
	public void addSequence(String title, String sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void addFeature(int sequence, Feature feature)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector<Feature> getFeatures(int sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getFeaturesOfType(int sequence, String type)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String extractSequence(int sequence, int start, int end)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public long toAlignedPosition(int sequence, long position)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isComplement()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setComplement(boolean complement)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static String insertGaps(String sequence, String alignedSequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static String removeGaps(String sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static String reverseComplement(String sequence)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

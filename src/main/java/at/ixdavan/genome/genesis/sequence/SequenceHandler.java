package at.ixdavan.genome.genesis.sequence;

import at.ixdavan.genome.biojava.seq.io.manipulator.ReverseComplementManipulator;

import java.util.Vector;

/**
 * Holds aligned sequences (rows of equal columns) and their features for SequencePanel. In a row
 * '-' is a gap (no base); every other character, a space too, stands for one position.
 */
public class SequenceHandler
{
	private Vector<String> titles = new Vector<String>();
	private Vector<String> sequences = new Vector<String>();
	private Vector<Vector<Feature>> features = new Vector<Vector<Feature>>();
	private boolean complement = false;

	public void addSequence(String title, String sequence)
	{
		titles.add(title);
		sequences.add(sequence);
		features.add(new Vector<Feature>());
	}

	public int getSequenceCount()
	{
		return sequences.size();
	}

	public String getTitle(int sequence)
	{
		return titles.get(sequence);
	}

	public String getSequence(int sequence)
	{
		return sequences.get(sequence);
	}

	public void addFeature(int sequence, Feature feature)
	{
		features.get(sequence).add(feature);
	}

	public Vector<Feature> getFeatures(int sequence)
	{
		return features.get(sequence);
	}

	public Vector getFeaturesOfType(int sequence, String type)
	{
		Vector<Feature> ofType = new Vector<Feature>();
		for (Feature feature : features.get(sequence))
			if (feature.getType().equals(type))
				ofType.add(feature);
		return ofType;
	}

	/**
	 * @return the columns from start up to, not including, end, clipped to the row
	 */
	public String extractSequence(int sequence, int start, int end)
	{
		String row = sequences.get(sequence);
		start = Math.max(0, Math.min(start, row.length()));
		return row.substring(start, Math.max(start, Math.min(end, row.length())));
	}

	/**
	 * @return the column of the row that holds the position counted without gaps, e.g. 3 is
	 *         column 4 in "AC-GT"; a position past the row lies as far past its end
	 */
	public long toAlignedPosition(int sequence, long position)
	{
		String row = sequences.get(sequence);
		long count = 0;
		int column = 0;
		// Gaps before the position's base are passed over too.
		for (; column < row.length() && (count < position || row.charAt(column) == '-'); column++)
			if (row.charAt(column) != '-')
				count++;
		return column + position - count;
	}

	public boolean isComplement()
	{
		return complement;
	}

	public void setComplement(boolean complement)
	{
		this.complement = complement;
	}

	/**
	 * @return the sequence with a '-' put in wherever the aligned sequence has one, so both have
	 *         the same columns; bases beyond the aligned sequence are appended
	 */
	public static String insertGaps(String sequence, String alignedSequence)
	{
		StringBuilder gapped = new StringBuilder(sequence.length() + alignedSequence.length());
		int next = 0;
		for (int i = 0; i < alignedSequence.length() && next < sequence.length(); i++)
			gapped.append(alignedSequence.charAt(i) == '-' ? '-' : sequence.charAt(next++));
		return gapped.append(sequence, next, sequence.length()).toString();
	}

	public static String removeGaps(String sequence)
	{
		return sequence.replace("-", "");
	}

	/**
	 * @return the sequence backwards with each base complemented, in upper case; other characters
	 *         stay as they are
	 */
	public static String reverseComplement(String sequence)
	{
		return new ReverseComplementManipulator().reverseComplement(sequence.toUpperCase());
	}
}

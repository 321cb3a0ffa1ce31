package at.ixdavan.genome.genesis.blast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The scoring matrix of the BLAST runs, BLOSUM62, read from the table beside this class: a line
 * of residue letters, then one line per residue with its letter and its scores.
 */
public class BlastMatrix
{
	private static BlastMatrix instance;

	private String name = "BLOSUM62";

	private Map<String, Float> scores = new HashMap<String, Float>();

	public static synchronized BlastMatrix getInstance()
	{
		if (instance == null)
			instance = new BlastMatrix();

		return instance;
	}

	private BlastMatrix()
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(BlastMatrix.class.getResourceAsStream(name), StandardCharsets.US_ASCII)))
		{
			String[] residues = null;
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				if (line.startsWith("#") || line.trim().isEmpty())
					continue;

				String[] items = line.trim().split("\\s+");
				if (residues == null)
					residues = items;
				else
					for (int i = 1; i < items.length; i++)
						scores.put(items[0] + residues[i - 1], Float.valueOf(items[i]));
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Could not read the scoring matrix " + name, e);
		}
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the score of the two residues; letters are read in upper case, and residues the
	 *         matrix does not hold, such as the gap '-', score as the stop '*'
	 */
	public float getScore(String residue1, String residue2)
	{
		return scores.get(known(residue1) + known(residue2)).floatValue();
	}

	private String known(String residue)
	{
		residue = residue.toUpperCase();
		return scores.containsKey(residue + residue) ? residue : "*";
	}
}

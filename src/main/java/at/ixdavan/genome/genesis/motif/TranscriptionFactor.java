package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.util.swing.GenesisTable;
import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A transcription factor and its position weight matrix, read from a text file: an optional
 * header line ">name", then one row per base (A, C, G and T), each the base letter followed by
 * its count at every position of the site; brackets, bars and colons are ignored. A site is
 * scored by adding the counts of its bases (score type 0, the matrix score) or by that sum as a
 * percentage of the highest possible sum (score type 1, the relative score).
 */
public class TranscriptionFactor
{
	public static final String[] SCORE_TYPES = { "Matrix score", "Relative score (%)" };

	private static final String BASES = "ACGT";

	public String name;

	/**
	 * The threshold of a scan, in the units of its score type.
	 */
	public float threshold = 80;

	/**
	 * counts[position][base], the bases in the order A, C, G, T
	 */
	private double[][] counts;
	private double maximum;

	public TranscriptionFactor(String file) throws IOException
	{
		name = new File(file).getName().replaceFirst("\\.[^.]*$", "");
		double[][] rows = new double[4][];

		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				line = line.trim();
				if (line.startsWith(">"))
					name = line.substring(1).trim();
				else if (line.length() > 1 && BASES.indexOf(Character.toUpperCase(line.charAt(0))) >= 0)
				{
					String[] values = line.substring(1).replaceAll("[\\[\\]|:]", " ").trim().split("\\s+");
					double[] row = new double[values.length];
					for (int i = 0; i < values.length; i++)
						row[i] = Double.parseDouble(values[i]);
					rows[BASES.indexOf(Character.toUpperCase(line.charAt(0)))] = row;
				}
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException(file + " is no transcription factor matrix: " + e.getMessage());
		}

		for (int b = 0; b < 4; b++)
			if (rows[b] == null || rows[b].length != rows[0].length || rows[0].length == 0)
				throw new IOException(file + " is no transcription factor matrix: it needs rows A, C, G and T of equal length");

		counts = new double[rows[0].length][4];
		for (int i = 0; i < counts.length; i++)
		{
			double best = 0;
			for (int b = 0; b < 4; b++)
			{
				counts[i][b] = rows[b][i];
				best = Math.max(best, rows[b][i]);
			}
			maximum += best;
		}
	}

	/**
	 * @return the factor of a node of the transcription factor folder, read from its file on
	 *         first use and kept in the node
	 */
	public static TranscriptionFactor of(DefaultMutableTreeNode node) throws IOException
	{
		LeafInfo leaf = (LeafInfo)node.getUserObject();
		if (leaf.getContent().size() == 0)
			leaf.getContent().add(new TranscriptionFactor((String)leaf.getSystemInfo().get(0)));
		return (TranscriptionFactor)leaf.getContent().get(0);
	}

	/**
	 * @return the number of positions of the site
	 */
	public int getLength()
	{
		return counts.length;
	}

	/**
	 * @return the highest score of a site
	 */
	public double getMaxScore(int type)
	{
		return type == 0 ? maximum : 100;
	}

	/**
	 * Scores the site that starts at the position; on the reverse strand the site is read as the
	 * reverse complement. A base other than A, C, G or T adds nothing.
	 */
	public double getScore(String sequence, int position, boolean reverseStrand, int type)
	{
		double score = 0;
		for (int i = 0; i < counts.length; i++)
		{
			int base;
			if (reverseStrand)
				base = BASES.indexOf(Character.toUpperCase(sequence.charAt(position + counts.length - 1 - i)));
			else
				base = BASES.indexOf(Character.toUpperCase(sequence.charAt(position + i)));
			if (base >= 0)
				score += counts[i][reverseStrand ? 3 - base : base];
		}
		return type == 0 ? score : 100 * score / maximum;
	}

	/**
	 * @return the matrix as a table with its header: one row per base, one column per position
	 */
	public JComponent getMatrixPanel()
	{
		Object[][] data = new Object[4][counts.length + 1];
		Object[] columns = new Object[counts.length + 1];
		columns[0] = name;
		for (int b = 0; b < 4; b++)
		{
			data[b][0] = String.valueOf(BASES.charAt(b));
			for (int i = 0; i < counts.length; i++)
			{
				columns[i + 1] = String.valueOf(i + 1);
				data[b][i + 1] = new DecimalFormat("0.###").format(counts[i][b]);
			}
		}
		JTable table = new GenesisTable(new DefaultTableModel(data, columns));
		table.setDefaultEditor(Object.class, null);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}
}

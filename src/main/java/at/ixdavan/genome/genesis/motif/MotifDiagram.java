package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A diagram of the motifs found in a set of sequences, read from a text file with one line per
 * sequence: its name, its length and the start (0-based) and length of each of its motifs, all
 * separated by white space; lines starting with # are comments. Each sequence is drawn as a line
 * scaled to the longest one, its motifs as boxes on it.
 */
public class MotifDiagram extends JPanel
{
	private String title;
	private Vector<String> names = new Vector<String>();
	private Vector<Integer> lengths = new Vector<Integer>();
	private Vector<Vector<Motif>> motifs = new Vector<Vector<Motif>>();
	private int maxLength = 1;

	public MotifDiagram(String file) throws IOException
	{
		title = new File(file).getName();
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] fields = line.trim().split("\\s+");
				if (fields[0].length() == 0 || fields[0].startsWith("#"))
					continue;
				if (fields.length < 2 || fields.length % 2 != 0)
					throw new IOException(file + " is no motif diagram: " + line);

				Vector<Motif> sequenceMotifs = new Vector<Motif>();
				for (int i = 2; i < fields.length; i += 2)
					sequenceMotifs.add(new Motif(Integer.parseInt(fields[i]), Integer.parseInt(fields[i + 1])));
				names.add(fields[0]);
				lengths.add(Integer.valueOf(fields[1]));
				motifs.add(sequenceMotifs);
				maxLength = Math.max(maxLength, Integer.parseInt(fields[1]));
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException(file + " is no motif diagram: " + e.getMessage());
		}

		setBackground(Color.white);
		setPreferredSize(new Dimension(600, 100 + 25 * names.size()));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		if (ProgramProperties.getInstance().isAntialiasing())
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g2.setColor(new Color(0, 0, 128));
		g2.setFont(new Font("Dialog", Font.BOLD, 20));
		g2.drawString(title, 20, 40);
		g2.setFont(new Font("Dialog", Font.PLAIN, 12));

		int labelWidth = 0;
		for (String name : names)
			labelWidth = Math.max(labelWidth, g2.getFontMetrics().stringWidth(name));
		int x = 30 + labelWidth;
		double scale = (double)(getWidth() - x - 20) / maxLength;

		for (int i = 0; i < names.size(); i++)
		{
			int y = 80 + 25 * i;
			g2.setColor(Color.black);
			g2.drawString(names.get(i), 20, y + 4);
			g2.setColor(Color.lightGray);
			g2.drawLine(x, y, x + (int)Math.round(lengths.get(i) * scale), y);
			g2.setColor(new Color(0, 112, 168));
			for (Motif motif : motifs.get(i))
				g2.fillRect(x + (int)Math.round(motif.start * scale), y - 6, Math.max(1, (int)Math.round(motif.length * scale)), 12);
		}
	}
}

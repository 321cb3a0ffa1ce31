package at.ixdavan.genome.genesis;

import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.filter.HeaderPatternFilter;
import at.ixdavan.genome.biojava.seq.fasta.reader.GenericFastaInputStreamReader;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BasicAccessionFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceFilterInterface;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Sequence menu's FASTA jobs: a FASTA file is read, its sequences pass the sequence library's
 * filters, and those that pass are written to a new FASTA file.
 */
public class FastaFileHandler
{
	/**
	 * Writes the sequences of a FASTA file whose accession is a unique ID of the data set.
	 */
	public static void findSequences(Genesis genesis)
	{
		File[] files = chooseFiles(genesis, "Find sequences in FASTA file");
		if (files == null)
			return;

		try
		{
			List<BioSequenceFilterInterface<FastaSequence>> filters = new Vector<BioSequenceFilterInterface<FastaSequence>>();
			filters.add(new BasicAccessionFilter(new HashSet<String>(genesis.expressionMatrix.getIds())));
			int[] counts = copySequences(files[0], files[1], filters);
			JOptionPane.showMessageDialog(genesis, counts[1] + " of " + counts[0] + " sequences found for the "
					+ genesis.expressionMatrix.getNumberOfGenes() + " genes and written to " + files[1], "Find sequences", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			genesis.showError("Could not find the sequences in " + files[0] + "\n" + e);
		}
	}

	/**
	 * Writes the sequences of a FASTA file that pass the filters asked for: a minimum and a
	 * maximum length, a maximum number of N and a pattern for the whole header. A blank field uses
	 * no filter.
	 */
	public static void filterSequences(Genesis genesis)
	{
		String[] labels = { "Minimum length:", "Maximum length:", "Maximum number of N:", "Header pattern (regular expression):" };
		JTextField[] fields = new JTextField[labels.length];
		JPanel panel = new JPanel(new GridLayout(labels.length, 2, 5, 5));
		for (int i = 0; i < labels.length; i++)
		{
			panel.add(new JLabel(labels[i]));
			panel.add(fields[i] = new JTextField(15));
		}
		if (JOptionPane.showConfirmDialog(genesis, panel, "Filter sequences", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;

		try
		{
			List<BioSequenceFilterInterface<FastaSequence>> filters = new Vector<BioSequenceFilterInterface<FastaSequence>>();
			if (fields[0].getText().trim().length() > 0)
				filters.add(new BioSequenceLengthFilter<FastaSequence>(Integer.parseInt(fields[0].getText().trim()), BioSequenceLengthFilter.LENGTH_IS.MINIMUM));
			if (fields[1].getText().trim().length() > 0)
				filters.add(new BioSequenceLengthFilter<FastaSequence>(Integer.parseInt(fields[1].getText().trim()), BioSequenceLengthFilter.LENGTH_IS.MAXIMUM));
			if (fields[2].getText().trim().length() > 0)
				filters.add(new BioSequenceNFilter<FastaSequence>(Integer.parseInt(fields[2].getText().trim())));
			if (fields[3].getText().length() > 0)
				filters.add(new HeaderPatternFilter(fields[3].getText()));

			File[] files = chooseFiles(genesis, "Filter sequences in FASTA file");
			if (files == null)
				return;
			int[] counts = copySequences(files[0], files[1], filters);
			JOptionPane.showMessageDialog(genesis, counts[1] + " of " + counts[0] + " sequences passed and were written to " + files[1], "Filter sequences", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			genesis.showError("Could not filter the sequences:\n" + e);
		}
	}

	/**
	 * @return the number of sequences read and the number written
	 */
	public static int[] copySequences(File in, File out, List<BioSequenceFilterInterface<FastaSequence>> filters) throws Exception
	{
		GenericFastaParser parser = FastaParserChooser.chooseParser(in);
		parser.setParseAccession(true);
		GenericFastaInputStreamReader reader = new GenericFastaInputStreamReader(new FileInputStream(in), parser);
		FilteringBioSequenceOutputStream<FastaSequence> output;
		try
		{
			output = new FilteringBioSequenceOutputStream<FastaSequence>(new FastaSequenceOutputStream(new FileOutputStream(out)), filters);
		}
		catch (Exception e)
		{
			reader.close();
			throw e;
		}
		int[] counts = new int[2];
		try
		{
			for (FastaSequence sequence = reader.nextSequence(); sequence != null; sequence = reader.nextSequence(), counts[0]++)
				if (output.write(sequence))
					counts[1]++;
		}
		finally
		{
			reader.close();
			output.close();
		}
		return counts;
	}

	/**
	 * @return the FASTA file to read and the file to write, or null when either was cancelled
	 */
	private static File[] chooseFiles(Genesis genesis, String title)
	{
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setDialogTitle(title + " - FASTA file");
		if (chooser.showOpenDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return null;
		File in = chooser.getSelectedFile();
		chooser.setDialogTitle(title + " - result file");
		chooser.setSelectedFile(new File(in.getParentFile(), "result.fasta"));
		if (chooser.showSaveDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return null;
		return new File[] { in, chooser.getSelectedFile() };
	}
}

package at.ixdavan.genome.genesis.GenBank;

import at.ixdavan.genome.genesis.DrawingArea;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.motif.TranscriptionFactor;
import at.ixdavan.genome.genesis.sequence.SequenceHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * A GenBank flat file of a genome or chromosome. Its records (contigs, each from LOCUS to //) are
 * read on first use into GenBankEntry panels: the header, the references, the CDS and gene
 * features (as genes) and the sequence. The searches on a contig leave their hits in the
 * locations of its entry.
 */
public class GenBankFile
{
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	private static final List<String> REFERENCE_FIELDS = Arrays.asList("REFERENCE", "AUTHORS", "TITLE", "JOURNAL", "MEDLINE", "REMARK");

	private Genesis genesis;
	private String file;
	/**
	 * -1 reads every record of the file; 1 only the first.
	 */
	private int numberOfContigs = -1;
	private Vector<GenBankEntry> entries;
	private Vector<String> sequences;

	public GenBankFile(Genesis genesis, String file)
	{
		this.genesis = genesis;
		this.file = file;
	}

	public void setNumberOfContigs(int numberOfContigs)
	{
		this.numberOfContigs = numberOfContigs;
	}

	/**
	 * @return the number of contigs read from the file
	 */
	public int getContigCount()
	{
		read();
		return entries.size();
	}

	public GenBankEntry getEntry(int contig)
	{
		read();
		return entries.size() == 0 ? null : entries.get(contig);
	}

	/**
	 * Scores every site of the contig on both strands with the factor's matrix (score type
	 * classId, see TranscriptionFactor); the sites that reach the factor's threshold become the
	 * locations of the contig's entry, with 1-based positions.
	 *
	 * @return the locations found
	 */
	public Vector scanTranscriptionFactor(int contig, TranscriptionFactor transcriptionFactor, int classId)
	{
		String sequence = getSequence(contig);
		int length = transcriptionFactor.getLength();
		Vector<Location> found = new Vector<Location>();

		for (int i = 0; i + length <= sequence.length(); i++)
			for (int strand = 0; strand < 2; strand++)
			{
				double score = transcriptionFactor.getScore(sequence, i, strand == 1, classId);
				if (score >= transcriptionFactor.threshold)
				{
					String site = sequence.substring(i, i + length);
					found.add(location(i, length, strand == 1 ? SequenceHandler.reverseComplement(site) : site, strand == 1, score));
				}
			}

		setResult(contig, found, transcriptionFactor.name);
		return found;
	}

	/**
	 * Scans the contig with each factor in turn; the hits of all become the locations of the
	 * contig's entry.
	 *
	 * @return the locations found
	 */
	public Vector scanTranscriptionFactors(int contig, List<TranscriptionFactor> transcriptionFactors, int classId)
	{
		Vector<Location> found = new Vector<Location>();
		StringJoiner names = new StringJoiner(", ");
		for (TranscriptionFactor transcriptionFactor : transcriptionFactors)
		{
			found.addAll(scanTranscriptionFactor(contig, transcriptionFactor, classId));
			names.add(transcriptionFactor.name);
		}

		setResult(contig, found, names.toString());
		return found;
	}

	/**
	 * Finds the sequence, and its reverse complement on the complementary strand, in the contig
	 * (ignoring case); the hits become the locations of the contig's entry.
	 */
	public void findSequence(DrawingArea drawingArea, int contig, String sequence)
	{
		String text = getSequence(contig);
		String[] patterns = { sequence.toUpperCase(), SequenceHandler.reverseComplement(sequence.toUpperCase()) };
		Vector<Location> found = new Vector<Location>();

		for (int i = 0; i + sequence.length() <= text.length(); i++)
			for (int strand = 0; strand < 2; strand++)
				if (text.startsWith(patterns[strand], i))
					found.add(location(i, sequence.length(), patterns[0], strand == 1, sequence.length()));

		setResult(contig, found, sequence);
	}

	private String getSequence(int contig)
	{
		read();
		return sequences.get(contig);
	}

	private Location location(int position, int length, String sequence, boolean complementary, double score)
	{
		Location location = new Location();
		location.start = position + 1;
		location.end = position + length;
		location.sequence = sequence;
		location.complementary = complementary;
		location.score = score;
		return location;
	}

	private void setResult(int contig, Vector<Location> found, String searched)
	{
		GenBankEntry entry = getEntry(contig);
		for (Location location : found)
			if (location.name == null)
				location.name = searched;
		entry.setLocations(found);
		entry.setSearchResultTitle(searched + " in " + entry.getEntryName() + " (" + found.size() + ")");
		entry.refresh();
	}

	/**
	 * Reads the records of the file once; a file that cannot be read is reported and gives no
	 * contigs.
	 */
	private synchronized void read()
	{
		if (entries != null)
			return;
		entries = new Vector<GenBankEntry>();
		sequences = new Vector<String>();

		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			GenBankEntry entry = null;
			StringBuilder sequence = null;
			Vector<Gene> genes = null;
			String section = "";
			String key = "";
			String[] reference = null;
			StringBuilder feature = null;

			for (String line = in.readLine(); line != null && (numberOfContigs < 0 || entries.size() < numberOfContigs); line = in.readLine())
			{
				if (line.startsWith("LOCUS"))
				{
					entry = new GenBankEntry(genesis);
					sequence = new StringBuilder();
					genes = new Vector<Gene>();
					feature = null;
					locus(entry, line.substring(Math.min(12, line.length())).trim().split("\\s+"));
					continue;
				}
				if (entry == null || line.trim().length() == 0)
					continue;
				if (line.startsWith("//"))
				{
					addGene(genes, feature);
					addReference(entry, reference);
					reference = null;
					finish(entry, genes, sequence.toString());
					entry = null;
					continue;
				}

				if (line.charAt(0) != ' ')
				{
					section = line.split("\\s+")[0];
					reference = addReference(entry, reference);
				}

				if (section.equals("ORIGIN"))
					sequence.append(line.startsWith("ORIGIN") ? "" : line.replaceAll("[\\s\\d]", ""));
				else if (section.equals("FEATURES"))
				{
					// a feature key starts in column 6, its location and qualifiers in column 22
					String text = line.length() > 21 ? line.substring(21).trim() : "";
					if (line.length() > 5 && line.charAt(5) != ' ' && line.charAt(0) == ' ')
					{
						addGene(genes, feature);
						feature = new StringBuilder(line.substring(5, Math.min(21, line.length())).trim() + "\n" + text);
					}
					else if (feature != null)
						feature.append(text.startsWith("/") ? "\n" : "").append(text);
				}
				else
				{
					String lineKey = line.substring(0, Math.min(12, line.length())).trim();
					String value = line.length() > 12 ? line.substring(12).trim() : "";
					boolean continued = lineKey.length() == 0;
					if (!continued)
						key = lineKey.equals("PUBMED") ? "MEDLINE" : lineKey;

					if (key.equals("REFERENCE") && !continued)
						reference = new String[] { value.split("\\s+")[0], "", "", "", "", "" };
					else if (reference != null && REFERENCE_FIELDS.indexOf(key) > 0)
						reference[REFERENCE_FIELDS.indexOf(key)] = (reference[REFERENCE_FIELDS.indexOf(key)] + " " + value).trim();
					else
						header(entry, key, continued, value);
				}
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(genesis, "Unable to read the GenBank file " + file + ":\n" + e.getMessage(), "GenBank", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads the LOCUS line: name, length, "bp", molecule type, then shape, division and date,
	 * where shape and division may be missing.
	 */
	private void locus(GenBankEntry entry, String[] fields)
	{
		entry.setEntryName(fields[0]);
		entry.setLocus(fields[0]);
		entry.setDefinition("");
		entry.setAccession("");
		entry.setVersion("");
		entry.setSource("");
		entry.setOrganism("");
		entry.setLineage("");
		entry.setLastUpdate("");
		if (fields.length > 1 && fields[1].matches("\\d+"))
			entry.setTotalBases(Integer.parseInt(fields[1]));
		entry.setMoleculeType(fields.length > 3 ? fields[3] : "");
		entry.setShape("");
		for (int i = 4; i < fields.length; i++)
		{
			if (fields[i].equals("linear") || fields[i].equals("circular"))
				entry.setShape(fields[i]);
			else if (i == fields.length - 1)
				entry.setLastUpdate(fields[i]);
			else
				entry.setDivision(fields[i]);
		}
	}

	private void header(GenBankEntry entry, String key, boolean continued, String value)
	{
		if (key.equals("DEFINITION"))
			entry.setDefinition(join(entry.getDefinition(), value));
		else if (key.equals("ACCESSION"))
			entry.setAccession(join(entry.getAccession(), value));
		else if (key.equals("VERSION"))
			entry.setVersion(value);
		else if (key.equals("KEYWORDS"))
			entry.setKeywords(join(entry.getKeywords(), value));
		else if (key.equals("SOURCE"))
			entry.setSource(join(entry.getSource(), value));
		else if (key.equals("ORGANISM") && !continued)
			entry.setOrganism(value);
		else if (key.equals("ORGANISM"))
			entry.setLineage(join(entry.getLineage(), value));
		else if (key.equals("COMMENT"))
			entry.setComment(join(entry.getComment(), value));
	}

	private static String join(String text, String value)
	{
		return text == null || text.length() == 0 ? value : text + " " + value;
	}

	/**
	 * @return null, after the reference (number, authors, title, journal, medline, remark) was
	 *         added to the entry
	 */
	private static String[] addReference(GenBankEntry entry, String[] reference)
	{
		if (reference != null)
			entry.addReference(reference[0], reference[1], reference[2], reference[3], reference[4], reference[5]);
		return null;
	}

	/**
	 * Adds a CDS or gene feature (its key, its location and its qualifiers, one a line) as a gene
	 * named by its gene qualifier or else its locus tag. A gene feature followed by the CDS of
	 * the same name and range gives one gene.
	 */
	private static void addGene(Vector<Gene> genes, StringBuilder feature)
	{
		String[] lines = feature == null ? new String[0] : feature.toString().split("\n");
		if (lines.length < 2 || !(lines[0].equals("CDS") || lines[0].equals("gene")))
			return;

		Gene gene = new Gene();
		gene.location = new Location();
		gene.location.complementary = lines[1].startsWith("complement");
		gene.location.start = Integer.MAX_VALUE;
		for (Matcher m = NUMBER.matcher(lines[1]); m.find();)
		{
			gene.location.start = Math.min(gene.location.start, Integer.parseInt(m.group()));
			gene.location.end = Math.max(gene.location.end, Integer.parseInt(m.group()));
		}
		for (int i = lines.length - 1; i > 1; i--)
			if (lines[i].startsWith("/gene=") || (gene.name == null && lines[i].startsWith("/locus_tag=")))
				gene.name = lines[i].substring(lines[i].indexOf('=') + 1).replace("\"", "");
		if (gene.name == null || gene.location.end == 0)
			return;
		gene.visible = true;

		Gene last = genes.size() == 0 ? null : genes.lastElement();
		if (last == null || !last.name.equals(gene.name) || last.location.start != gene.location.start || last.location.end != gene.location.end)
			genes.add(gene);
	}

	private void finish(GenBankEntry entry, Vector<Gene> genes, String sequence)
	{
		if (entry.getTotalBases() == 0)
			entry.setTotalBases(sequence.length());
		entry.setViewEnd(entry.getTotalBases());
		entry.setGenes(genes);
		entries.add(entry);
		sequences.add(sequence.toUpperCase());
	}
}

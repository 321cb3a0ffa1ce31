/* Part of the stand-in for the Ensembl Java API "ensj" (not served by a registry): the core driver and its adaptors over JDBC. */
package org.ensembl.driver;

import at.ixdavan.genome.biojava.seq.io.manipulator.ReverseComplementManipulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.ensembl.datamodel.ExternalRef;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.Location;
import org.ensembl.datamodel.Sequence;
import org.ensembl.datamodel.Transcript;

/**
 * Reads genes, transcripts, external references and sequences from the tables of an Ensembl core
 * database (see mus_musculus_core.sql).
 */
class JdbcCoreDriver implements CoreDriver, GeneAdaptor, SequenceAdaptor
{
	private Connection connection;

	JdbcCoreDriver(Connection connection)
	{
		this.connection = connection;
	}

	public GeneAdaptor getGeneAdaptor()
	{
		return this;
	}

	public SequenceAdaptor getSequenceAdaptor()
	{
		return this;
	}

	private synchronized List<String[]> query(String sql, Object... parameters) throws AdaptorException
	{
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < parameters.length; i++)
				statement.setObject(i + 1, parameters[i]);
			ResultSet result = statement.executeQuery();
			List<String[]> rows = new ArrayList<String[]>();
			while (result.next())
			{
				String[] row = new String[result.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = result.getString(i + 1);
				rows.add(row);
			}
			return rows;
		}
		catch (SQLException e)
		{
			throw new AdaptorException(e.getMessage(), e);
		}
	}

	/**
	 * @return the gene with this stable id, or null
	 */
	public Gene fetch(String accessionID) throws AdaptorException
	{
		List<String[]> rows = query("SELECT g.gene_id, g.stable_id, g.biotype, g.source, x.display_label, g.description, g.status FROM gene g "
				+ "LEFT JOIN xref x ON x.xref_id = g.display_xref_id WHERE g.stable_id = ?", accessionID);
		if (rows.isEmpty())
			return null;

		String[] row = rows.get(0);
		Gene gene = new Gene(row[1], row[2], row[3], row[4], row[5], row[6]);
		for (String[] ref : query("SELECT x.display_label FROM object_xref o JOIN xref x ON x.xref_id = o.xref_id "
				+ "WHERE o.ensembl_object_type = 'Gene' AND o.ensembl_id = ? ORDER BY o.object_xref_id", row[0]))
			gene.getExternalRefs().add(new ExternalRef(ref[0]));
		for (String[] t : query("SELECT t.transcript_id, t.stable_id, t.biotype, t.status, x.display_label FROM transcript t "
				+ "LEFT JOIN xref x ON x.xref_id = t.display_xref_id WHERE t.gene_id = ? ORDER BY t.transcript_id", row[0]))
			gene.getTranscripts().add(new Transcript(t[1], t[2], t[3], t[4], threePrimeUTR(t[0])));
		return gene;
	}

	/**
	 * @return the genes with an external reference whose accession, display label or synonym is
	 *         the given one
	 */
	public List fetchBySynonym(String synonym) throws AdaptorException
	{
		List genes = new ArrayList();
		for (String[] row : query("SELECT DISTINCT g.stable_id FROM gene g JOIN object_xref o ON o.ensembl_object_type = 'Gene' AND o.ensembl_id = g.gene_id "
				+ "JOIN xref x ON x.xref_id = o.xref_id LEFT JOIN external_synonym s ON s.xref_id = x.xref_id "
				+ "WHERE x.dbprimary_acc = ? OR x.display_label = ? OR s.synonym = ? ORDER BY g.stable_id", synonym, synonym, synonym))
			genes.add(fetch(row[0]));
		return genes;
	}

	/**
	 * The 3' UTR runs from the base after the translation end to the end of the last exon.
	 */
	private List<Location> threePrimeUTR(String transcriptId) throws AdaptorException
	{
		List<String[]> translation = query("SELECT end_exon_id, seq_end FROM translation WHERE transcript_id = ?", transcriptId);
		if (translation.isEmpty())
			return null;

		List<Location> utr = new ArrayList<Location>();
		boolean afterTranslation = false;
		for (String[] exon : query("SELECT e.exon_id, r.name, e.seq_region_start, e.seq_region_end, e.seq_region_strand FROM exon_transcript et "
				+ "JOIN exon e ON e.exon_id = et.exon_id JOIN seq_region r ON r.seq_region_id = e.seq_region_id WHERE et.transcript_id = ? ORDER BY et.`rank`", transcriptId))
		{
			int start = Integer.parseInt(exon[2]);
			int end = Integer.parseInt(exon[3]);
			int strand = Integer.parseInt(exon[4]);
			if (afterTranslation)
				utr.add(new Location(exon[1], start, end, strand));
			else if (exon[0].equals(translation.get(0)[0]))
			{
				afterTranslation = true;
				int codingEnd = Integer.parseInt(translation.get(0)[1]);
				if (strand > 0 && start + codingEnd <= end)
					utr.add(new Location(exon[1], start + codingEnd, end, strand));
				else if (strand < 0 && end - codingEnd >= start)
					utr.add(new Location(exon[1], start, end - codingEnd, strand));
			}
		}
		return utr;
	}

	/**
	 * @return the bases of the location, reverse complemented on the reverse strand
	 */
	public Sequence fetch(Location location) throws AdaptorException
	{
		List<String[]> rows = query("SELECT SUBSTRING(d.sequence, ?, ?) FROM dna d JOIN seq_region r ON r.seq_region_id = d.seq_region_id WHERE r.name = ?",
				location.getStart(), location.getLength(), location.getSeqRegionName());
		if (rows.isEmpty())
			return null;

		String bases = rows.get(0)[0];
		if (location.getStrand() >= 0)
			return new Sequence(bases);

		return new Sequence(new ReverseComplementManipulator().reverseComplement(bases.toUpperCase()));
	}
}

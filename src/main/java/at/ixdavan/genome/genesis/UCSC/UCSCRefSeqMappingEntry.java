package at.ixdavan.genome.genesis.UCSC;
import at.ixdavan.genome.genesis.sequence.Feature;
import at.ixdavan.genome.util.GenesisStringUtils;

import java.util.Vector;

/**
 * One line of the UCSC RefSeq mapping table (refFlat): a RefSeq transcript and where it lies on
 * the genome. The tab-separated fields are gene name, RefSeq id, chromosome, strand, transcription
 * start and end, coding start and end, exon count, exon starts and exon ends (comma lists); starts
 * count from 0, ends are the first position after.
 */
public class UCSCRefSeqMappingEntry
{
	private String[] fields;

	public UCSCRefSeqMappingEntry(String line)
	{
		fields = GenesisStringUtils.split(line, '\t');
	}

	public String getRefSeqId()
	{
		return fields[1];
	}

	public String getGeneName()
	{
		return fields[0];
	}

	/**
	 * @return the chromosome without its "chr" prefix, e.g. "7"
	 */
	public String getChromosome()
	{
		return fields[2].startsWith("chr") ? fields[2].substring(3) : fields[2];
	}

	public String getStrand()
	{
		return fields[3];
	}

	public long getTxStart()
	{
		return Long.parseLong(fields[4]);
	}

	public long getTxEnd()
	{
		return Long.parseLong(fields[5]);
	}

	public long getTxLength()
	{
		return getTxEnd() - getTxStart();
	}

	public long getCdsStart()
	{
		return Long.parseLong(fields[6]);
	}

	public long getCdsEnd()
	{
		return Long.parseLong(fields[7]);
	}

	public long getCdsLength()
	{
		return getCdsEnd() - getCdsStart();
	}

	public int getExonCount()
	{
		return Integer.parseInt(fields[8]);
	}

	public String getExonStarts()
	{
		return fields[9];
	}

	public String getExonEnds()
	{
		return fields[10];
	}

	/**
	 * @return a Feature of type "EXON" per exon, in the order of the table
	 */
	public Vector getExons()
	{
		String[] starts = getExonStarts().split(","), ends = getExonEnds().split(",");
		Vector<Feature> exons = new Vector<Feature>();
		for (int i = 0; i < getExonCount(); i++)
			exons.add(new Feature(Long.parseLong(starts[i]), Long.parseLong(ends[i]), "EXON"));
		return exons;
	}
}

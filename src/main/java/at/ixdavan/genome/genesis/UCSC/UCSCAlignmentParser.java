package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.GenesisFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Parses the alignment files (chr<id>.axt) of a UCSC alignment. Per file it writes
 * indexing/<file>.index: the file's path, then per block its first and last genomic position and
 * its first and last byte in the file, tab-separated. Then it writes the chromosome table
 * <name>.info that UCSCAlignment reads.
 */
public class UCSCAlignmentParser
{
	private UCSCAlignment alignment;

	public UCSCAlignmentParser(UCSCAlignment alignment)
	{
		this.alignment = alignment;
	}

	/**
	 * A chromosome's length is the last position aligned on it, its bases the positions its
	 * blocks cover; the offsets put the chromosomes one after the other.
	 */
	public void createIndices()
	{
		try
		{
			new File(alignment.getPath() + "/indexing").mkdirs();
			long offset = 0;

			for (Chromosome chromosome : alignment.getChromosomes())
			{
				chromosome.setOffset(offset);
				if (chromosome.getPath() == null)
					continue;

				alignment.log.info("Indexing " + chromosome.getPath() + "...");
				long start = System.currentTimeMillis();
				int blocks = 0;

				UCSCAlignmentFileReader reader = new UCSCAlignmentFileReader(chromosome.getPath());
				PrintWriter out = new PrintWriter(new FileWriter(alignment.getPath() + "/indexing/" + GenesisFileUtils.getFileName(chromosome.getPath()) + ".index"));
				out.println(chromosome.getPath());

				for (UCSCAlignmentEntry entry = reader.readEntry(); entry != null; entry = reader.readEntry())
				{
					out.println(entry.getStart() + "\t" + entry.getEnd() + "\t" + entry.getFileStart() + "\t" + entry.getFileEnd());
					chromosome.setStart(blocks++ == 0 ? entry.getStart() : Math.min(chromosome.getStart(), entry.getStart()));
					chromosome.setEnd(Math.max(chromosome.getEnd(), entry.getEnd()));
					chromosome.setBases(chromosome.getBases() + entry.getTargetLength());
				}
				out.close();
				reader.close();

				chromosome.setLength(chromosome.getEnd());
				offset += chromosome.getLength();
				alignment.log.info(blocks + " blocks in " + (System.currentTimeMillis() - start) + " ms");
			}

			StringBuilder info = new StringBuilder("Name\tPath\tOffset\tLength\tEnd\tStart\tBases\n");
			for (Chromosome chromosome : alignment.getChromosomes())
				info.append(chromosome).append("\n");
			GenesisFileUtils.writeStringToFile(alignment.getPath() + "/" + alignment.getName() + ".info", info.toString());
			alignment.log.info("Indices of " + alignment.getName() + " written");
		}
		catch (Exception e)
		{
			alignment.log.error("Could not index the alignment " + alignment.getPath() + ": " + e);
		}

		alignment.loadChromosomeInfo();
	}
}

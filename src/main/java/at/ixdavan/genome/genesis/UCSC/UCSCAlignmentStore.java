package at.ixdavan.genome.genesis.UCSC;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * The index of one chromosome's alignment file, as UCSCAlignmentParser writes it; returns the
 * blocks of a region, read from the file at their offsets.
 */
public class UCSCAlignmentStore
{
	private String indexPath, alignmentFile;
	private Vector<long[]> blocks = new Vector<long[]>();

	public UCSCAlignmentStore(String indexPath)
	{
		this.indexPath = indexPath;
	}

	/**
	 * Reads the index; an unreadable index leaves the store empty.
	 */
	public void load()
	{
		try (BufferedReader in = new BufferedReader(new FileReader(indexPath)))
		{
			alignmentFile = in.readLine();
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] fields = line.split("\t");
				blocks.add(new long[] { Long.parseLong(fields[0]), Long.parseLong(fields[1]), Long.parseLong(fields[2]), Long.parseLong(fields[3]) });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return the blocks that overlap the positions start to end (both included), in the order
	 *         of the file, which sorts them by position
	 */
	public Vector<UCSCAlignmentEntry> getEntries(long start, long end) throws Exception
	{
		Vector<UCSCAlignmentEntry> entries = new Vector<UCSCAlignmentEntry>();
		try (RandomAccessFile file = new RandomAccessFile(alignmentFile, "r"))
		{
			for (long[] block : blocks)
			{
				if (block[1] < start || block[0] > end)
					continue;
				byte[] text = new byte[(int) (block[3] - block[2] + 1)];
				file.seek(block[2]);
				file.readFully(text);
				entries.add(new UCSCAlignmentEntry(new String(text, "ISO-8859-1")));
			}
		}
		return entries;
	}
}

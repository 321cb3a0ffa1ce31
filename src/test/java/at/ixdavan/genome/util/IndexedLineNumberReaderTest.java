package at.ixdavan.genome.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexedLineNumberReaderTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Indexes every 10th of 25 lines, then reads lines 12 to 14 through the header file.
	 */
	@Test
	public void readsLinesThroughIndex() throws Exception
	{
		File data = folder.newFile("data.txt");
		try (FileWriter out = new FileWriter(data))
		{
			for (int i = 0; i < 25; i++)
				out.write("line" + i + "\n");
		}
		new IndexedLineNumberReader(data.getPath(), 10).createIndexFile();

		String header = new File(folder.getRoot(), "data.head").getPath();
		// The end argument 15 is exclusive, so three lines come back.
		assertArrayEquals(new String[] { "line12", "line13", "line14" },
				new IndexedLineNumberReader(header, true).readLines(12, 15));
	}
}

/*
 * Tests two flat-file readers outside the GUI. read attaches a Listener, opens the path, starts
 * the background import and waits up to 10 seconds for it to complete or abort. Every check
 * therefore runs only after the done latch has counted down. The cases cover weights, missing
 * values read as NaN, corrupt and missing files, an abort before import, a path whose ?Signal
 * suffix picks a column, and a file that ends right after its last row.
 */
package at.ixdavan.genome.genesis.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The Stanford and ZeptoVIEW readers as Genesis reads them (gene/experiment names of DataReader).
 */
public class DataReaderTest
{
	private static final String DATA = "src/test/resources/testdata/";

	/** Records how an import ended. */
	static class Listener implements GenesisDataReadProgressListener
	{
		String end;
		String error;
		CountDownLatch done = new CountDownLatch(1);
		CountDownLatch errorShown = new CountDownLatch(1);

		public void dataImportStarted(DataReader r) { }
		public void dataImportProgress(DataReader r, float p) { }
		/**
		 * The increment step 2 is returned to the reader on request.
		 */
		public float getProgressIncrementStep(DataReader r) { return 2f; }
		public void dataImportComplete(DataReader r) { end = "complete"; done.countDown(); }
		public void dataImportAbborted(DataReader r) { end = "aborted"; done.countDown(); }
		public void showError(String e) { error = e; errorShown.countDown(); }
	}

	private static Listener read(DataReader reader, String path) throws Exception
	{
		Listener listener = new Listener();
		reader.setProgressListener(listener);
		reader.openFile(null, path);
		reader.startImportInBackground();
		// A false result means the import neither completed nor aborted within 10 seconds.
		assertTrue(listener.done.await(10, TimeUnit.SECONDS));
		return listener;
	}

	@Test
	public void stanfordFileWithWeightsAndMissingValue() throws Exception
	{
		DataReader reader = new StanfordFlatfileReaderSpi().createReader(null);
		assertEquals("complete", read(reader, DATA + "stanford40x6.txt").end);

		assertEquals(40, reader.getNumberOfGenes());
		assertEquals(6, reader.getNumberOfExperiments());
		assertEquals("Exp3", reader.getExperimentName(2));
		assertArrayEquals(new String[] { "G001", "gene1" }, (String[])reader.getGeneIds().get(0));
		// Gene 7 has no value for experiment 2, and the reader gives NaN for it.
		assertTrue(Float.isNaN(reader.getValue(7, 2)));
		assertEquals(0.857f, reader.getValue(1, 0), 1e-6f);
		assertTrue(reader.hasGeneFactors());
		assertEquals(2f, reader.getGeneFactor(0), 0f);
		// The third experiment has weight 2 and the others 1; gene 0 carries factor 2.
		assertEquals(Arrays.asList(1, 1, 2, 1, 1, 1), ((StanfordFlatfileReader)reader).getExperimentWeights());
		assertEquals("stanford40x6.txt", reader.getName());
	}

	@Test
	public void badStanfordFiles() throws Exception
	{
		Listener listener = read(new StanfordFlatfileReaderSpi().createReader(null), DATA + "corrupt.txt");
		// The corrupt file ends in an abort, and an error message saying it is corrupted is shown.
		assertTrue(listener.errorShown.await(10, TimeUnit.SECONDS));
		assertEquals("aborted", listener.end);
		assertTrue(listener.error, listener.error.contains("corrupted"));

		try
		{
			// A missing file fails at openFile, before any import starts.
			new StanfordFlatfileReaderSpi().createReader(null).openFile(null, DATA + "missing.txt");
			throw new AssertionError("no GenesisIOException");
		}
		catch (GenesisIOException e)
		{
		}

		DataReader reader = new StanfordFlatfileReaderSpi().createReader(null);
		// abort called before the import starts makes it end as aborted.
		reader.abort();
		assertEquals("aborted", read(reader, DATA + "stanford40x6.txt").end);
	}

	@Test
	public void zeptoVIEWFile() throws Exception
	{
		DataReader reader = new ZeptoVIEWFlatfileReaderSpi().createReader(null);
		// The part after ? names the column to read. The column is named after the file, while
		// getFilePath keeps the full path with the suffix.
		assertEquals("complete", read(reader, DATA + "zeptoview.txt?Signal").end);

		assertEquals(5, reader.getNumberOfGenes());
		assertEquals(new Vector<String>(Arrays.asList("zeptoview.txt")), reader.getColumnNames());
		assertArrayEquals(new String[] { "1", "spot1" }, (String[])reader.getGeneIds().get(0));
		assertEquals(1.25f, reader.getValue(0, 0), 0f);
		assertTrue(Float.isNaN(reader.getValue(3, 0)));
		assertEquals(DATA + "zeptoview.txt?Signal", reader.getFilePath());
	}

	@Test
	public void zeptoVIEWFileEndingRightAfterTheLastRow() throws Exception
	{
		Path file = Files.createTempFile("zeptoview", ".txt");
		// stripTrailing followed by one newline makes the file end right after the last row, yet
		// all 5 genes are still read, the fifth with value 5.25.
		Files.writeString(file, Files.readString(Path.of(DATA + "zeptoview.txt")).stripTrailing() + "\n");
		DataReader reader = new ZeptoVIEWFlatfileReaderSpi().createReader(null);
		assertEquals("complete", read(reader, file + "?Signal").end);
		assertEquals(5, reader.getNumberOfGenes());
		assertEquals(5.25f, reader.getValue(4, 0), 0f);
	}
}

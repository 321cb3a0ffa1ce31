package at.ixdavan.genome.genesis.cli.util;

import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;

/**
 * Prints the progress and errors of a data import on the console: a dot for every tenth of the
 * file.
 */
public class TextBasedDataReadProgressBar implements GenesisDataReadProgressListener
{
	private int dots;

	public void dataImportStarted(DataReader dataReader)
	{
		dots = 0;
		System.out.print("Reading " + dataReader.getFileName() + " ");
	}

	/**
	 * @param progress percent of the file read
	 */
	public void dataImportProgress(DataReader dataReader, float progress)
	{
		for (; dots < (int)(progress / 10); dots++)
			System.out.print(".");
	}

	public float getProgressIncrementStep(DataReader dataReader)
	{
		return 1f;
	}

	public void dataImportComplete(DataReader dataReader)
	{
		System.out.println(" done");
	}

	public void dataImportAbborted(DataReader dataReader)
	{
		System.out.println(" aborted");
	}

	public void showError(String errorMessage)
	{
		System.err.println(errorMessage);
	}
}

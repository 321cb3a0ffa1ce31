package at.ixdavan.genome.genesis.cli.util;

import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;

/**
 * Prints the progress and errors of a data import on the console.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class TextBasedDataReadProgressBar implements GenesisDataReadProgressListener
{
	public void dataImportStarted(DataReader dataReader)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void dataImportProgress(DataReader dataReader, float progress)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getProgressIncrementStep(DataReader dataReader)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void dataImportComplete(DataReader dataReader)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void dataImportAbborted(DataReader dataReader)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showError(String errorMessage)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis.plugins.event;

import at.ixdavan.genome.genesis.plugins.DataReader;

/**
 * Receives the progress of a data reader's import.
 */
public interface GenesisDataReadProgressListener
{
	void dataImportStarted(DataReader dataReader);

	void dataImportProgress(DataReader dataReader, float progress);

	/** The share of the progress bar one progress step should take. */
	float getProgressIncrementStep(DataReader dataReader);

	void dataImportComplete(DataReader dataReader);

	void dataImportAbborted(DataReader dataReader);

	void showError(String errorMessage);
}

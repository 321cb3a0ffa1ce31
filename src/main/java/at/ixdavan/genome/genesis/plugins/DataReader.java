package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.cli.util.TextBasedDataReadProgressBar;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import java.util.Vector;

/**
 * Base class of the data reader plug-ins. It holds the members of every reader generation (file
 * readers, row/column readers and the gene/experiment view Genesis reads the import from).
 * Compile skeleton: the bodies are due in a later issue.
 */
public abstract class DataReader
{
	public void setProgressListener(GenesisDataReadProgressListener progressListener)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void openFile(String directory, String filePath) throws GenesisIOException
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isOpen()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void closeFile() throws GenesisIOException
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void startImportInBackground()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void startImport()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getColumnCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getGeneCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSpotCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getFirstColumnValues()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getColumnValues(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getFirstDescriptors()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getDescriptors(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getColumnNames()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasColorGroups()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isColumnFlagged(int column)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getFileName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getFilePath()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getDirectory()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getValue(int x, int y)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasGeneWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasSpotWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasGeneOrder()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getGeneWeight(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getSpotWeight(int spot)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getGeneOrder(int position)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void abort()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void readData()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void fireDataImportComplete()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isValid()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getRowCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getDataSetCount()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getUniqueIds()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getUniqueIds(int dataSet)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneNames()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneNames(int dataSet)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isTransformed()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean isTransformed(int dataSet)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasRowWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasColumnWeights()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasRowAnnotations()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getRowWeight(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getRowScore(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getRowFactor(int row)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getDataName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getDescription()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getCreatorName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getComments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void close() throws GenesisIOException
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getName()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNumberOfGenes()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getNumberOfExperiments()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getValueType()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getExperimentName(int experiment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Vector getGeneIds()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasExperimentDescription(int experiment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getExperimentDescription(int experiment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasBackgroundValues()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getBackgroundValue(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasGeneFactors()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getGeneFactor(int gene)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public boolean hasExperimentFactors()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public float getExperimentFactor(int experiment)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setSource(String directory, String filePath) throws GenesisIOException
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setProgressBar(TextBasedDataReadProgressBar progressBar)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void read()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public DynamicExpressionMatrix getExpressionMatrix()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void finishReading()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

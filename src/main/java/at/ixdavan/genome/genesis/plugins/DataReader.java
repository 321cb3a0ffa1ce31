package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.cli.util.TextBasedDataReadProgressBar;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import java.util.Vector;

/**
 * Base class of the data reader plug-ins. Three generations of names reach the same data: the
 * file readers (openFile, startImport, getGeneCount, getFirstColumnValues ...), the row/column
 * readers (readData, getRowCount, getUniqueIds, getRowWeight ...) and the gene/experiment view
 * Genesis builds its matrix from (getNumberOfGenes, getGeneIds, getGeneFactor ...). Each name
 * calls the next one in that chain, so a reader overrides whichever generation it speaks and
 * every caller gets its data. A reader without a source of its own has its data at hand:
 * reading it only reports completion.
 */
public abstract class DataReader
{
	private GenesisDataReadProgressListener progressListener;

	public void setProgressListener(GenesisDataReadProgressListener progressListener)
	{
		this.progressListener = progressListener;
	}

	public void openFile(String directory, String filePath) throws GenesisIOException
	{
	}

	public boolean isOpen()
	{
		return false;
	}

	public void closeFile() throws GenesisIOException
	{
	}

	/**
	 * Reads the data in a new thread; the listener hears of its end.
	 */
	public void startImportInBackground()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				readData();
			}
		}.start();
	}

	public void startImport()
	{
		fireDataImportComplete();
	}

	public int getColumnCount()
	{
		return 0;
	}

	public int getGeneCount()
	{
		return 0;
	}

	public int getSpotCount()
	{
		return 1;
	}

	public Vector getFirstColumnValues()
	{
		return getColumnValues(0);
	}

	public Vector getColumnValues(int column)
	{
		return new Vector();
	}

	public Vector getFirstDescriptors()
	{
		return getDescriptors(0);
	}

	public Vector getDescriptors(int column)
	{
		return null;
	}

	public Vector getColumnNames()
	{
		return new Vector();
	}

	public boolean hasColorGroups()
	{
		return false;
	}

	public boolean isColumnFlagged(int column)
	{
		return getDescriptors(column) != null;
	}

	public String getFileName()
	{
		return null;
	}

	public String getFilePath()
	{
		return null;
	}

	public String getDirectory()
	{
		return null;
	}

	/**
	 * @param x gene (row)
	 * @param y experiment (column)
	 */
	public float getValue(int x, int y)
	{
		return Float.NaN;
	}

	public boolean hasGeneWeights()
	{
		return false;
	}

	public boolean hasSpotWeights()
	{
		return false;
	}

	public boolean hasGeneOrder()
	{
		return false;
	}

	public float getGeneWeight(int gene)
	{
		return 1f;
	}

	public float getSpotWeight(int spot)
	{
		return 1f;
	}

	public float getGeneOrder(int position)
	{
		return position;
	}

	public void abort()
	{
	}

	public void readData()
	{
		startImport();
	}

	public void fireDataImportComplete()
	{
		if (progressListener != null)
			progressListener.dataImportComplete(this);
	}

	public boolean isValid()
	{
		return true;
	}

	public int getRowCount()
	{
		return getGeneCount();
	}

	public int getDataSetCount()
	{
		return 1;
	}

	public Vector getUniqueIds()
	{
		return getFirstColumnValues();
	}

	public Vector getUniqueIds(int dataSet)
	{
		return getUniqueIds();
	}

	public Vector getGeneNames()
	{
		return getFirstDescriptors();
	}

	public Vector getGeneNames(int dataSet)
	{
		return getGeneNames();
	}

	public boolean isTransformed()
	{
		return false;
	}

	public boolean isTransformed(int dataSet)
	{
		return isTransformed();
	}

	public boolean hasRowWeights()
	{
		return hasGeneWeights();
	}

	public boolean hasColumnWeights()
	{
		return hasSpotWeights();
	}

	public boolean hasRowAnnotations()
	{
		return getGeneNames() != null;
	}

	public float getRowWeight(int row)
	{
		return getGeneWeight(row);
	}

	public float getRowScore(int row)
	{
		return 0f;
	}

	public float getRowFactor(int row)
	{
		return getRowWeight(row);
	}

	public String getDataName()
	{
		return getFileName();
	}

	public String getDescription()
	{
		return null;
	}

	public String getCreatorName()
	{
		return null;
	}

	public String getComments()
	{
		return getDescription();
	}

	public void close() throws GenesisIOException
	{
		closeFile();
	}

	public String getName()
	{
		return getDataName();
	}

	public int getNumberOfGenes()
	{
		return getRowCount();
	}

	public int getNumberOfExperiments()
	{
		return getColumnCount();
	}

	public int getValueType()
	{
		return 0;
	}

	public String getExperimentName(int experiment)
	{
		return (String)getColumnNames().get(experiment);
	}

	/**
	 * @return per gene a String[] {unique id, gene name}; the name is null without gene names
	 */
	public Vector getGeneIds()
	{
		Vector ids = getUniqueIds();
		Vector names = hasRowAnnotations() ? getGeneNames() : null;
		Vector geneIds = new Vector();

		for (int i = 0; i < ids.size(); i++)
			geneIds.add(new String[] { (String)ids.get(i), names == null || i >= names.size() ? null : (String)names.get(i) });
		return geneIds;
	}

	public boolean hasExperimentDescription(int experiment)
	{
		return false;
	}

	public String getExperimentDescription(int experiment)
	{
		return null;
	}

	public boolean hasBackgroundValues()
	{
		return false;
	}

	public float getBackgroundValue(int gene)
	{
		return 0f;
	}

	public boolean hasGeneFactors()
	{
		return hasRowWeights();
	}

	public float getGeneFactor(int gene)
	{
		return getRowFactor(gene);
	}

	public boolean hasExperimentFactors()
	{
		return false;
	}

	public float getExperimentFactor(int experiment)
	{
		return 1f;
	}

	public void setSource(String directory, String filePath) throws GenesisIOException
	{
		openFile(directory, filePath);
	}

	public void setProgressBar(TextBasedDataReadProgressBar progressBar)
	{
		setProgressListener(progressBar);
	}

	public void read()
	{
		readData();
	}

	/**
	 * @return the parse buffer of a file reader, null for other readers
	 */
	public DynamicExpressionMatrix getMatrix()
	{
		return null;
	}

	public DynamicExpressionMatrix getExpressionMatrix()
	{
		return getMatrix();
	}

	public void finishReading() throws GenesisIOException
	{
		closeFile();
	}
}

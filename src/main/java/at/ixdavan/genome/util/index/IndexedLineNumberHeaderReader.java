/*
 * Loads the header as a Java properties file and keeps the two paths and two line counts it names;
 * readFile must run before the getters, which give null and 0 until then.
 */
package at.ixdavan.genome.util.index;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import at.ixdavan.genome.util.BioUtilsConstants;

/**
 * Reads the properties header that IndexedLineNumberReader writes next to its index file.
 */
public class IndexedLineNumberHeaderReader
{
	private String headerFilePath;

	private String indexFilePath;

	private String indexedFilePath;

	private int numberOfLinesForIndex;

	private int numberOfLinesTotal;

	public IndexedLineNumberHeaderReader(String headerFilePath)
	{
		this.headerFilePath = headerFilePath;
	}

	public void readFile() throws IndexFileException
	{
		Properties header = new Properties();
		try (FileInputStream in = new FileInputStream(headerFilePath))
		{
			header.load(in);
			indexFilePath = header.getProperty(BioUtilsConstants.indexFileKey);
			indexedFilePath = header.getProperty(BioUtilsConstants.indexedFileKey);
			// A missing or non-numeric count throws NumberFormatException, wrapped like I/O errors
			// into IndexFileException; fields set before the failing line keep their new values,
			// and a missing path key just leaves null.
			numberOfLinesForIndex = Integer.parseInt(header.getProperty(BioUtilsConstants.numberOfEntriesForIndexKey));
			numberOfLinesTotal = Integer.parseInt(header.getProperty(BioUtilsConstants.numberOfLinesKey));
		}
		catch (IOException | NumberFormatException e)
		{
			throw new IndexFileException(e);
		}
	}

	public String getIndexFilePath()
	{
		return indexFilePath;
	}

	public String getIndexedFilePath()
	{
		return indexedFilePath;
	}

	public int getNumberOfLinesForIndex()
	{
		return numberOfLinesForIndex;
	}

	public int getNumberOfLinesTotal()
	{
		return numberOfLinesTotal;
	}
}

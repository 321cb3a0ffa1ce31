package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * Lightweight file based store for (BioJava) GenericParsedEntries. 
 * The index file holds the name of the source file and, for every key, the position and length 
 * of its entry in the source file.
 */

public class IndexedStore<T extends GenericParsedEntry>
{
	/**
	 * Path of the index file itself; the source file's path is stored as the first line inside it.
	 */
	private String fileName;
	private RandomAccessFile randomAccessFile; //the source file the entries are read from


	/** this stores the mapping of identifier key to GenericEntry data **/
	private HashMap<String, GenericEntry> index = null;
	/**
	 * Keys in the order they were first seen; readEntry(int) indexes into this list, so it must
	 * match the map's key set.
	 */
	private Vector<String> keys = null;
	protected GenericEntryParserInterface<T> entryParser = null;

	/**
	 * Set by both loadIndex variants only when reading the index succeeded, and cleared when it
	 * failed. getParsedEntry checks only this flag.
	 */
	private boolean opened = false;

	public IndexedStore(String fileName, GenericEntryParserInterface<T> entryParser)
	{
		this.fileName = fileName;
		this.entryParser = entryParser;
	}

	/**
	 * Creates an index file for the named sourcefile. It overwrites any existing index file!!!
	 * 
	 * @param sourceFileName
	 * @throws ParsingException
	 */
	public void createIndex(String sourceFileName) throws ParsingException
	{
		// Always keeps the entries in memory, so after this call the store can serve reads without
		// loadIndex, but readEntry still needs the random access file that only loadIndex and
		// countEntries open.
		writeIndex(sourceFileName, true);
	}

	/**
	 * Creates an indexfile for the given source files already loaded in the entryReader. It overwrites any existing index file!!!
	 * 
	 * @param entryReader
	 * @param sourceFileName
	 * @throws ParsingException 
	 */
	public void writeIndex(GenericEntryReader<T> entryReader, String sourceFileName) throws ParsingException
	{
		writeIndex(entryReader, sourceFileName, true);
	}

	public void writeIndex(String sourceFileName, boolean mapEntriesInMemory) throws ParsingException
	{
		try 
		{
			GenericEntryReader<T> entryReader = new GenericEntryReader<T>(sourceFileName, entryParser.getFormatDefinition());
			writeIndex(entryReader, sourceFileName, mapEntriesInMemory);
		} 
		catch (FileNotFoundException e) 
		{
			throw new ParsingException(e.getMessage());
		} 
		catch (GenericEntryReaderException e) 
		{
			throw new ParsingException(e.getMessage());
		}
		
	}
	
	/**
	 * 
	 * @param entryReader
	 * @param sourceFileName
	 * @param mapEntriesInMemory if set to false the GenericEntries are not kept in memory, this is useful for big database files. Creating them and storing them in memory would consume a lot!
	 * @throws ParsingException
	 */
	public void writeIndex(GenericEntryReader<T> entryReader, String sourceFileName, boolean mapEntriesInMemory) throws ParsingException
	{
		if (entryParser == null || entryParser.getFormatDefinition() == null)
		{
			throw new ParsingException("FormatDefinition of "+entryParser+" or entryparser itself equal null");
		}
		
		if (entryReader == null)
		{
			throw new ParsingException("EntryReader equals null");
		}
		
		FileOutputStream indexFile = null;
		boolean readerClosed = false;
		try {
			GenericEntry entry = null;

			// The index file's directory is created first so the FileOutputStream below does not
			// fail on a fresh path.
			FileUtils.createDirectory(FileUtils.getDirectory(fileName));
			
			indexFile = new FileOutputStream(new File(fileName));

			//First writeout the source file to the output
			indexFile.write((sourceFileName+"\n").getBytes());

			// Resets the field collections. The loop's local "keys" array shadows the field, which
			// is why the field is written as this.keys.
			keys = new Vector<String>();
			index = new HashMap<String, GenericEntry>();
			String keyString = null;
			long entryCount = 0;
			while ((entry = entryReader.nextEntry()) != null)
			{
				String[] keys = entryParser.parseAccessions(entry.getText());

				if (keys == null)
				{
					throw new ParsingException("No accession could be parsed. Please check the parsing rules");
				}
				
				for (String oneKey : keys)
				{
					keyString = oneKey;
					
					// With false, index and keys stay empty after writing; loadIndex must then be
					// called to read anything back.
					if (mapEntriesInMemory)
					{
						// A duplicate key is skipped only in memory. Every key is still written to
						// the file below, and loadIndex keeps the first row for a key and warns on
						// later ones.
						if (index.get(keyString) != null)
						{
							System.err.println("Key "+keyString+" is not unique! Skipping entry!");
						}
						else 
						{
							// put the entry into the index without any of its text
							entryCount++;
							// Text is dropped before storing, so stored entries hold only offset
							// and length. getEntry reads the text back from the source file on
							// demand.
							entry.setText(null); //set to null  in order to avoid memoryfootprint of the entries
							index.put(keyString, entry);
							this.keys.add(keyString);
						}
					}
					
					// One row per accession, e.g. "P12345\t1024\t350" means 350 bytes starting at
					// byte 1024 of the source file. One entry with several accessions yields
					// several rows with the same offset.
					indexFile.write((keyString+"\t"+entry.getOffset()+"\t"+entry.getLength()+"\n").getBytes());
				}
			}
			//write it to disc
			indexFile.flush();
			indexFile.close();
			
			entryReader.close();
			readerClosed = true;
			
		} 
		catch (FileNotFoundException e) 
		{
			throw new ParsingException(e.getMessage());
		} 
		catch (GenericEntryReaderException e) 
		{
			System.out.println(e.getMessage());
			throw new ParsingException(e.getMessage());
		}
		catch(IOException ex)
		{
			System.out.println(ex.getMessage());
			throw new ParsingException(ex.getMessage());
			
		}
		finally
		{
			if (indexFile != null)
			{
				try { indexFile.close(); } catch (IOException e) { }
			}
			if (!readerClosed)
			{
				try { entryReader.close(); } catch (Exception e) { }
			}
		}
	}

	/**
	 * Loads the whole index file into memory. This is a fast (as neither DBConnection nor Parsing takes place)
	 * way to access data, but it uses memory.
	 */
	public void loadIndex()
	{
		BufferedReader reader = null;
		try{
			reader=new BufferedReader(new InputStreamReader(new FileInputStream(fileName))); 

			// The first line must be the source file path, matching what writeIndex writes first.
			String sourceFileName = reader.readLine();

			//create the random access file once
			if (randomAccessFile != null)
			{
				randomAccessFile.close();
			}
			randomAccessFile = new RandomAccessFile(sourceFileName, "r");

			String line = null;
			String[] parsedLine = null;
			index = new HashMap<String, GenericEntry>();
			keys = new Vector<String>();
			while ((line = reader.readLine()) != null)
			{
				// Each row needs three tab separated fields. A short or non-numeric row throws,
				// the catch below ends loading, and rows read so far stay in the index.
				parsedLine = line.split("\t");
				// check if this entry is together with a faulty index file, (if 2 entries PX and PY have the same key) then warn the user and skip entry
				if (index.get(parsedLine[0]) != null)
				{
					System.err.println("Key "+parsedLine[0]+" is not unique! Skipping entry!");
				}
				else 
				{
					index.put(parsedLine[0], new GenericEntry(Long.parseLong(parsedLine[1]), Integer.parseInt(parsedLine[2])));
					keys.add(parsedLine[0]);
				}
			}

			reader.close();
			opened = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			opened = false;
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Loads the index but filters for given keys first
	 * @param keys
	 */
	public void loadIndex(ArrayList<String> keys)
	{
		if (keys == null)
		{
			loadIndex();
			return;
		}

		// Used as a set: values are null, so membership is tested with containsKey, never get.
		HashMap<String, Object> keyIndex = new HashMap<String, Object>();
		for (String key : keys)
		{
			keyIndex.put(key, null);
		}

		BufferedReader reader = null;
		try{
			reader=new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));

			String sourceFileName = reader.readLine();

			//create the random access file once
			if (randomAccessFile != null)
			{
				randomAccessFile.close();
			}
			randomAccessFile = new RandomAccessFile(sourceFileName, "r");

			String line = null;
			String[] parsedLine = null;
			index = new HashMap<String, GenericEntry>();
			this.keys = new Vector<String>();
			while ((line = reader.readLine()) != null)
			{
				parsedLine = line.split("\t");
				// check if this entry is together with a faulty index file, (if 2 entries PX and PY have the same key) then warn the user and skip entry
				if (index.get(parsedLine[0]) != null)
				{
					System.err.println("Key "+parsedLine[0]+" is not unique! Skipping entry!");
				}
				else 
				{
					// The duplicate check only sees keys already kept, so a duplicate of a
					// filtered-out key is silently ignored.
					if (keyIndex.containsKey(parsedLine[0]))
					{
						index.put(parsedLine[0], new GenericEntry(Long.parseLong(parsedLine[1]), Integer.parseInt(parsedLine[2])));
						this.keys.add(parsedLine[0]);
					}
				}
			}

			reader.close();
			opened = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			opened = false;
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); } catch (IOException e) { }
			}
		}
	}

	public void close()
	{
		try {
			// Requires a prior loadIndex or countEntries; otherwise randomAccessFile is null and
			// this throws NullPointerException.
			randomAccessFile.close();  //close the connection
			index.clear();
			keys.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}
		opened  = false;
	}

	public String readEntry(String key)
	{
		GenericEntry entry = index.get(key);

		if (entry == null)
		{
			return null;
		}

		// Reads exactly the stored length from the stored offset and decodes it with the platform
		// default charset.
		byte[] buffer = new byte[entry.getLength()];
		String line = null;
		try{
			randomAccessFile.seek(entry.getOffset());
			// the last entry of a file without a final line break is one byte shorter than its length
			int read = randomAccessFile.read(buffer, 0, entry.getLength());
			line = new String(buffer, 0, Math.max(read, 0));
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return line;
	}

	public GenericEntry getEntry(String key)
	{
		if (index == null)
		{
			return null;
		}
		GenericEntry entry = index.get(key);

		if (entry == null)
		{
			return null;
		}
		// set the read string
		entry.setText(this.readEntry(key));

		return entry;
	}
	
	
	public T getParsedEntry(String key) throws IllegalStateException
	{
		T ge = null;
		if (!this.isOpen()) {throw new IllegalStateException("Store is not opened yet");}
		
		if (key == null)
		{
			return ge;
		}
		
		if (this.getEntry(key) != null && entryParser != null)
		{
			ge = entryParser.parseEntry(this.getEntry(key));
		}
		return ge;
	}

	public String readEntry(int i)
	{
		if (index != null && keys != null)
		{
			// i follows the order of the keys list; an out-of-range i throws
			// ArrayIndexOutOfBoundsException.
			return this.readEntry(keys.get(i));
		}
		return null;
	}

	public int size() 
	{
		if (index != null)
		{
			return index.size();
		}
		// -1 means no index has been built or loaded yet, which is distinct from an empty index
		// (0).
		return -1;
	}

	public Vector<String> getKeys()
	{
		return keys;
	}	

	/**
	 * Counts the rows after the header line, duplicates included, or returns null when the index
	 * or its source file cannot be read. It also opens and replaces randomAccessFile as a side
	 * effect.
	 */
	public Long countEntries()
	{
		String line = null;
		long counter = 0;
		BufferedReader reader = null;
		try{
			reader=new BufferedReader(new InputStreamReader(new FileInputStream(fileName))); 

			String sourceFileName = reader.readLine();

			//create the random access file once
			if (randomAccessFile != null)
			{
				randomAccessFile.close();
			}
			randomAccessFile = new RandomAccessFile(sourceFileName, "r");
			while ((line = reader.readLine()) != null)
			{
				counter = counter + 1; 
			}
			reader.close(); 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); } catch (IOException e) { }
			}
		}
		return counter;
	}
	
	public boolean isReadable() 
	{
		if (fileName != null)
		{
			File test = new File(fileName);
			if (test != null && test.exists() && test.canRead())
			{
				return true;
			}
		}

		return false;
	}

	public boolean isOpen() 
	{
		return opened ;
	}
}

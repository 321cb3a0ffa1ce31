package at.ixdavan.genome.util;

import at.ixdavan.genome.util.index.IndexFileException;
import at.ixdavan.genome.util.index.IndexedLineNumberHeaderReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/******************************************************************************
 * This class is about reading lines of data from which one knows the start of
 * reading and the line up to which reading has to be continued. Therefore an
 * index file is needed. The format of the index file is: Integer for the line
 * number, Long for the byte offset of that line in the data file. An
 * entry is written every <code>numberOfLinesForIndex</code> lines.
 * 
 * Example of creating the index and header files:
 * 
 *      IndexedLineNumberReader ilineReader =
 *          new IndexedLineNumberReader(file, 1000);
 *      ilineReader.createIndexFile();
 * 
 * and then reading data using the header file:
 * 
 *      IndexedLineNumberReader ilineReader =
 *              new IndexedLineNumberReader(headerFileName, true);
 *      String[] qdata = 
 *              ilineReader.readLines(startOffset, endOffset);
 * 
 ******************************************************************************/
public class IndexedLineNumberReader{
    /***************************************************************************
     * Line numbers of the index entries.
     */
    protected Hashtable<Integer, Integer> lineCounts;

    /***************************************************************************
     * File offsets of the index entries.
     */
    protected Hashtable<Integer, Long> fileOffsets;

    /***************************************************************************
     * Path of the index file.
     */
    protected String indexFilePath;

   
    
    /***************************************************************************
     * File to read data from.
     */
    protected String dataFilePath;

    /***************************************************************************
     * Header file name.
     */
    protected String headerFilePath;

    
    
    /***************************************************************************
     * Number of lines for each entry in the index.
     */
    protected int numberOfLinesForIndex;

    
    
    /***************************************************************************
     * Total number of lines in the data file.
     */
    protected int numberOfLinesTotal;

    
    
    /***************************************************************************
     * Holds the index in memory.
     */
    private boolean keepIndexInMemory;
    
    
    
    /***************************************************************************
     * Create a new instance.
     * @param headerFilePath String path of the header file.
     * @param indexFilePath String path of the index file.
     * @param indexedFilePath String path of the raw data.
     * @param keepIndexInMemory Keeps all information of the index in memory if
     * this is true.
     */
    public IndexedLineNumberReader(String headerFilePath,
            String indexFilePath, String indexedFilePath,
            boolean keepIndexInMemory) {
        this.headerFilePath = headerFilePath;
        this.indexFilePath = indexFilePath;
        this.dataFilePath = indexedFilePath;
        this.numberOfLinesForIndex = 0;
        this.numberOfLinesTotal = 0;
        this.keepIndexInMemory = keepIndexInMemory;
    }

    
    
    /***************************************************************************
     * Should be used when you want to create an index file. The other fields
     * will be set when creating the header file.
     * @see #createIndexFile()
     * @param rawFilePath String path of the raw data.
     * @param numberOfLinesForIndex Values of offsets in the index for each
     * <code>i=0,(numberOfLinesForIndex*i)</code>
     */
    public IndexedLineNumberReader(String rawFilePath,
            int numberOfLinesForIndex) {
        this(null, null, rawFilePath, false);
        this.numberOfLinesForIndex = numberOfLinesForIndex;
    }

    /***************************************************************************
     * Reads the index and data file paths and the line counts from the given
     * header file. Missing paths can be set manually with the setters.
     * @see #setDataFilePath_(String)
     * @see #setIndexFilePath_(String)
     * @see #setHeaderFilePath_(String)
     * @see #setNumberOfLinesForIndex_(int)
     * @param headerFilePath String path of the header file.
     * @param keepIndexInMemory Keeps all information of the index in memory if
     * this true.
     */
    public IndexedLineNumberReader(String headerFilePath,
            boolean keepIndexInMemory) {
        this(headerFilePath, null, null, keepIndexInMemory);
    }

    /***************************************************************************
     * Read in the lines from <code>startLine</code> until <code>endLine</code>.
     * The indexing is as follows <code>( i >= startLine && i <
     * endLine)</code>
     * @param startLine Read from start line
     * @param endLine Read until end line.
     * @return String[] the lines.
     * @throws IndexFileException If an error has occurred.
     */
    public String[] readLines(int startLine,
            int endLine) throws IndexFileException {

        // Collects the lines in file order before they are copied into the returned array.
        Vector<String> lines = new Vector<String>();
        int endLineNumber = endLine;

        // A reader built from a header file starts with 0 lines per entry, so the first call loads
        // the header; a reader built for createIndexFile already has a non-zero value and skips
        // this.
        if (numberOfLinesForIndex == 0) {
            readHeader();
        }

        if (indexFilePath == null || indexFilePath.length() < 1) {
            throw new IndexFileException("If you want to read from a "
                    + "indexed file the index file must be defined");
        } else if (dataFilePath == null || dataFilePath.length() < 1) {
            throw new IndexFileException("If you want to read from a "
                    + "indexed file the data file must be defined");
        }

        // read in to memory the data if needed
        if (keepIndexInMemory) {
            // The index is loaded once per instance and then reused by later calls.
            if (fileOffsets == null || fileOffsets.size() < 1) {
                lineCounts = new Hashtable<Integer, Integer>();
                fileOffsets = new Hashtable<Integer, Long>();
                readIndexFile(indexFilePath, lineCounts, fileOffsets);
            }
        }

        // A start line at or past the total line count returns an empty array without opening
        // either file.
        if (startLine < numberOfLinesTotal) {

            // Index entry at or before startLine, e.g. startLine 2500 with 1000 lines per entry
            // gives entry 2, which points at line 2000.
            int index = findIndexEntry(startLine, numberOfLinesForIndex);

            // the line count within the whole file
            int lineCount = 0;

            // the file offset within the whole file
            long fileOffset = 0;

            if (keepIndexInMemory) {
                lineCount = lineCounts.get(index);
                fileOffset = fileOffsets.get(index);
            } else {
                // read the information out of the index file only
                try {
                    // Each entry is a 4-byte int plus an 8-byte long, so entry k starts at byte
                    // k*12, e.g. entry 2 at byte 24.
                    RandomAccessFile indexFile =
                        new RandomAccessFile(indexFilePath, "r");
                    // skip to the right index entry
                    indexFile.seek(index * 12);
                    lineCount = indexFile.readInt();
                    fileOffset = indexFile.readLong();
                    indexFile.close();
                } catch (IOException e) {
                    throw new IndexFileException(e.getMessage());
                }
            }

            RandomAccessFile datafile = null;
            BufferedReader rafRead = null;
            String line = "";
            try {
                datafile = new RandomAccessFile(dataFilePath, "r");

                // The FileReader below shares this descriptor, so it starts reading at the offset
                // the file was positioned to here.
                datafile.seek(fileOffset);
                rafRead = new BufferedReader(
                        new FileReader(datafile.getFD()));
                // Reading stops at endLine (exclusive) or at the total line count, whichever comes
                // first. E.g. start 2500, end 2510, entry at 2000: 510 lines are read and only the
                // last 10 are kept.
                while (endLineNumber > lineCount
                        && numberOfLinesTotal > lineCount) {
                    line = rafRead.readLine();
                    // Lines between the index entry and startLine are read only to move forward
                    // and are dropped.
                    if (startLine <= lineCount) {
                        lines.add(line);
                    }
                    lineCount++;
                }
            } catch (IOException e) {
                throw new IndexFileException(e.getMessage());
            } finally {
                try {
                    // Closing the RandomAccessFile also closes the descriptor the BufferedReader
                    // reads through.
                    if (rafRead != null && datafile != null) {
                        datafile.close();
                    }
                } catch (IOException ce) {
                    // this is likely to be not critical
                }
            }
        }
        String[] linesReturn = new String[lines.size()];
        for (int i = 0; i != lines.size(); ++i) {
            linesReturn[i] = lines.get(i);
        }
        return linesReturn;
    }

    /***************************************************************************
     * Create the index file and the header file assuming every line ends with
     * <code>\n</code>
     * @throws IndexFileException If an error has occurred.
     */
    public void createIndexFile() throws IndexFileException {

        if (dataFilePath == null || dataFilePath.length() < 1) {
            throw new IndexFileException("If you want to create "
                    + "an index file the data path must be set");
        }

        // Index and header files default to the data path with its extension replaced, e.g.
        // "data.txt" gives "data.idx" and "data.head".
        String path = stripExtension(dataFilePath);

        if (indexFilePath == null || indexFilePath.length() < 1) {
            indexFilePath = path + ".idx";
        }
        if (headerFilePath == null || headerFilePath.length() < 1) {
            headerFilePath = path + ".head";
        }

        LineNumberReader lineReader = null;
        String line = null;
        DataOutputStream indexOut = null;

        try {
            long fileOffset = 0;
            int lineNumber = 0;
            long size = 0;

            lineReader = new LineNumberReader(new FileReader(
                    dataFilePath));

            indexOut = new DataOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(indexFilePath)));

            while ((line = lineReader.readLine()) != null) {
                // LineNumberReader has already counted the line just read, so subtracting one
                // gives the zero-based line number.
                lineNumber = (lineReader.getLineNumber() - 1);
                // One entry for lines 0, n, 2n, ... where n is numberOfLinesForIndex; n must be
                // greater than zero.
                if (lineNumber % numberOfLinesForIndex == 0) {
                    indexOut.writeInt(lineNumber);
                    indexOut.writeLong(fileOffset);
                }
                // Offsets grow by the line's byte count in the default encoding plus one for the
                // '\n', e.g. "ACGT" advances the offset by 5.
                size = line.concat("\n").getBytes().length;
                fileOffset += size;
            }
            // Turns the last zero-based line number into the line count, e.g. 3 lines end at index
            // 2 and give 3; an empty file stays at 0.
            if (lineReader.getLineNumber() > 0) {
                lineNumber++;
            }
            writeHeader(lineNumber);
        } catch (IOException e) {
            throw new IndexFileException(e.getMessage());
        } finally {
            try {
                if (lineReader != null) {
                    lineReader.close();
                }
                if (indexOut != null) {
                    indexOut.close();
                    indexOut.flush();
                }
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /***************************************************************************
     * Read in the header file
     * @throws IndexFileException If an error has occurred.
     */
    protected void readHeader() throws IndexFileException {

        if (headerFilePath == null || headerFilePath.length() < 1) {
            throw new IndexFileException("If you want to read from a "
                    + "indexed file the header file must be defined");
        }

        // Paths set before this call are kept; the two line counts always come from the header.
        IndexedLineNumberHeaderReader hfile =
            new IndexedLineNumberHeaderReader(headerFilePath);
        hfile.readFile();
        numberOfLinesForIndex = hfile.getNumberOfLinesForIndex();
        if ((indexFilePath == null) || (indexFilePath.length() < 1)) {
            indexFilePath = hfile.getIndexFilePath();
        }
        if ((dataFilePath == null) || (dataFilePath.length() < 1)) {
            dataFilePath = hfile.getIndexedFilePath();
        }
        numberOfLinesTotal = hfile.getNumberOfLinesTotal();
    }

    /***************************************************************************
     * Write the header properties into the header file.
     * @param numberOFLines int the number of lines for this file.
     * @throws IOException If an error has occurred.
     */
    private void writeHeader(int numberOFLines) throws IOException {

        // Stores the index path, data path, lines per entry and total line count as properties.
        Properties header = new Properties();

        header.put("indexFile",
                indexFilePath);
        header.put("indexedFile",
                dataFilePath);
        header.put("numberOfEntriesForIndex",
                String.valueOf(numberOfLinesForIndex));
        header.put("numberOfLines",
                String.valueOf(numberOFLines));

        FileOutputStream flout = new FileOutputStream(headerFilePath);
        header.store(flout, "Header");
        flout.close();
        // Kept on this instance so readLines can run without reading the header back.
        numberOfLinesTotal = numberOFLines;
    }

    /***************************************************************************
     * Set the data file path.
     * @param dataFilePath_ String data file path
     */
    public void setDataFilePath_(String dataFilePath_) {
        this.dataFilePath = dataFilePath_;
    }

    /***************************************************************************
     * Set the header file path.
     * @param headerPath_ String header file path
     */
    public void setHeaderFilePath_(String headerPath_) {
        this.headerFilePath = headerPath_;
    }

    /***************************************************************************
     * Set the index file path.
     * @param indexFile_ String the index file
     */
    public void setIndexFilePath_(String indexFile_) {
        this.indexFilePath = indexFile_;
    }

    /***************************************************************************
     * Set the number of lines for the index.
     * @param numberOfLinesForIndex_ Number of entries for the index.
     */
    public void setNumberOfLinesForIndex_(int numberOfLinesForIndex_) {
        this.numberOfLinesForIndex = numberOfLinesForIndex_;
    }

    /***************************************************************************
     * Remove the extension if there is any. Dots in directory names are
     * kept.
     * @param name The name that should be stripped down to any dot.
     * @return the path without extension
     */
    protected String stripExtension(String name) {
        // Cuts at the last dot of the file name, e.g. "reads.tar.gz" gives "reads.tar", and
        // "dir.v1/file" stays as it is.
        String title = name;

        if (name.lastIndexOf(".") > Math.max(name.lastIndexOf('/'),
                name.lastIndexOf(File.separatorChar))) {
            title = title.substring(0, (title.lastIndexOf(".")));
        }

        return title;
    }

    /***************************************************************************
     * Read in the index file.
     * @param indexFile String path of the index file.
     * @param lineCounts Hashtable with the line counts positions.
     * @param fileOffsets Hashtable with offset positions.
     * @throws IndexFileException If an error has occurred.
     */
    protected void readIndexFile(String indexFile,
            Hashtable<Integer, Integer> lineCounts,
            Hashtable<Integer, Long> fileOffsets)
            throws IndexFileException {

        if (indexFile == null || indexFile.length() < 1) {
            throw new IndexFileException("If you want to read from "
                    + "a indexed file the index file must be defined");
        }

        DataInputStream indexIn = null;
        try {
            indexIn = new DataInputStream(
                    new FileInputStream(indexFile));

            // Entries are keyed 0, 1, 2, ... in file order, the same numbers findIndexEntry
            // returns.
            int index = 0;
            int linecount = 0;
            long fileOffset = 0;

            // Reads 12-byte entries until no bytes remain; results go into the tables the caller
            // passed in.
            while (indexIn.available() > 0) {
                linecount = indexIn.readInt();
                fileOffset = indexIn.readLong();
                lineCounts.put(index, linecount);
                fileOffsets.put(index, fileOffset);
                index++;
            }
        } catch (IOException e) {
            throw new IndexFileException(e);
        } finally {
            if (indexIn != null) {
                try {
                    indexIn.close();
                } catch (IOException e) {
                    throw new IndexFileException(e);
                }
            }
        }
    }

    /***************************************************************************
     * Find the start index for reading from a given position inside the file.
     * @param lineNumber int index of the desired line.
     * @param factor int by which the linecount has to be divided by.
     * @return int direct index where the data of the specified lineCount can
     * be found without searching inside the file.
     */
    protected int findIndexEntry(int lineNumber, int factor) {
        // Counts the multiples of factor below lineNumber; factor must be greater than zero.
        int number = factor;
        int index = 0;
        int theNumber = 0;

        for (theNumber = 0; theNumber != lineNumber
                && theNumber < lineNumber; theNumber += number) {
            index++;
        }
        // adjust the index
        if (index > 0 && lineNumber % number != 0) {
            index--;
        }

        return index;
    }
}

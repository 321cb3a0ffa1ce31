package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.swing.ExpressionFileFilter;
import at.ixdavan.genome.util.swing.ExpressionFileView;
import at.ixdavan.genome.util.swing.GoMinerFileFilter;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Reader for tab-delimited Stanford flatfiles. Line one is the header. An optional COLORGROUPING
 * line may follow it. Every later line is a gene row unless its first gene field is EWEIGHT. All
 * parsed data lives in matrix, which stays null until parseFile has run, so the getters need a
 * finished import.
 */
public class StanfordFlatfileReader extends DataReader
{
	private Frame frame;         // AWT main frame
	private File file;           // input file
	private BufferedReader reader;// file reader
	private GenesisDataReadProgressListener progressListener;
	private DynamicExpressionMatrix matrix;
	private Vector experimentWeights=new Vector();
	private volatile boolean aborted=false;
	
	/**
	 * Constructor.
	 * @param spi plugin service provider
	 * @param frame parent AWT frame
	 */
	public StanfordFlatfileReader( DataReaderSpi spi, Frame frame )
	{
		this.frame=frame;
	}
	
	
	
	/**
	 * Sets the progress listener for this reader.
	 * @param progListener progress listener
	 **/
	@Override
	public void setProgressListener( GenesisDataReadProgressListener 
		progListener )
	{
		this.progressListener=progListener;
	}
	
	
	
	/**
	 * Opens a file. If this value is omitted a file chooser dialog will be 
	 * shown.
	 * @param directory start directory for file chooser dialog
	 * @param filePath full path of input file (optional)
	 * @throws GenesisIOException if file can not be open for reading
	 **/
	@Override
	public void openFile( String directory, String filePath ) throws 
		GenesisIOException
	{
		// A null path opens the chooser. If the dialog is cancelled, file keeps its previous value
		// (null on first use) and no reader is opened.
		if ( filePath==null )
		{
			GenesisFileChooser chooser=new GenesisFileChooser( directory );
			chooser.setPreferredSize( new Dimension( 600, 500 ) );
			ExpressionFileFilter ff=new ExpressionFileFilter();
			chooser.addChoosableFileFilter( ff );
			chooser.addChoosableFileFilter( new GoMinerFileFilter() );
			chooser.setFileFilter( ff );
			chooser.setFileView( new ExpressionFileView() );
			int returnVal=chooser.showOpenDialog( frame );
			if( returnVal==JFileChooser.APPROVE_OPTION )
				file=chooser.getSelectedFile();
		}
		else
			file=new File( filePath );
		if ( file!=null )
		{
			file.getParent();
			try
			{
				// open input stream
				reader=new BufferedReader(new InputStreamReader(new 
					FileInputStream( file ) ) );
			}
			catch ( Exception e )
			{
				throw new GenesisIOException( e.getMessage() );
			}
		}
	}
	
	
	
	/**
	 * Checks if a source is currently open.
	 * @return <code>true</code> if a source is currently open
	 */
	@Override
	public boolean isOpen()
	{
		if ( reader!=null )
			return true;
		return false;
	}
	
	
	
	/**
	 * Closes the currently open file.
	 * @throws GenesisIOException if the file can not be closed
	 **/
	@Override
	public void closeFile() throws GenesisIOException
	{
		// When openFile opened nothing, reader is null, and the NullPointerException is rethrown
		// as a GenesisIOException.
		try
		{
			reader.close();
		}
		catch ( Exception e )
		{
			throw new GenesisIOException( e.getMessage() );
		}
	}
	
	
	
	/**
	 * Starts the input source parsing in a new thread. As each line is read a
	 * parsing progress event is fired. 
	 */
	@Override
	public void startImportInBackground()
	{
		// The caller does not wait for this thread. Completion, failure and abort reach it only
		// through the progress listener.
		Thread parseThread=new Thread()
			{
				@Override
				public void run()
				{
					parseFile();
				}
			};
		parseThread.setPriority( Thread.MIN_PRIORITY );
		parseThread.start();
	}
	
	
	
	/**
	 * Starts the input source parsing.
	 */
	@Override
	public void startImport()
	{
		// parse the whole file in one run
		parseFile();
	}
	
	
	
	/**
	 * Parses the Stanford flatfile format .
	 */
	private void parseFile()
	{
		// inform progress listener that parsing started
		progressListener.dataImportStarted( this );
		String line=null;
		String[] parts;
		Double value;
		long byteCount=0;
		int progress=0;
		int progressOld=0;
		int index;
		int geneCount=0;
		int fieldOffset=0;
		int lineCount=1;
		int firstValueIndex=1;
		// progressStep turns bytes read into percent, divided by this reader's share. Example: a
		// 2,000-byte file with share 0.5 gives step 0.1. After 1,000 bytes progress is 100 and the
		// listener gets 50; at the end it gets 100.
		float progressShare=progressListener.getProgressIncrementStep( this );
		double progressStep=100.0/((double)
			file.length()*(double)progressShare);
		matrix=new DynamicExpressionMatrix();
		experimentWeights=new Vector();
		
		try
		{
			// open input stream
			if ( reader!=null )
				reader.close();
			reader=new BufferedReader(new InputStreamReader(new 
				FileInputStream( file.getPath() ) ) );
			try
			{
				line=reader.readLine();
				if ( line!=null )
				{
					// The +1 stands for the terminator readLine drops. The count assumes one byte
					// per character and a one-character line end, so progress is approximate.
					byteCount+=line.length()+1;
					parts=line.split("\t");
					// a leading MARSID column shifts all gene fields by one
					boolean keepGoing=true;
					index=0;
					// fieldOffset only shifts data rows. Header column 0 is always taken as
					// attribute column 0 without checking its name, and the name scan starts at
					// index 1 either way.
					if ( parts[0].compareToIgnoreCase("MARSID")==0 )
						fieldOffset++;
					matrix.addAttributeColumn( 0 );
					// Consumes a run of UniqueID, AccNr and NAME headers in any order. UniqueID
					// adds an attribute column, NAME gives the latest attribute column
					// descriptors, and AccNr is only skipped. Example: "ID NAME GWEIGHT c1 c2"
					// gives attribute 0 with descriptors, gene weights, and expression columns c1
					// and c2. A header made only of known names runs past the end and is reported
					// as corrupted.
					while ( keepGoing )
					{
						keepGoing=false;
						if ( parts[firstValueIndex].compareToIgnoreCase(
							"UniqueID")==0 )
						{
							index++;
							matrix.addAttributeColumn( index );
							keepGoing=true;
						}
						if ( parts[firstValueIndex].compareToIgnoreCase("AccNr")==0 )
							keepGoing=true;
						if ( parts[firstValueIndex].compareToIgnoreCase("NAME")==0 )
						{
							matrix.addDescriptorColumn( index );
							keepGoing=true;
						}
						if ( keepGoing )
							firstValueIndex++;
					}
					keepGoing=true;
					// Header order of GWEIGHT and GORDER is free, but data rows always read the
					// weight before the order.
					while( keepGoing )
					{
						keepGoing=false;
						if ( parts[firstValueIndex].compareToIgnoreCase("GWEIGHT")==0 )
						{
							matrix.hasGeneWeights=true;
							keepGoing=true;
						}
						if ( parts[firstValueIndex].compareToIgnoreCase("GORDER")==0 )
						{
							matrix.hasGeneOrder=true;
							keepGoing=true;
						}
						if ( keepGoing )
							firstValueIndex++;
					}
					// Every header field after the recognised ones names an expression column.
					// Their number fixes how many values are read per gene row.
					for ( int c=firstValueIndex; c<parts.length; c++ )
						matrix.addColumnName( parts[c] );
				}
				geneCount=0;
				line=reader.readLine();
				// Only the line right after the header is checked for COLORGROUPING. Group values
				// start at field 2, one per expression column. Non-numeric, out-of-range (outside
				// 1 to 6) or missing fields all become 1, because the inner catch also swallows
				// index errors.
				if ( line!=null && line.startsWith("COLORGROUPING") )
				{
					parts=line.split("\t");
					for ( int c=2;c<matrix.getColumnCount()+2;c++ )
					{
						int colorGroup=1;
						try
						{
							colorGroup=Integer.parseInt( parts[c] );
							if ( colorGroup>0 && colorGroup<7 )
								;
							else
								colorGroup=1;
						}
						catch ( Exception e )
						{}
						matrix.addColorGroup( Integer.valueOf( colorGroup ) ); 
					}
					// parse next line
					line=reader.readLine();
				}
				while( line!=null )
				{
					// Abort is checked only between lines, and rows already read stay in the
					// matrix.
					if ( this.aborted )
					{
						progressListener.dataImportAbborted( this );
						return;
					}
					byteCount+=line.length()+1;
					// The listener is called only when the integer progress grows, at most about
					// 100/share times.
					progress=(int)(byteCount*progressStep);
					if ( progress>progressOld )
					{
						progressListener.dataImportProgress( this, 
							(float)progress*progressShare );
						progressOld=progress;
					}
					parts=line.split("\t");
					index=fieldOffset;
					// Row layout: [MARSID], then per attribute column its value and optional
					// descriptor, then GWEIGHT, GORDER, then expression values. An EWEIGHT row holds
					// one weight per expression column, in the value positions, and also advances
					// lineCount.
					if ( parts[index].compareToIgnoreCase("EWEIGHT")!=0 )
					{
						geneCount++;
						for ( int s=0; s<matrix.getAttributeColumnCount(); s++ )
						{
							matrix.addAttributeValue( s, parts[index] );
							index++;
							// descriptors exist
							if ( matrix.hasDescriptors(s) )
							{
								// A short row gets "" for a missing descriptor instead of failing.
								if ( index<parts.length )
									matrix.addDescriptor( s, parts[index] );
								else
									matrix.addDescriptor( s, "" );
								index++;
							}
						}
						if ( matrix.hasGeneWeights )
						{
							// A non-numeric weight or order throws NumberFormatException, which
							// aborts the whole import through the generic catch.
							matrix.addGeneWeight( Float.valueOf( parts[index] ) );
							index++;
						}
						if ( matrix.hasGeneOrder )
						{
							matrix.addGeneOrder( Float.valueOf( parts[index] ) );
							index++;
						}
						// parse expression values for this gene
						for ( int c=0; c<matrix.getColumnCount(); c++ )
						{
							// Unparseable or missing values, including fields past the row's end,
							// are stored as null. Infinities are stored as NaN. getValue returns
							// both as NaN.
							value=null;
							try
							{
								value=Double.valueOf( parts[index+c] );
								if ( Double.isInfinite( value.doubleValue() ) )
									value=Double.NaN;
							}
							catch ( Exception e ){}
							matrix.addValue( c, value );
						}
					}
					else
					{
						// A missing or non-integer weight is stored as null.
						for ( int s=0; s<matrix.getAttributeColumnCount(); s++ )
							index+=matrix.hasDescriptors(s) ? 2 : 1;
						if ( matrix.hasGeneWeights )
							index++;
						if ( matrix.hasGeneOrder )
							index++;
						for ( int c=0; c<matrix.getColumnCount(); c++ )
						{
							Integer weight=null;
							try
							{
								weight=Integer.valueOf( parts[index+c].trim() );
							}
							catch ( Exception e ){}
							experimentWeights.add( weight );
						}
					}
					// lineCount starts at 1 and advances only after a data row, so the
					// COLORGROUPING line is never counted.
					lineCount++;
					line=reader.readLine();
				}
			}
			catch( ArrayIndexOutOfBoundsException ae )
			{
				progressListener.dataImportAbborted( this );
				ae.printStackTrace();
				progressListener.showError( "File "+file.getPath()+
					" corrupted (Gene #"+geneCount+
					")!\nPlease check the number of columns in line: "+lineCount );
				return;
			}
			catch ( Exception e )
			{
				progressListener.dataImportAbborted( this );
				e.printStackTrace();
				progressListener.showError( "File "+file.getPath()+
					" corrupted (Gene #"+geneCount+
					")!\nLine: "+lineCount );
				return;
			}
			// parsing successful -> call parsing complete
			progressListener.dataImportComplete( this );
		}
		catch ( IOException ioe )
		{
			progressListener.dataImportAbborted( this );
			progressListener.showError( "Can not read file "+file.getPath()+
				"!"  );
		}
		catch ( OutOfMemoryError oome)
		{
			// The partly filled matrix remains referenced by this reader.
			progressListener.dataImportAbborted( this );
			progressListener.showError( "Not enough memory for this operation!" );
		}
	}	


	
	/**
	 * Returns the number of expression value columns for this source.
	 * @return number of columns
	 **/
	@Override
	public int getColumnCount()
	{
		return matrix.getColumnCount();
	}
	
	
	
	/**
	 * Returns the number of gene rows for this source.
	 * @return number of gene rows
	 **/
	@Override
	public int getGeneCount()
	{
		return matrix.getGeneCount();
	}
	
	
	
	/**
	 * Gets the number of attribute columns for this source.
	 * @return number of attribute columns
	 **/
	@Override
	public int getSpotCount()
	{
		return matrix.getAttributeColumnCount();
	}
	
	
	
	/**
	 * Returns all gene identifiers read from the first attribute column.
	 * @return gene identifiers read from the first attribute column
	 * @see #getFirstDescriptors()
	 */
	@Override
	public Vector getFirstColumnValues()
	{
		return matrix.getAttributeValues( 0 );
	}
	
	
	
	/**
	 * Returns all values for the column with the specified number.
	 * @return values for a specific column
	 * @param columnNr column number
	 */
	@Override
	public Vector getColumnValues( int columnNr )
	{
		return matrix.getAttributeValues( columnNr );
	}
	
	
	
	/**
	 * Returns all descriptors for the first attribute column.
	 * @return descriptors for first column
	 * @see #getDescriptors(int)
	 */
	@Override
	public Vector getFirstDescriptors()
	{
		return matrix.getDescriptors( 0 );
	}
	
	
	
	/**
	 * Returns the descriptors for the attribute column with the specified
	 * number.
	 * @return descriptors for a specific column
	 * @param columnNr column number
	 */
	@Override
	public Vector getDescriptors( int columnNr )
	{
		return matrix.getDescriptors( columnNr );
	}
	
	
	
	/**
	 * Returns all conditions for this source.
	 * @return names of conditions
	 **/
	@Override
	public Vector getColumnNames()
	{
		return matrix.getColumnNames();
	}
	
	
	
	/**
	 * Returns the color groups of this datasource.
	 * @return color groups
	 */
	public Vector<Integer> getColorGroups()
	{
		return matrix.getColorGroups();
	}
	
	
	
	/**
	 * Indicates that color groups are defined for this data source.
	 * @return <code>true</code> if color groups are defined
	 */
	@Override
	public boolean hasColorGroups()
	{
		// Color groups are added only when a COLORGROUPING line was read.
		if ( matrix.getColorGroupCount() > 0 )
		{
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Checks if the attribute column with the specified number has descriptors.
	 * @param column column number
	 * @return <code>true</code> if the column has descriptors
	 */
	@Override
	public boolean isColumnFlagged( int column )
	{
		return matrix.hasDescriptors( column );
	}
	/**
	 * Returns the filename of this source.
	 * @return filename of this source
	 **/
	@Override
	public String getFileName()
	{
		return file.getName();
	}
	
	
	
	/**
	 * Returns the file path for this source.
	 * @return file path of this source
	 **/
	@Override
	public String getFilePath()
	{
		return file.getPath();
	}
	
	
	
	/**
	 * Returns the directory of this source.
	 * @return directory of this source
	 **/
	@Override
	public String getDirectory()
	{
		return file.getParent();
	}
	
	
	
	/**
	 * Gets the expression value on the specified location.
	 * @param x x location
	 * @param y y location
	 * @return expression value on the specified position
	 **/
	@Override
	public float getValue( int x, int y )
	{
		// The arguments reach the matrix in the order (y, x). A stored null becomes NaN.
		Double v= (Double) matrix.getValue( y, x );
		if (v== null)
			return Float.NaN;
		else
			return v.floatValue();
	}
	
	
	
	/**
	 * Checks if this source contains gene weights.
	 * @return <code>true</code> if this source contains gene weights
	 */
	@Override
	public boolean hasGeneWeights()
	{
		return matrix.hasGeneWeights;
	}
	
	
	
	/**
	 * Checks if this source contains spot weights.
	 * @return <code>true</code> if this source contains spot weights
	 */
	@Override
	public boolean hasSpotWeights()
	{
		return matrix.hasSpotWeights;
	}
	
	
	
	/**
	 * Checks if this source contains define a gene order.
	 * @return <code>true</code> if this source contains define a gene order
	 */
	@Override
	public boolean hasGeneOrder()
	{
		return matrix.hasGeneOrder;
	}
	
	
	
	/**
	 * Gets the gene weight for the specified gene.
	 * @return gene weight for the specified gene.
	 * @param geneNr gene number
	 */
	@Override
	public float getGeneWeight( int geneNr )
	{
		// Weights are stored as Float by parseFile, so this cast holds for imported data.
		return ((Float)matrix.getGeneWeights().get( geneNr )).floatValue();
	}
	
	
	
	/**
	 * Gets the spot weight for the specified spot.
	 * @return spot weight for the specified spot.
	 * @param spotNr spot number
	 */
	@Override
	public float getSpotWeight( int spotNr )
	{
		return ((Float)matrix.getSpotWeights().get( spotNr )).floatValue();
	}
	
	
	
	/**
	 * Gets the gene order position for the specified spot.
	 * @return gene order position for the specified spot
	 * @param genePos gene position to be checked
	 */
	@Override
	public float getGeneOrder( int genePos )
	{
		return ((Float)matrix.getGeneOrder().get( genePos )).floatValue();
	}
	
	
	
	/**
	 * Aborts this reader.
	 */
	@Override
	public void abort()
	{
		this.aborted=true;
	}
	
	
	
	/**
	 * Returns the matrix in which this reader stores all source data.
	 * @return matrix in which this reader stores all source data
	 **/
	public DynamicExpressionMatrix getMatrix() 
	{
		return matrix;
	}

	/**
	 * Gets the experiment weights of the EWEIGHT row.
	 * @return one Integer (or null) per expression column; empty without an EWEIGHT row
	 */
	public Vector getExperimentWeights()
	{
		return experimentWeights;
	}
}

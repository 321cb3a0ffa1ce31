package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.ZeptoVIEWFileFilter;
import at.ixdavan.genome.util.swing.ZeptoViewFileView;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Reads one or more ZeptoVIEW or SensiChip files. Each file adds one expression column named after
 * the file, taken from the data column chosen by name. Genes are numbered from 1 and their spot
 * names become descriptors. All files must have the same number of rows.
 */
public class ZeptoVIEWFlatfileReader extends DataReader
{
	private Frame parentFrame;      // AWT main frame
	private File[] files;          // input files

	private BufferedReader reader;   // file reader
	private GenesisDataReadProgressListener progressListener;
	private DynamicExpressionMatrix matrix;
	private volatile boolean aborted=false; //aborted parsing
	private boolean headerFailed=false; //file header could not be read
	private boolean commaDecimal = false;
	/**
	 * Kept as a field so readSpotCount can name the current file in its error; getFilePath also
	 * reuses it as a loop counter.
	 */
	private int fileIndex = -1;
	/**
	 * Set from the first file. parseFiles counts rows in a local variable of the same name.
	 */
	private int geneCount = -1; //number of genes of the first file
	private String columnName;

	/**
	 * Constructor.
	 * @param spi plugin service provider
	 * @param frame parent AWT frame
	 */
	public ZeptoVIEWFlatfileReader( DataReaderSpi spi, Frame frame )
	{
		this.parentFrame=frame;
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
		if( filePath == null )
		{
			ZeptoVIEWFileChooser chooser=
				new ZeptoVIEWFileChooser( parentFrame,
				ProgramProperties.getInstance().getDataDirectory() );
			chooser.addChoosableFileFilter( new ZeptoVIEWFileFilter() );
			chooser.setFileView( new ZeptoViewFileView() );
			int returnVal=chooser.showDialog();

			// A return value of 0 is taken as approval.
			if( returnVal==0 )
			{
				files = chooser.getSelectedFiles();
				columnName = chooser.getSelectedColumn();
			}
		}
		else
		{
			// Expected form is "path1*path2?column", the same form getFilePath builds. Without "?"
			// the column becomes the whole path and substring(0, -1) throws.
			columnName = filePath.substring( filePath.indexOf( "?" ) + 1,
				filePath.length() );
			String temp = filePath.substring( 0, filePath.indexOf( "?" ) );
			if( temp.indexOf( "*" ) != -1 )
			{
				// StringTokenizer skips empty tokens, so "a**b" yields two files.
				StringTokenizer st = new StringTokenizer( temp, "*" );
				files = new File[st.countTokens()];
				int c = 0;
				while( st.hasMoreTokens() )
				{
					files[c] = new File( st.nextToken() );
					c++;
				}
			}
			else
			{
				files = new File[1];
				files[0] = new File( temp );
			}
		}
		// This reader only makes isOpen true. parseFiles opens every file on its own local reader.
		if( files != null && files.length > 0 )
		{
			files[0].getParent();
			try
			{
				// open input stream
				reader=new BufferedReader( new InputStreamReader( new
					FileInputStream( files[0] ) ) );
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
		if( reader != null )
		{
			return true;
		}
		return false;
	}



	/**
	 * Closes the currently open file.
	 * @throws GenesisIOException if the file can not be closed
	 **/
	@Override
	public void closeFile() throws GenesisIOException
	{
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
		Thread parseThread = new Thread()
		{
			@Override
			public void run()
			{
				parseFiles();
			}
		};
		parseThread.setPriority( Thread.MIN_PRIORITY );
		parseThread.start();
	}



	/**
	 * Reads the number of spots from the file header.
	 * @param reader reader positioned behind the first header line
	 * @return number of spots, -1 if no spot count was found
	 */
	public int readSpotCount( BufferedReader reader )
	{
		// Accepts "#GridInformation: Number of spots: N", "#GridInformation: ...;N Spots" and
		// "#Number of spots: N". Example: "#Number of spots: 96" leaves " 96", which
		// Double.valueOf trims to 96. With no such line the whole file is consumed, so the later
		// column search fails.
		int spotCount = -1;
		String line = null;
		try
		{
			line = reader.readLine();
			while( line != null )
			{
				if( line.substring(
					0, Math.min( 17, line.length() ) ).
					compareToIgnoreCase( "#GridInformation:" ) == 0 )
				{
					line = line.substring( 18, line.length() );
					if( line.substring(
						0, Math.min( 16, line.length() ) ).
						compareToIgnoreCase( "Number of spots:" ) == 0 )
					{
						return Double.valueOf( line.substring(
							17, line.length() ) ).intValue();
					}
					else
					{
						String gridInfo = line.substring(
							line.indexOf( ";" ) + 1, line.indexOf( "Spots" ) ).
							trim();
						return Double.valueOf( gridInfo ).intValue();
					}
				}
				else if( line.substring(
					0, Math.min( 17, line.length() ) ).
					compareToIgnoreCase( "#Number of spots:" ) == 0 )
				{
					return Double.valueOf( line.substring(
						17, line.length() ) ).intValue();
				}

				line = reader.readLine();
			}
		}
		catch( Exception e )
		{
			progressListener.dataImportAbborted( this );
			JOptionPane.showMessageDialog(
				parentFrame,
				"Can not read file header in " +
				files[fileIndex].getPath() + "!",
				e.toString(), JOptionPane.ERROR_MESSAGE );
			headerFailed = true;
			return spotCount;
		}
		return spotCount;
	}



	/**
	 * Parses the selected ZeptoVIEW files.
	 */
	private void parseFiles()
	{
		// inform progress listener that parsing started
		progressListener.dataImportStarted( this );
		String line = "";
		int progress=0;
		int progressOld=0;
		int geneCount=0;
		float progressShare=progressListener.getProgressIncrementStep(
			this );
		matrix=new DynamicExpressionMatrix();
		matrix.addAttributeColumn( 0 ); //define identifier column
		matrix.addDescriptorColumn( 0 ); //identifier column has descriptors

		try
		{
			for( fileIndex = 0; fileIndex < files.length; fileIndex++ )
			{
				// open input stream
				BufferedReader reader = new BufferedReader( new InputStreamReader(
					new
					FileInputStream( files[fileIndex].getPath() ) ) );
				try
				{
					boolean ok = false;
					line = reader.readLine();

					// Only the first 10 characters are compared, case-sensitively. An empty file
					// makes line null, which is reported as corrupted below.
					if( line.length() >= 10 &&
						( line.substring( 0, 10 ).
						compareTo( "#ZeptoVIEW" ) == 0 || 
						line.substring( 0, 10 ).
						compareTo( "#SensiChip" ) == 0))
					{
						ok = true;
					}
					if( !ok )
					{
						progressListener.dataImportAbborted( this );
						new MessageDialog(
							parentFrame,
							files[fileIndex].getName() +
							" is not a valid ZeptoVIEW file!",
							"ZeptoView Flatfile Reader",
							"Error",
							10 );

						return;
					}
					matrix.addColumnName( files[fileIndex].getName() );

					headerFailed = false;
					int spotCount = readSpotCount( reader );
					if( headerFailed )
					{
						return;
					}
					// Example: spotCount 100, 2 files and share 1 give step 0.5. File 1 at gene 40
					// gives (100+40)*0.5 = 70. A spot count of -1 makes the step negative, and no
					// progress is reported.
					double progressStep = 100.0/
						((double)( spotCount * files.length ) *
						(double)progressShare );

					//read in expr values for the specified column
					//find the correct column
					int nameIndex = 0;
					line = reader.readLine();
					boolean valueFound = false;
					// Only the first #Name line is searched. nameIndex is the 1-based position of
					// the matching field.
					while( line != null )
					{
						if( line.substring(
							0, Math.min( 5, line.length() ) ).
							compareToIgnoreCase( "#Name" ) == 0 )
						{
							StringTokenizer stok =
								new StringTokenizer(
								line, "\t" );
							nameIndex = 0;
							while( stok.hasMoreTokens() )
							{
								nameIndex++;
								if( stok.nextToken().trim().
									compareToIgnoreCase(
									columnName ) == 0 )
								{
									//column found
									valueFound = true;
									break;
								}
							}
							break;
						}
						line = reader.readLine();
					}
					if( !valueFound )
					{
						progressListener.dataImportAbborted( this );
						new MessageDialog(
							parentFrame,
							"Column " + columnName +
							" not found in file " +
							files[fileIndex].getName() +
							"!",
							"ZeptoView Flatfile Reader",
							"Error",
							10 );
						return;
					}

					// Rows follow the #Name line. The loop ends at the first line without tokens,
					// such as a blank line.
					StringTokenizer stok =
						new StringTokenizer(
						reader.readLine(), "\t" );
					geneCount = 0;

					while( stok.hasMoreTokens() )
					{
						if( this.aborted )
						{
							progressListener.dataImportAbborted( this );
							return;
						}
						progress =
							(int) (( fileIndex * spotCount + geneCount ) *
							progressStep );
						if( progress > progressOld )
						{
							progressListener.dataImportProgress(
								this, progress * progressShare );
							progressOld = progress;
						}
						line.indexOf( '\t' );
						// The first token is the spot name. Skipping nameIndex-2 more tokens puts
						// the selected column next. Example: "#Name\tX\tSignal" with Signal gives
						// nameIndex 3, so one token (X) is skipped.
						String spot = stok.nextToken(); //spot name
						// the first file gives the genes, the others one more column each
						if( fileIndex == 0 )
						{
							matrix.addAttributeValue( 0, String.valueOf( geneCount + 1 ) ); //inventory number
							matrix.addDescriptor( 0, spot );
						}
						Double value;
						try
						{
							// skip the columns in front of the selected one
							for( int c = 0; c < nameIndex - 2; c++ )
							{
								line = stok.nextToken();
							}
							line = stok.nextToken();
							// Decimal comma is decided by a file's first row. Once set, it stays
							// set for all later rows and files.
							if( geneCount == 0 && line.indexOf( "," ) != -1 )
							{
								commaDecimal = true;
							}
							if( commaDecimal )
							{
								line = line.replace( ',', '.' );
							}
							value = Double.valueOf( line );
						}
						catch( Exception e )
						{
							//null marks a missing or invalid value
							value = null;
						}
						// Each file fills the expression column with its own index.
						matrix.addValue( fileIndex, value );

						String next = reader.readLine();
						stok = new StringTokenizer(
							next == null ? "" : next, "\t" );
						geneCount++;
					}
					//consistency checks
					if( fileIndex == 0 )
					{
						this.geneCount = geneCount;
					}
					else
					{
						if( geneCount != this.geneCount )
						{
							progressListener.dataImportAbborted( this );
							JOptionPane.showMessageDialog(
								parentFrame,
								"File " + files[fileIndex].getPath() +
								" has different number " +
								"of genes!", "Error",
								JOptionPane.ERROR_MESSAGE );
							return;
						}
					}
				}
				catch( Exception e )
				{
					progressListener.dataImportAbborted( this );
					JOptionPane.showMessageDialog(
						parentFrame,
						"File " + files[fileIndex].getPath() +
						" corrupted (" + "Gene #" +
						String.valueOf( geneCount ) + ")!",
						e.toString(), JOptionPane.ERROR_MESSAGE );
					return;
				}
				finally
				{
					try
					{
						reader.close();
					}
					catch( IOException closeException )
					{
						// nothing more to do for this file
					}
				}
			}

			// parsing successful -> call parsing complete
			progressListener.dataImportComplete( this );
		}
		catch ( IOException ioe )
		{
			progressListener.dataImportAbborted( this );
			JOptionPane.showMessageDialog(
				parentFrame,
				"Can not read file " + files[fileIndex].getPath() +
				"!",
				"Error",
				JOptionPane.ERROR_MESSAGE );
		}
		catch ( OutOfMemoryError oome)
		{
			progressListener.dataImportAbborted( this );
			JOptionPane.showMessageDialog(
				parentFrame,
				"Not enough memory for this operation!",
				"Error",
				JOptionPane.ERROR_MESSAGE );
		}
	}



	/**
	 * Returns the number of data columns for this source.
	 * @return number of columns
	 **/
	@Override
	public int getColumnCount()
	{
		return matrix.getColumnCount();
	}



	/**
	 * Returns the number of gene rows for this source.
	 * @return number of data rows
	 **/
	@Override
	public int getGeneCount()
	{
		return matrix.getGeneCount();
	}



	/**
	 * Returns all gene identifiers.
	 * @return gene identifiers
	 */
	@Override
	public Vector getFirstColumnValues()
	{
		return matrix.getAttributeValues( 0 );
	}



	/**
	 * Returns all gene descriptors.
	 * @return gene descriptors
	 */
	@Override
	public Vector getFirstDescriptors()
	{
		return matrix.getDescriptors( 0 );
	}



	/**
	 * Returns the column names, one for each input file.
	 * @return names of columns
	 **/
	@Override
	public Vector getColumnNames()
	{
		return matrix.getColumnNames();
	}



	/**
	 * Indicates that color groups are defined for this data source.
	 * @return <code>true</code> if color groups are defined
	 */
	@Override
	public boolean hasColorGroups()
	{
		if ( matrix.getColorGroupCount() > 0 )
			return true;
		return false;
	}



	/**
	 * Returns the filename of this source.
	 * @return filename of this source
	 **/
	@Override
	public String getFileName()
	{
		return files[0].getName();
	}



	/**
	 * Returns the file path for this source.
	 * @return file path of this source
	 **/
	@Override
	public String getFilePath()
	{
		// Rebuilds the "a*b?column" form that openFile parses, using fileIndex as the counter.
		String path = new String();
		for( fileIndex = 0; fileIndex < files.length; fileIndex++ )
		{
			if( fileIndex > 0 )
			{
				path+="*";
			}
			path += files[fileIndex];
		}
		return path + "?" + columnName;
	}



	/**
	 * Returns the directory of this source.
	 * @return directory of this source
	 **/
	@Override
	public String getDirectory()
	{
		return files[0].getParent();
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
		// The arguments reach the matrix in the order (y, x), and null becomes NaN.
		Double v= (Double) matrix.getValue( y, x );
		if (v== null)
			return Float.NaN;
		else
			return v.floatValue();
	}



	/**
	 * Aborts this reader.
	 */
	@Override
	public void abort()
	{
		this.aborted=true;
	}
}

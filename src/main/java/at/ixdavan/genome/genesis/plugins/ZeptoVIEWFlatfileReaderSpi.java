package at.ixdavan.genome.genesis.plugins;

import java.awt.Frame;
import java.io.IOException;

/**
 * Reader SPI for ZeptoVIEW and SensiChip files, one expression column per file.
 */
public class ZeptoVIEWFlatfileReaderSpi extends DataReaderSpi
{
	public static final String[] FILE_FORMATS = new String[]
		{
			"ZeptoVIEW file"
		};

	public static final String READER_CLASS_NAME = "at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReader";



	/**
	 * Constructor.
	 */
	public ZeptoVIEWFlatfileReaderSpi()
	{
		super( "ZeptoVIEW Flatfile Reader", StanfordFlatfileReaderSpi.INSTITUTE,
			StanfordFlatfileReaderSpi.CONTACT_EMAIL, StanfordFlatfileReaderSpi.WEBSITE,
			StanfordFlatfileReaderSpi.AUTHOR, StanfordFlatfileReaderSpi.VERSION,
			StanfordFlatfileReaderSpi.RELEASE_DATE, StanfordFlatfileReaderSpi.LOGO_PATH,
			FILE_FORMATS, StanfordFlatfileReaderSpi.FILE_EXTENSIONS,
			StanfordFlatfileReaderSpi.MIME_TYPES, READER_CLASS_NAME,
			StanfordFlatfileReaderSpi.EMPTY_ARRAY );
	}



	/**
	 * Gets a short description of this plugin.
	 * @return a short description of this plugin
	 */
	@Override
	public String getDescription()
	{
		return "Reader for ZeptoVIEW and SensiChip files; each file gives one expression column.";
	}



	/**
	 * Checks if an input source can be read by this reader plugin.
	 * @param source input source
	 * @return always <code>true</code>; the reader checks the file header
	 */
	@Override
	public boolean canRead( Object source ) throws IOException
	{
		return true;
	}



	/**
	 * Creates the data reader corresponding to this service provider.
	 * @param extension parent AWT frame of the reader
	 * @return a new data reader object
	 */
	@Override
	public DataReader createReader( Object extension )
	{
		return new ZeptoVIEWFlatfileReader( this, (Frame)extension );
	}
}

package at.ixdavan.genome.genesis.plugins;

import java.awt.Frame;
import java.io.IOException;

/**
 * Reader SPI for text based input files in the Stanford format.
 */
public class StanfordFlatfileReaderSpi extends DataReaderSpi
{
	public static final String READER_NAME = "Stanford Flatfile Reader";
	
	public static final String INSTITUTE = "Example Research Group";
	
	public static final String CONTACT_EMAIL = "contact@mail.example";
	
	public static final String WEBSITE = "plugins.example";
	
	public static final String VERSION = "1.0";
	
	public static final String RELEASE_DATE = "06.20.2001";
	
	public static final String AUTHOR = "Jane Doe";
	
	public static final String LOGO_PATH = "/at/ixdavan/genome/genesis/images/TUG-Logo.gif";
	
	public static final String[] FILE_FORMATS = new String[]
		{
			"Stanford file"
		};
	
	public static final String[] FILE_EXTENSIONS = new String[]
		{
			"txt"
		};
	
	public static final String[] MIME_TYPES = new String[]
		{
			"text/txt"
		};
	
	public static final String READER_CLASS_NAME = "at.ixdavan.genome.genesis.plugins.StanfordFlatfileReader";
	
	public static final String[] EMPTY_ARRAY = new String[]
		{ };
	
	
	
	/**
	 * Constructor.
	 */
	public StanfordFlatfileReaderSpi()
	{
		// The arguments are positional and must keep the order of the DataReaderSpi constructor.
		super( READER_NAME, INSTITUTE, CONTACT_EMAIL,
			WEBSITE, AUTHOR, VERSION, RELEASE_DATE,
			LOGO_PATH, FILE_FORMATS, FILE_EXTENSIONS,
			MIME_TYPES, READER_CLASS_NAME,
			EMPTY_ARRAY );
	}
	
	
	
	/**
	 * Gets a short description of this plugin.
	 * @return a short description of this plugin
	 */
	@Override
	public String getDescription()
	{
		return "Reader for text based, tab-delimited flatfiles in the Stanford format.";
	}
	
	
	
	/**
	 * Checks if an input source can be read by this reader plugin.
	 * @param source input source
	 * @return always <code>true</code>
	 * @throws IOException if the input is illegal or corrupted
	 */
	@Override
	public boolean canRead( Object source ) throws IOException
	{
		// Any source is accepted, so format errors show up only during parsing, through the
		// progress listener.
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
		// extension is cast to Frame, so any other non-null type throws ClassCastException.
		return new StanfordFlatfileReader( this, (Frame)extension );
	}
}

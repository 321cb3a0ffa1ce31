package at.ixdavan.genome.genesis.plugins;

import java.io.IOException;

/**
 * Describes a data reader plug-in (name, maker, formats) and creates its readers. The plug-in
 * folder of the program tree holds one instance per reader.
 */
public abstract class DataReaderSpi
{
	private String name;
	private String institute;
	private String email;
	private String website;
	private String author;
	private String version;
	private String releaseDate;
	private String logoPath;
	private String[] formatNames;

	public DataReaderSpi()
	{
		this(null, null, null, null, null, null, null, null, new String[0], new String[0], new String[0], null, new String[0]);
	}

	public DataReaderSpi(String name, String institute, String email, String website, String author, String version, String releaseDate, String logoPath, String[] formatNames, String[] fileExtensions, String[] mimeTypes, String readerClassName, String[] extra)
	{
		this.name = name;
		this.institute = institute;
		this.email = email;
		this.website = website;
		this.author = author;
		this.version = version;
		this.releaseDate = releaseDate;
		this.logoPath = logoPath;
		this.formatNames = formatNames;
	}

	/** A short description of the plug-in; the name unless a reader says more. */
	public String getDescription()
	{
		return name;
	}

	public abstract boolean canRead(Object source) throws IOException;

	public abstract DataReader createReader(Object extension) throws GenesisIOException;

	/**
	 * Creates a reader without a parent frame.
	 */
	public DataReader createReaderInstance() throws GenesisIOException
	{
		return createReader(null);
	}

	public String getName()
	{
		return name;
	}

	public String getInstitute()
	{
		return institute;
	}

	public String getEmail()
	{
		return email;
	}

	public String getWebsite()
	{
		return website;
	}

	public String getAuthor()
	{
		return author;
	}

	public String getVersion()
	{
		return version;
	}

	public String getReleaseDate()
	{
		return releaseDate;
	}

	public String getLogoPath()
	{
		return logoPath;
	}

	public String[] getFormatNames()
	{
		return formatNames;
	}
}

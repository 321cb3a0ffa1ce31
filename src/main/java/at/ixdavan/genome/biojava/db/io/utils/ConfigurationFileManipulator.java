package at.ixdavan.genome.biojava.db.io.utils;

import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import net.socialchange.doctype.Doctype;
import net.socialchange.doctype.DoctypeChangerStream;
import net.socialchange.doctype.DoctypeGenerator;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

public class ConfigurationFileManipulator {
	protected static String DEFAULT_VERSION = "0.1.0";
	private Logger logger= Logger.getLogger(this.getClass());
	protected URL url =null;

	/**
	 * holds the date of the file to find out it the file were modified
	 */
	private long lastModified = -1;
	public ConfigurationFileManipulator(URL aConfigurationFile) throws FileManipulationException{

		init(aConfigurationFile, null);

	}
	public ConfigurationFileManipulator(URL aConfigurationFile,Logger aLogger) throws FileManipulationException{
		init(aConfigurationFile, aLogger);

	}
	private void init(URL aConfigurationFile,Logger aLogger)throws FileManipulationException{
		if(aLogger!=null) this.logger=aLogger;
		this.url = aConfigurationFile;
		if(url==null){
			logger.debug("DatabaseDefinition file "+url+" could not be found!");
			throw new FileManipulationException("DatabaseDefinition file "+url+" could not be found!");
		}
		File file = new File(url.getPath());


		// The snapshot used by isFileModified is only set here, so once the file changes every
		// later check returns true. File.lastModified gives 0 for a missing file.
		lastModified = file.lastModified();
	}
	/**
	 *
	 * @return true if the underliing file were modified
	 * @throws FileManipulationException
	 */
	public boolean isFileModified() throws FileManipulationException{
		if(url==null){
			throw new FileManipulationException("DatabaseDefinition definition file "+url+" could not be found!");
		}
		File file = new File(url.getPath());

		if(lastModified!=file.lastModified()){
			return true;
		}
		return false;
	}

	public String getVersion() throws FileManipulationException{

		XMLConfiguration xmlConfig = loadConfiguration(false);
		// Reads the version child of the first general-properties element and returns null when
		// there is none.
		return xmlConfig.getString("general-properties(0).version");
	}
	/**
	 * Creates the file when it is missing. A file that cannot be parsed still yields a
	 * configuration, just an empty one, unless it is loaded for writing and is not empty.
	 */
	protected XMLConfiguration loadConfiguration(boolean aAutoSaveFlag)throws FileManipulationException{
		XMLConfiguration xmlConfig = null;

		if(url==null){
			throw new FileManipulationException(" DatabaseDefinition file "+url+" could not be found!");
		}
		xmlConfig = new XMLConfiguration();
		// keep commas and backslashes of descriptions and rules as they are
		xmlConfig.setDelimiterParsingDisabled(true);

		File configFile =new File(url.getFile());
		if(!configFile.exists())
		{
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				throw new FileManipulationException("file "+url+" can not be created!");
			}
		}
		DoctypeChangerStream stream;
		try {
			stream = new DoctypeChangerStream(new FileInputStream(url.getFile()));
		} catch (FileNotFoundException e) {
			throw new FileManipulationException("Definition file "+url+" could not be found!");
		}

		// drop the doctype of the file
		stream.setGenerator(new DoctypeGenerator() {
			public Doctype generate(Doctype aDocType) {
				return null;
			}
		});

		// The doctype was stripped from the stream above, so no DTD is resolved while loading.
		try {
			xmlConfig.load(stream);
		} catch (ConfigurationException e) {
			//the file may be just created or empty, so read errors are ignored
			if (aAutoSaveFlag && configFile.length() > 0) {
				throw new FileManipulationException("Definition file "+url+" could not be parsed!");
			}
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				logger.debug("Definition file "+url+" could not be closed!");
			}
		}
		//set the autsave
		xmlConfig.setAutoSave(aAutoSaveFlag);
		if(xmlConfig ==null){
			throw new FileManipulationException("DatabaseDefinition Configuration could not be initzialized!");
		}
		return xmlConfig;

	}
	public void setVersion(String aVersion) throws FileManipulationException{

		// Sets the version under the first general-properties element and writes the whole
		// configuration back to the URL.
		XMLConfiguration xmlConfig = loadConfiguration(true);
		xmlConfig.setProperty("general-properties(0)." + "version", aVersion);
		saveConfiguration(xmlConfig);
	}
	protected void saveConfiguration(XMLConfiguration aConfig) throws FileManipulationException{
		if(aConfig==null){
			throw new FileManipulationException("Configuration not initzialized!!");
		}

		try {
			// On failure only the message of the cause is kept; the cause itself is not chained.
			aConfig.save(url);
		} catch (ConfigurationException e) {
			throw new FileManipulationException(
					"Error while saving config to "
							+ url +"Cause:"
							+ e.getMessage());
		}

	}
}

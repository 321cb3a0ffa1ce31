package at.ixdavan.genome.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.activation.DataHandler;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * File helpers of the program. The methods called outside a try block report failures by their
 * result and the log, not by checked exceptions.
 */
public class GenesisFileUtils extends ExtendedFileUtils
{
	private static Log log = LogFactory.getLog(GenesisFileUtils.class);

	/**
	 * Copies a file, replacing the target.
	 * @return false if the copy failed
	 */
	public static boolean copyFile(String from, String to)
	{
		try
		{
			Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			log.error("Could not copy " + from + " to " + to + ": " + e);
			return false;
		}
	}

	/**
	 * Copies a file; with ask, the user confirms before an existing target is replaced. Errors
	 * are shown in a dialog over parent.
	 */
	public static boolean copyFile(Component parent, String from, String to, boolean ask)
	{
		if (ask && exists(to) && JOptionPane.showConfirmDialog(parent, "Overwrite " + to + "?", "Copy file",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;

		boolean copied = copyFile(from, to);

		if (!copied)
			JOptionPane.showMessageDialog(parent, "Could not copy " + from + " to " + to, "Error", JOptionPane.ERROR_MESSAGE);

		return copied;
	}

	/**
	 * Writes an XML document to a file. Errors are shown in a dialog over parent.
	 */
	public static boolean saveXMLFile(Component parent, String fileName, Document document)
	{
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(fileName)));
			return true;
		}
		catch (Exception e)
		{
			log.error("Could not write " + fileName, e);
			JOptionPane.showMessageDialog(parent, "Could not write " + fileName + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Writes a text to a file.
	 * @param fileName the file, or null to ask the user for one
	 * @return false if nothing was written
	 */
	public static boolean writeStringToFile(String fileName, String text)
	{
		if (fileName == null)
		{
			JFileChooser chooser = new JFileChooser();

			if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
				return false;

			fileName = chooser.getSelectedFile().getPath();
		}

		try
		{
			writeToFile(new File(fileName), text);
			return true;
		}
		catch (IOException e)
		{
			log.error("Could not write " + fileName, e);
			return false;
		}
	}

	/**
	 * @return the content of a text file, or null if it cannot be read
	 */
	public static String getFileContentAsString(String fileName)
	{
		try
		{
			return new String(Files.readAllBytes(Paths.get(fileName)), Charset.defaultCharset());
		}
		catch (IOException e)
		{
			log.error("Could not read " + fileName, e);
			return null;
		}
	}

	/**
	 * Writes the content of a data handler to a file.
	 * @return false if nothing was written
	 */
	public static boolean writeDataHandlerToFile(String fileName, DataHandler dataHandler)
	{
		try
		{
			new GenesisFileUtils().writeDataHandleContentIntoFile(dataHandler, fileName);
			return true;
		}
		catch (IOException e)
		{
			log.error("Could not write " + fileName, e);
			return false;
		}
	}
}

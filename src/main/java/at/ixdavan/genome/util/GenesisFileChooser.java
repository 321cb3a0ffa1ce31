package at.ixdavan.genome.util;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser of the program. It starts in the given directory, or in the user's home directory
 * when that is null or does not exist.
 */
public class GenesisFileChooser extends JFileChooser
{
	public GenesisFileChooser(String directory)
	{
		super(directory != null && new File(directory).isDirectory() ? directory : null);
	}
}

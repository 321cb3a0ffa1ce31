package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.util.swing.MultipleFileChooser;

import java.awt.Frame;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Multiple-file chooser with an extra combo box of data column names. The names come from
 * ZeptoVIEWFlatfileReader.properties in the working directory.
 */
public class ZeptoVIEWFileChooser extends MultipleFileChooser
{
	public JComboBox columnSelector;
	private Frame parentFrame;
	public Vector columnNames;
	public boolean propertiesFailed = false;
	
	public ZeptoVIEWFileChooser( Frame parent, String directory )
	{
		super( parent, directory );
		columnNames = new Vector();
		parentFrame = parent;

		JLabel lblSpotNamings = new JLabel( "Select Data Column" );
		lblSpotNamings.setVerticalAlignment( SwingConstants.BOTTOM );
		optionPanel.add( lblSpotNamings );
		// Names are loaded before the combo box is built from columnNames.
		if( !loadColumnNames() )
		{
			propertiesFailed = true;
		}

		columnSelector = new JComboBox( columnNames );
		optionPanel.add( columnSelector );
	}



	@Override
	public int showDialog()
	{
		// When the properties could not be read, no dialog is shown and returnValue is returned as
		// it stands.
		if( !propertiesFailed )
		{
			setVisible( true );
		}
		return returnValue;
	}



	public String getSelectedColumn()
	{
		// With no names loaded the selected index is -1, and an empty name is returned, which the
		// reader reports as a column not found.
		int selectedIndex = columnSelector.getSelectedIndex();
		if( selectedIndex < 0 )
		{
			return "";
		}
		return ( String ) columnNames.get( selectedIndex );
	}



	/**
	 * Reads the selectable column names (InputColumn1, InputColumn2, ...)
	 * from the properties file in the working directory.
	 * @return <code>true</code> if the properties file could be read
	 */
	public boolean loadColumnNames()
	{
		FileInputStream propStream;
		try
		{
			propStream = new FileInputStream(
				System.getProperty( "user.dir" ) +
				"/ZeptoVIEWFlatfileReader.properties" );
			Properties prop = new Properties();
			try
			{
				prop.load( propStream );
			}
			finally
			{
				propStream.close();
			}

			// Keys are read as InputColumn1, InputColumn2 and so on. The first missing number ends
			// the list, so keys after a gap are ignored.
			int columncount = 1;
			String columnName = prop.getProperty( "InputColumn1", "" );
			while( columnName != "" )
			{
				columnNames.add( columnName );
				columncount++;
				columnName = prop.getProperty(
					"InputColumn" + String.valueOf( columncount ), "" );
			}

			return true;
		}
		catch( Exception e )
		{
			// The exception text is shown as the dialog title.
			JOptionPane.showMessageDialog(
				parentFrame,
				"Can not read file ZeptoVIEWFlatfileReader.properies!",
				e.toString(), JOptionPane.ERROR_MESSAGE );
		}
		return false;

	}
}

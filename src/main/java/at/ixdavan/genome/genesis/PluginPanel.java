/*
 * Builds a white panel describing a reader plug-in: its name and description span two columns,
 * then label and value rows follow, then an optional logo and an empty filler cell. One shared
 * GridBagConstraints has its gridy advanced after each row, so the order of the add calls decides
 * the layout.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.plugins.DataReaderSpi;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the data of a reader plug-in: name, description, institute, e-mail, web site, author,
 * version, release date, file formats and the plug-in's logo.
 */
public class PluginPanel extends JPanel
{
	/**
	 * The constructor and addRow both use these constraints, and gridx, gridwidth and insets carry
	 * over from one add to the next.
	 */
	private final GridBagConstraints c = new GridBagConstraints();

	public PluginPanel(DataReaderSpi spi)
	{
		setLayout(new GridBagLayout());
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));

		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 0, 2, 20);
		c.gridy = 0;

		JLabel nameLabel = new JLabel(spi.getName());
		nameLabel.setFont(new Font("Dialog", Font.BOLD, 24));
		c.gridwidth = 2;
		add(nameLabel, c);
		c.gridy++;
		add(new JLabel(spi.getDescription()), c);
		c.gridy++;
		c.gridwidth = 1;
		// The larger top inset sets the Institute row apart from the description; the next line
		// restores the normal inset.
		c.insets = new Insets(20, 0, 2, 20);
		addRow("Institute:", spi.getInstitute());
		c.insets = new Insets(2, 0, 2, 20);
		addRow("E-mail:", spi.getEmail());
		addRow("Web:", spi.getWebsite());
		addRow("Author:", spi.getAuthor());
		addRow("Version:", spi.getVersion());
		addRow("Date:", spi.getReleaseDate());
		addRow("File formats:", String.join(", ", spi.getFormatNames()));

		// If the logo path is null or the resource is not found, the logo row is left out.
		URL logo = spi.getLogoPath() == null ? null : PluginPanel.class.getResource(spi.getLogoPath());
		if (logo != null)
		{
			c.gridx = 0;
			c.gridwidth = 2;
			c.insets = new Insets(20, 0, 2, 20);
			add(new JLabel(new ImageIcon(logo)), c);
			c.gridy++;
		}

		// This empty label takes all spare width and height, which keeps the content in the top
		// left corner.
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(new JLabel(), c);
	}

	private void addRow(String label, String value)
	{
		// Places the bold label in column 0 and the value in column 1, then returns to column 0 on
		// the next row; this relies on gridwidth being 1.
		JLabel keyLabel = new JLabel(label);
		keyLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		c.gridx = 0;
		add(keyLabel, c);
		c.gridx = 1;
		add(new JLabel(value), c);
		c.gridx = 0;
		c.gridy++;
	}
}

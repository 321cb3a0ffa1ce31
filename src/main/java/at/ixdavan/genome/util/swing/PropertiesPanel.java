/*
 * Builds one labelled row per given key, picking the editor from the key's current value and name,
 * and keeps the editors in a map by key in the order given. apply copies each editor's content
 * back into the same Properties object, and showDialog wraps any such content in a modal Ok/Cancel
 * GenesisDialog.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edits the given keys of a settings file: a check box for the values "true" and "false", a
 * password field for a password, a text field for the others. apply() writes the fields back.
 */
public class PropertiesPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Properties properties;

	/**
	 * Keeps the order of the keys; a duplicate key adds a second row, but its map entry replaces
	 * the first, so apply writes only the last one.
	 */
	private Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();

	public PropertiesPanel(Properties properties, Iterable<String> keys)
	{
		super(new GridBagLayout());
		this.properties = properties;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		Font font = new Font("Dialog", Font.PLAIN, 11);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.anchor = GridBagConstraints.NORTHWEST;

		for (String key : keys)
		{
			// A missing key reads as an empty string, which gives a text field.
			String value = properties.getProperty(key, "");
			JComponent field;
			// Only an exact lower-case true or false makes a check box, so TRUE gets a text field;
			// password is matched in any case, so a key named adminPassword gets a password field.
			if (value.equals("true") || value.equals("false"))
				field = new JCheckBox("", Boolean.parseBoolean(value));
			else if (key.toLowerCase().contains("password"))
				field = new JPasswordField(value, 30);
			else
				field = new JTextField(value, 30);
			field.setName(key);
			fields.put(key, field);

			JLabel label = new JLabel(key);
			label.setFont(font);
			constraints.gridx = 0;
			constraints.weightx = 0;
			constraints.fill = GridBagConstraints.NONE;
			add(label, constraints);
			constraints.gridx = 1;
			constraints.weightx = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			add(field, constraints);
		}
		// the rows keep to the top
		constraints.weighty = 1;
		add(new JPanel(), constraints);
	}

	public void apply()
	{
		for (Map.Entry<String, JComponent> entry : fields.entrySet())
		{
			JComponent field = entry.getValue();
			// Every field is one of the three kinds made in the constructor, so the final cast
			// holds; text is trimmed, passwords are stored untrimmed and check boxes write true or
			// false.
			if (field instanceof JCheckBox)
				properties.setProperty(entry.getKey(), String.valueOf(((JCheckBox) field).isSelected()));
			else if (field instanceof JPasswordField)
				properties.setProperty(entry.getKey(), new String(((JPasswordField) field).getPassword()));
			else
				properties.setProperty(entry.getKey(), ((JTextField) field).getText().trim());
		}
	}

	/**
	 * Shows the panels in a modal dialog with Ok and Cancel.
	 *
	 * @return whether Ok was pressed
	 */
	public static boolean showDialog(Frame owner, String title, String description, Component content)
	{
		GenesisDialog dialog = new GenesisDialog(owner);
		dialog.setTitle(title);
		dialog.setHeadLineText(title);
		dialog.setSubHeadLineText(description);
		// content must be a JComponent, or this cast throws.
		dialog.setContent((JComponent) content);
		dialog.addApproveButton("Ok");
		dialog.addCancelButton("Cancel");
		return dialog.showDialog() == GenesisDialog.RESULT_APPROVE;
	}
}

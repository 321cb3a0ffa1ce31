package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for the address of a server: one text field per setting, such as host and port.
 */
public class ConnectionDialog extends GenesisDialog
{
	private JTextField[] fields;

	/**
	 * @param labels the names of the settings
	 * @param values their current values
	 */
	public ConnectionDialog(Frame parent, String title, String[] labels, String[] values)
	{
		super(parent);
		setTitle(title);
		setHeadLineText(title);
		setSubHeadLineText("Specify the parameters for the connection");

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(400, 30 + 30 * labels.length));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		fields = new JTextField[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			JLabel label = new JLabel(labels[i]);
			label.setFont(new Font("Dialog", Font.BOLD, 11));
			label.setBounds(25, 20 + 30 * i, 150, 20);
			fields[i] = new JTextField(values[i]);
			fields[i].setBounds(180, 20 + 30 * i, 190, 20);
			panel.add(label);
			panel.add(fields[i]);
		}
		setContent(panel);

		addApproveButton("Ok");
		addCancelButton("Cancel");
	}

	/**
	 * @return the text of the i-th setting, trimmed
	 */
	public String getValue(int i)
	{
		return fields[i].getText().trim();
	}
}

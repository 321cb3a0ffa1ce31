/*
 * Asks the user for one line of text in a modal dialog. The constructor builds the form, packs it,
 * centres it on the owner and shows it. Because the dialog is modal, setVisible(true) blocks until
 * the dialog is disposed, so the caller reads getReturnValue and getText right after construction.
 * Pressing Enter in the field and clicking either button all go to actionPerformed, which records
 * the choice and closes the dialog.
 */
package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for one line of text. It shows itself when created; afterwards
 * getReturnValue tells whether OK (1) or Cancel (0) was chosen and getText gives the text.
 */
public class TextInputDialog extends JDialog implements ActionListener
{
	private final JTextField textField;
	private final JButton okButton = new JButton("OK");
	/**
	 * Stays 0 when the window is closed from its frame, because DISPOSE_ON_CLOSE closes it without
	 * an action event.
	 */
	private int returnValue = 0;

	public TextInputDialog(Frame owner, String title, String label, String initialText)
	{
		super(owner, title, true);

		textField = new JTextField(initialText, 30);
		textField.addActionListener(this);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);

		JPanel inputPanel = new JPanel(new BorderLayout(0, 5));
		inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		inputPanel.add(new JLabel(label), BorderLayout.NORTH);
		inputPanel.add(textField, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(inputPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Enter in the text field counts as OK, so only the Cancel button sets 0 here.
		returnValue = (e.getSource() == okButton || e.getSource() == textField) ? 1 : 0;
		dispose();
	}

	/**
	 * @return 1 if the dialog was closed with OK, 0 otherwise
	 */
	public int getReturnValue()
	{
		return returnValue;
	}

	public String getText()
	{
		return textField.getText();
	}
}

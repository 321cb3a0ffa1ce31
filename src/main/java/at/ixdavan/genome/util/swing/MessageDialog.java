package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal message dialog: a headline with an icon, the message (which may span several lines) and
 * an OK button. The dialog shows itself when created and returns when it is closed.
 */
public class MessageDialog extends JDialog
{
	/**
	 * @param owner   the parent frame, may be null
	 * @param message the message text
	 * @param title   the window title
	 * @param headline the headline above the message; "Error" in title or headline shows the error icon
	 * @param inset   empty space in pixels around the message
	 */
	public MessageDialog(Frame owner, String message, String title, String headline, int inset)
	{
		super(owner, title, true);

		boolean error = (title != null && title.indexOf("Error") >= 0) || (headline != null && headline.indexOf("Error") >= 0);
		JLabel headLabel = new JLabel(headline, UIManager.getIcon(error ? "OptionPane.errorIcon" : "OptionPane.informationIcon"), JLabel.LEFT);
		headLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		headLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setOpaque(false);
		text.setFont(new Font("Dialog", Font.PLAIN, 12));
		text.setBorder(BorderFactory.createEmptyBorder(inset, inset + 10, inset, inset + 10));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(headLabel, BorderLayout.NORTH);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Shows a modal message dialog; see the constructor for the arguments.
	 */
	public static void showMessageDialog(Frame owner, String message, String title, String headline, int inset)
	{
		new MessageDialog(owner, message, title, headline, inset);
	}
}

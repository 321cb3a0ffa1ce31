/*
 * Shows a modal login dialog that collects a user name, a password and two flags for saving them;
 * the constructor builds the layout and then shows the dialog itself. The buttons and the window
 * close set the result to RESULT_OK or RESULT_CANCEL, and the getters return the entered values
 * afterwards. The two check boxes are linked so that saving the password also turns on saving the
 * login name. Static helpers turn a password into Base64 DES text for the settings files and back.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.GenesisLabel;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.PasswordViewXP;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 *      Description:  Displays login information
 */

public class AccountDialog extends GenesisDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	public static final int RESULT_OK = 0;
	public static final int RESULT_CANCEL = 1;

	private JButton okButton 		= new JButton("Ok");
	private JButton cancelButton3   = new JButton("Cancel");
	private JLabel iconLabel3 		= new JLabel();
	private GenesisLabel headlineLabel  = new GenesisLabel("", true, 10);

	private JLabel userNameLabel = new JLabel("User name");
	private JLabel passwordLabel = new JLabel("Password");
	private JPanel contentPanel3 = new JPanel();

	private JTextField userNameField;
	private JPasswordField passwordField;
	private JCheckBox saveLoginCheckBox;
	private JCheckBox savePasswordCheckBox;

	/**
	 * Stays -1, matching neither result constant, until OK, Cancel or closing the window sets it.
	 */
	private int result2 = -1;

	// The key of the saved passwords: it keeps them from being read at a glance in the settings files.
	private static final SecretKeySpec PASSWORD_KEY = new SecretKeySpec("Genesis!".getBytes(StandardCharsets.US_ASCII), "DES");

	public AccountDialog(Frame parent, String currentFunction, String userName, String password, boolean saveLogin, boolean savePassword)
	{
		super(parent);

		setHeadLineText("Account management");
		setSubHeadLineText("Specify the parameters for the account");
		setResizable(true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setModal(true);

		// The leading spaces indent the caption inside the headline label.
		headlineLabel.setText("   " + currentFunction);

		ImageIcon imageIcon = new ImageIcon(AccountDialog.class.getResource("/at/ixdavan/genome/genesis/images/Security.png"));
		iconLabel3.setIcon(imageIcon);

		iconLabel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));

		contentPanel3.setLayout(new BorderLayout());
		contentPanel3.add(iconLabel3, BorderLayout.WEST);

		headlineLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		headlineLabel.setForeground(Color.white);

		headlineLabel.setBounds(0, 10, 300, 25);

		userNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		userNameLabel.setBounds(0, 50, 100, 20);

		// Text antialiasing is switched off before the superclass paints, so the user name is
		// drawn without smoothing.
		userNameField = new JTextField()
		{
			protected void paintComponent(Graphics g)
			{
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				super.paintComponent(g);
			}
		};
		userNameField.setText(userName);
		userNameField.setBounds(100, 50, 200, 20);

		passwordLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		passwordLabel.setBounds(0, 80, 100, 20);

		// General antialiasing is switched on here, not text antialiasing, since the echo
		// characters are drawn as shapes by the view set below.
		passwordField = new JPasswordField()
		{
			protected void paintComponent(Graphics g)
			{
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				super.paintComponent(g);
			}
		};
		passwordField.setText(password);
		passwordField.setBounds(100, 80, 200, 20);
		// This UI returns a PasswordViewXP for the field's element, so that view draws the hidden
		// characters in place of the default view.
		passwordField.setUI(new BasicPasswordFieldUI() {
											public View create(Element elem) {
												return new PasswordViewXP(elem);
											}
										});

		saveLoginCheckBox = new JCheckBox("Save login name")
		{
			protected void paintComponent(Graphics g)
			{
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				super.paintComponent(g);
			}
		};
		// Listens to this dialog so that clicks can enforce the link between the two boxes in
		// actionPerformed.
		saveLoginCheckBox.setSelected(saveLogin);
		saveLoginCheckBox.addActionListener(this);
		saveLoginCheckBox.setBounds(0, 120, 300, 20);
		saveLoginCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		saveLoginCheckBox.setFocusPainted(false);

		savePasswordCheckBox = new JCheckBox("Save password (DES encrypted)")
		{
			protected void paintComponent(Graphics g)
			{
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				super.paintComponent(g);
			}
		};
		savePasswordCheckBox.setSelected(savePassword);
		savePasswordCheckBox.addActionListener(this);
		savePasswordCheckBox.setBounds(0, 150, 300, 20);
		savePasswordCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		savePasswordCheckBox.setFocusPainted(false);

		// Create a content panel / widget panel
		JPanel widgetPanel = new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				super.paintComponent(g);
			}
		};

		// With a null layout each widget is placed by the setBounds calls above, in a 320 by 200
		// area.
		widgetPanel.setLayout(null);
		widgetPanel.setPreferredSize(new Dimension(320, 200));

		widgetPanel.add(headlineLabel);
		widgetPanel.add(userNameLabel);
		widgetPanel.add(userNameField);
		widgetPanel.add(passwordLabel);
		widgetPanel.add(passwordField);
		widgetPanel.add(saveLoginCheckBox);
		widgetPanel.add(savePasswordCheckBox);

		contentPanel3.add(widgetPanel, BorderLayout.CENTER);

		okButton.setFocusPainted(false);
		okButton.addActionListener(this);
		cancelButton3.setFocusPainted(false);
		cancelButton3.addActionListener(this);

		addButton(okButton);
		addButton(cancelButton3);

		addKeyboardAction(okButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton3, KeyEvent.VK_ESCAPE);

		setContent(contentPanel3);

		// Shown from the constructor, after setModal(true); callers read getResult and the getters
		// from the object once construction returns.
		showDialog();
	}

	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Closing the window counts as Cancel, even if OK was pressed earlier with an empty
			// name.
			result2 = RESULT_CANCEL;
			dispose();
		}
		super.processWindowEvent(e);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton3)
		{
			result2 = RESULT_CANCEL;
			dispose();
		}

		// Saving the password forces saving the login name, so a saved password always has a saved
		// name when the change comes from a click.
		if (e.getSource() == savePasswordCheckBox)
		{
			if(savePasswordCheckBox.isSelected() == true)
				saveLoginCheckBox.setSelected(true);
		}

		// The opposite direction: turning off the saved login also turns off the saved password.
		// The setters below skip both rules.
		if (e.getSource() == saveLoginCheckBox)
		{
			if(!saveLoginCheckBox.isSelected())
				savePasswordCheckBox.setSelected(false);
		}

		if (e.getSource() == okButton)
		{
			// Set before the name check, so after a rejected empty name the result is already OK
			// while the dialog stays open.
			result2 = RESULT_OK;

			// Only an empty name is rejected; a name of spaces passes this check.
			if(userNameField.getText().length() == 0)
			{
  				MessageDialog.showMessageDialog(null,
							  						  "Please enter a login name!",
				 											  "Input Error",
				 											  "Login name required",
				 											  10);
  				return;
			}
			dispose();
		}
	}

	public static int getOkResult()
	{
		return RESULT_OK;
	}

	public String getPassword()
	{
		// Builds a new String from the field's character array on every call.
		return new String(passwordField.getPassword());
	}

	public void setPassword(String password)
	{
		passwordField.setText(password);
	}

	public int getResult()
	{
		return result2;
	}

	public void setResult(int result)
	{
		result2 = result;
	}

	public boolean isSavePassword()
	{
		return savePasswordCheckBox.isSelected();
	}

	/**
	 * Sets the box directly; unlike a click, this does not change the login box.
	 */
	public void setSavePassword(boolean savePassword)
	{
		savePasswordCheckBox.setSelected(savePassword);
	}

	public boolean isSaveLogin()
	{
		return saveLoginCheckBox.isSelected();
	}

	public void setSaveLogin(boolean saveLogin)
	{
		saveLoginCheckBox.setSelected(saveLogin);
	}

	public String getUserName()
	{
		return userNameField.getText();
	}

	public void setUserName(String userName)
	{
		userNameField.setText(userName);
	}

	/**
	 * @return the password DES encrypted, in Base64, as the settings files keep it
	 */
	public static String encryptPassword(String password)
	{
		// Any exception in this block, including the one from a null password, is rethrown as
		// IllegalStateException.
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, PASSWORD_KEY);
			// PKCS5 padding fills the text up to a multiple of 8 bytes, always adding at least one
			// byte. A 5-byte password gives 8 bytes of cipher text, which is 12 Base64 characters;
			// an 8-byte password gives 16 bytes, which is 24 characters.
			return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("DES is not available", e);
		}
	}

	/**
	 * @return the password saved by encryptPassword; empty if the text is none
	 */
	public static String decryptPassword(String encrypted)
	{
		try
		{
			// Uses the same transformation and key as encryptPassword, so only text produced there
			// decrypts correctly.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, PASSWORD_KEY);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// A null input, bad Base64 or a padding mismatch all end here and give an empty
			// password instead of an exception.
			return "";
		}
	}
}

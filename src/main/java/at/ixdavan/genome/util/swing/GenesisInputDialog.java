/*
 * Builds a modal input dialog whose constructor lays out an icon, a label, a text field and
 * Ok/Cancel buttons, then shows itself. Because the dialog is modal, setVisible blocks and the
 * constructor returns only after the dialog is disposed. Ok, by button or Enter, stores the field
 * text in result, while Cancel, Escape or closing the window leave it null. Enter and Escape are
 * caught both as window-wide keystrokes bound to the buttons and as characters typed in the text
 * field.
 */
package at.ixdavan.genome.util.swing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * <b>GenesisInputDialog</b> is a simple modal dialog to get input from the user. The public
 * static showInputDialog methods create the dialog, wait for the user and return the result.<br>
 */
public class GenesisInputDialog extends JDialog implements ActionListener, KeyListener
{
	private GenesisPanel contentPanel;
	private JPanel topPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JPanel unusedPanel;
	private JButton cancelButton = new JButton( "Cancel" );
	private JButton okButton = new JButton( "Ok" );
	private JTextField inputField;
	/**
	 * Holds the field text after Ok and null otherwise; it is meaningful only once the constructor
	 * has returned.
	 */
	private String result;
	
	private Font labelFont = new Font( "Dialog", Font.BOLD, 11 );


	/**
	 * creates a new <b>GenesisInputDialog</b><br>
	 *
	 * @param parentFrame the parent <b>Frame</b>
	 * @param labelText the text of the <b>Label</b>
	 */
	public GenesisInputDialog(Frame parentFrame, String labelText, String inputText,
		String frameTitle)
	{
		super( parentFrame );
		
		// create the dialog
		if( frameTitle != null )
		{
			this.setTitle( frameTitle );
		}

		this.setResizable( true );
		// Lets processWindowEvent receive window events without a registered listener.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );
		// Must be set before the setVisible call below, which then blocks until dispose.
		setModal( true );

		MatteBorder border = new MatteBorder( 0, 0, 1, 0, Color.white );
		MatteBorder border2 = new MatteBorder( 0, 0, 1, 0, Color.gray );

		CompoundBorder cBorder = new CompoundBorder( border, border2 );

		// set up the text field
		inputField = new JTextField( 100 )
		{
			protected void paintComponent(Graphics g)
			{
				Graphics2D g2 = (Graphics2D)g;
				// Text antialiasing is forced off in this field on every paint, whatever the
				// program settings.
				g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
				super.paintComponent( g2 );
			}
		};

		inputField.setBorder( BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder( new Color( 192, 192, 192 ) ),
			BorderFactory.createEmptyBorder( 2, 3, 2, 3 ) ) );
		// Catches Enter and Escape typed while the field has focus; see keyTyped.
		inputField.addKeyListener( this );

		if( inputText != null )
		{
			inputField.setText( inputText );
		}

		// set up the content panel
		contentPanel = new GenesisPanel( true );
		contentPanel.setLayout( new GridBagLayout() );
		contentPanel.setColorSchema( 0 );
		contentPanel.setPreferredSize( new Dimension( 400, 102 ) );
		contentPanel.setBorder( cBorder );

		ImageIcon icon = new ImageIcon(
			GenesisInputDialog.class.getResource("/at/ixdavan/genome/genesis/images/GenesisQuestion.gif") );

		JLabel l1 = new JLabel();
		l1.setIcon( icon );

		JPanel p3 = new JPanel();
		p3.setOpaque( false );

		contentPanel.setLayout( new GridBagLayout() );

		GridBagConstraints c = new GridBagConstraints();
		int count = 0;

		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.0;
		// Column 0 holds the icon across three rows with no horizontal weight, so only the text
		// column widens on resize.
		c.gridx = count++;
		c.gridy = 0;
		c.gridheight = 3;
		c.weighty = 1.;
		c.insets = new Insets( 10, 25, 10, 25 );
		contentPanel.add( l1, c );

		count = 1;
		c.gridx = count++;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.weightx = 1.;
		// The label row above the field and the filler row below it share the spare height
		// equally, which keeps the field vertically centered.
		c.weighty = 0.5;
		c.insets = new Insets( 5, 0, 0, 20 );
		contentPanel.add( new JLabel( labelText ), c );

		c.gridx = 1;
		c.gridy = 1;
		c.weighty = 0.0;
		contentPanel.add( inputField, c );

		c.gridx = 1;
		c.gridy = 2;
		c.weighty = 0.5;
		c.fill = GridBagConstraints.BOTH;
		contentPanel.add( p3, c );

		contentPanel.doLayout();

		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 8 ) );

		( ( FlowLayout ) buttonPanel.getLayout() ).setHgap( 0 );

		JPanel j = new JPanel();
		j.setLayout( new BorderLayout() );
		// Position bottom-right
		j.add( new JPanel(), BorderLayout.CENTER );
		j.add( buttonPanel, BorderLayout.EAST );

		// setUp.ActionListener
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );

		// register keyboard actions
		okButton.registerKeyboardAction( this,
			KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ),
			JComponent.WHEN_IN_FOCUSED_WINDOW );

		cancelButton.registerKeyboardAction( this,
			KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
			JComponent.WHEN_IN_FOCUSED_WINDOW );

		addButton( okButton );
		addButton( cancelButton );

		getContentPane().add( contentPanel, BorderLayout.CENTER );
		getContentPane().add( j, BorderLayout.SOUTH );

		// Packing first gives the real size used for centering below.
		pack();

		// dialogSize holds the dialog's size and screenSize the screen's. For example, a 1280x1024
		// screen and a 400x150 dialog give (440, 437).
		Dimension dialogSize = this.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int x = ( screenSize.width - dialogSize.width ) / 2;
		int y = ( screenSize.height - dialogSize.height ) / 2;
		this.setLocation( x, y );


		// Blocks here while the modal dialog is open.
		super.setVisible( true );



	}


	/**
	 * adds a button to the panel<br>
	 *
	 * @param button - the <b>Component</b>
	 */
	public void addButton(Component button)
	{
		button.setFont( labelFont );
		buttonPanel.add( button );
	}


protected void processWindowEvent( WindowEvent e )
	{
		// Closing the window disposes it with result still null, the same outcome as Cancel.
		if( e.getID() == WindowEvent.WINDOW_CLOSING )
		{
			dispose();
		}
		super.processWindowEvent( e );
	}


	/**
	 * handles actions<br>
	 *
	 * @param e - the <b>ActionEvent</b>
	 */
	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource() == cancelButton )
		{
			onCancel();
		}

		if( e.getSource() == okButton )
		{
			onOk();
		}
	}


	/**
	 * handles a typed key<br>
	 *
	 * @param e - the <b>KeyEvent</b>
	 */
	public synchronized void keyTyped( KeyEvent e )
	{

		// The typed character for Enter is a newline and for Escape is the escape character, and
		// these equal the key codes compared here.
		if( e.getKeyChar() == KeyEvent.VK_ENTER )
		{
			onOk();
		}

		if( e.getKeyChar() == KeyEvent.VK_ESCAPE )
		{
			onCancel();
		}
	}


	public void keyPressed( KeyEvent e )
	{
	}


	public void keyReleased( KeyEvent e )
	{
	}


	/**
	 * handles ok button click<br>
	 */
	public void onOk()
	{
		// The text is read before dispose so it is kept.
		result = inputField.getText();
		dispose();
	}


	/**
	 * handles cancel button click<br>
	 */
	public void onCancel()
	{
		result = null;
		dispose();
	}


	/**
	 * returns the result of the dialog<br>
	 *
	 * @return the result <b>String</b>
	 */
	public String getResult()
	{
		return result;
	}


	/**
	 * sets the result of the dialog<br>
	 *
	 * @param result the result <b>String</b>
	 */
	public void setResult( String result )
	{
		this.result = result;
	}


	public static String showInputDialog(Frame parentFrame, String labelText )
	{
		// Null text leaves the field empty, and a null title leaves the title unset.
		return showInputDialog( parentFrame, labelText, null, null );
	}


	public static String showInputDialog(Frame parentFrame, String labelText,
		String initialText )
	{
		return showInputDialog( parentFrame, labelText, initialText, null );
	}


	public static String showInputDialog(Frame parentFrame, String labelText,
		String initialText, String frameTitle)
	{
		// Returns only after the user has closed the dialog, so the result read next is final.
		GenesisInputDialog dialog = new GenesisInputDialog( parentFrame, labelText, initialText, frameTitle );
		return dialog.getResult();
	}
}

/*
 * Builds and shows a small "About Genesis" dialog with a splash image on top and a bottom row
 * holding the program title, the version and an OK button. The title and version text come from
 * the ProgramProperties singleton. The dialog is disposed when its window is closed, when OK is
 * clicked, or when Enter or Escape is pressed while it has focus.
 */
package at.ixdavan.genome.genesis;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 *      Description:  Displays information about this program
 */

public class AboutBox extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	//--------------- GUI Declarations ---------------------------------------

	private JPanel				mainPanel		= new JPanel();
	private JPanel				buttonPanel		= new JPanel();
	private JPanel				labelPanel		= new JPanel();
	private JButton				okButton		= new JButton();
	private SplashImagePanel	splashPanel		= new SplashImagePanel();
	private JLabel				titleLabel		= new JLabel();
	private JLabel				versionLabel	= new JLabel();
	private BorderLayout		mainLayout		= new BorderLayout();
	private BorderLayout		buttonLayout	= new BorderLayout();
	/**
	 * Set to two rows and one column below, so the title label sits above the version label.
	 */
	private GridLayout			labelLayout		= new GridLayout();


	//--------------- Member Declarations ------------------------------------

	private String				title			= ProgramProperties.getInstance().getTitleText();
	/**
	 * These field initializers run after super(frame), so both texts are read once, when the
	 * dialog is built, and are not refreshed afterwards.
	 */
	private String				version			= ProgramProperties.getInstance().getVersionText();

	//--------------- Control Methods ----------------------------------------


	public AboutBox( Frame frame )
	{

		super( frame );

		// Without this mask processWindowEvent would not receive window events, and the close
		// button would not dispose the dialog.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );

		this.setTitle( "About Genesis" );

		this.setResizable( true );

		mainPanel.setLayout( mainLayout );
		buttonPanel.setLayout( buttonLayout );
		labelPanel.setLayout( labelLayout );

		mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		buttonPanel.setBorder( new EmptyBorder( 10, 0, 0, 0 ) );
		labelLayout.setRows( 2 );
		labelLayout.setColumns( 1 );

		titleLabel.setText( title );
		versionLabel.setText( version );

		okButton.setText( "OK" );
		// Both key bindings send their event to this listener with okButton as the source. That
		// source check in actionPerformed is what lets Enter and Escape dismiss the dialog like a
		// click.
		okButton.registerKeyboardAction( this, KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
		okButton.registerKeyboardAction( this, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
		okButton.addActionListener( this );
		okButton.setFocusPainted( false );

		labelPanel.add( titleLabel, null );
		labelPanel.add( versionLabel, null );
		buttonPanel.add( labelPanel, BorderLayout.WEST );
		buttonPanel.add( okButton, BorderLayout.EAST );

		mainPanel.add( splashPanel, BorderLayout.NORTH );
		mainPanel.add( buttonPanel, BorderLayout.SOUTH );

		this.getContentPane().add( mainPanel, null );
		// pack must run after every component has been added, since it sizes the window to their
		// preferred sizes.
		this.pack();

	}

	// -------------- overridden Methods ---------------------------

	protected void processWindowEvent( WindowEvent e )
	{
		// The dialog is disposed before the superclass handles the event, so it is released no
		// matter what default close operation is set.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING )
			this.dispose();

		super.processWindowEvent( e );
	}

	public void actionPerformed( ActionEvent ae )
	{
		// Only okButton's events get here, whether from a click or from the Enter and Escape
		// bindings.
		if ( ae.getSource() == okButton )
			this.dispose();
	}
}

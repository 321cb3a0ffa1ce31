/*
 * Builds a dialog for choosing k-means clustering settings, prefilled from the given KMC object's
 * cluster count, iteration limit and run count. The constructor assembles the buttons and the
 * panel and then shows the dialog. Callers afterwards check getResult for approval and read the
 * settings through the getters, which parse the text fields or read the checkbox states. The
 * randomization checkbox enables or disables the randomization count field, its label and an info
 * pane as a group. Action and key events on that field recompute the p-value text shown in the
 * pane.
 */
package at.ixdavan.genome.genesis.cluster.KMC;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Dialog which is used to configure the k-means clustering.
 */
public class KMCInitDialog extends GenesisDialog implements ActionListener, KeyListener
{
	private JCheckBox saveConvergenceBox;
	private JCheckBox loadConfigBox;
	/**
	 * Created only when a server is available, so it can stay null; isServerCalculation checks for
	 * that.
	 */
	private JCheckBox serverCheckBox;
	private JComboBox firstComboBox;
	private JComboBox secondComboBox;
	private JComboBox thirdComboBox;
	
	private JButton cancelButton = new JButton( "Cancel" );
	private JButton okButton = new JButton( "Ok" );
	
	private JTextField clustersField;
	private JTextField iterationsField;
	private JTextField runsField;
	private JTextField randomizationsField;
  /**
   * Bold is used for row labels, plain for fields, checkboxes and the info pane.
   */
  private Font boldFont = new Font( "Dialog", Font.BOLD, 11 );
  private Font plainFont = new Font( "Dialog", Font.PLAIN, 11 );
  
  private JCheckBox randomizationCheckBox;
  private JLabel randomizationsLabel;
  private JTextPane infoPane;
  
  private Frame ownerFrame;
  
  /**
   * Stays 0 until OK or Cancel is pressed, and 0 matches neither result constant.
   */
  private int result;
  
  /**
   * Public so callers can set them up; getSelectedMode turns their selection into a number.
   */
  public JRadioButton firstRadioButton = new JRadioButton();
  public JRadioButton secondRadioButton = new JRadioButton();
  public JRadioButton thirdRadioButton = new JRadioButton();
  
  /**
   * The clustering whose parameters are edited.
   */
  private KMC kmc;
  
  /**
   * Prints at most two decimals: 1/20 prints as 0.05 and 1/3 as 0.33.
   */
  private static final NumberFormat numberFormat = new DecimalFormat( "0.##" );
  
  public static final int RESULT_APPROVE = 1;
  public static final int RESULT_CANCEL = -1;
  
  /**
   * Enter triggers OK and Escape triggers Cancel. showDialog runs last so the content panel is
   * already set when the dialog appears.
   */
  public KMCInitDialog( Frame parent, KMC kmc )
  {
  	super( parent );
  	
  	this.ownerFrame = parent;
  	this.kmc = kmc;
  	
  	setHeadLineText( "KMC Clustering" );
  	setSubHeadLineText( "Specify the parameters for k-means clustering" );
  	
  	this.okButton.addActionListener( this );
  	this.cancelButton.addActionListener( this );
  	
  	addButton( Box.createRigidArea( new Dimension( 5, 0 ) ) );
  	addButton( okButton );
  	addButton( cancelButton );
  	
  	addKeyboardAction( okButton, KeyEvent.VK_ENTER );
  	addKeyboardAction( cancelButton, KeyEvent.VK_ESCAPE );
  	
  	buildPanel();
  	
  	showDialog();
  }
  
  /**
   * The layout is null, so every component is placed by setBounds. Rows start at y=30 and step by
   * 25 (clusters 30, iterations 55, runs 80). Checkboxes sit at 125, 145 and 165, and the
   * randomization block at 195, 215 and 235.
   */
  private void buildPanel()
  {
  	JPanel panel = new JPanel();
  	panel.setPreferredSize( new Dimension( 500, 300 ) );
  	panel.setLayout( null );
  	
  	JLabel clustersLabel = new JLabel( "Number of clusters:" );
  	clustersLabel.setBounds( 25, 30, 200, 20 );
  	clustersLabel.setFont( boldFont );
  	
  	// Enter in the cluster, iteration and run fields reaches actionPerformed but matches none of
  	// its branches.
  	this.clustersField = new JTextField( Integer.toString( kmc.clusterCount ), 5 );
  	this.clustersField.setBounds( 160, 30, 150, 20 );
  	this.clustersField.setFont( plainFont );
  	this.clustersField.addActionListener( this );
  	
  	// Maximum iterations
  	
  	JLabel iterationsLabel = new JLabel( "Maximum iterations:" );
  	iterationsLabel.setBounds( 25, 30 + 25, 200, 20 );
  	iterationsLabel.setFont( boldFont );
  	
  	this.iterationsField = new JTextField( Integer.toString( kmc.maxIterations ), 5 );
  	this.iterationsField.setBounds( 160, 30 + 25, 150, 20 );
  	this.iterationsField.setFont( plainFont );
  	this.iterationsField.addActionListener( this );
  	
  	// Runs
  	
  	JLabel runsLabel = new JLabel( "Runs:" );
  	runsLabel.setBounds( 25, 30 + 50, 200, 20 );
  	runsLabel.setFont( boldFont );
  	panel.add( runsLabel );
  	
  	this.runsField = new JTextField( Integer.toString( kmc.runs ), 5 );
  	this.runsField.setBounds( 160, 30 + 50, 150, 20 );
  	this.runsField.setFont( plainFont );
  	this.runsField.addActionListener( this );
  	this.runsField.setToolTipText( "<html><p width=\"300\">Improve KMC results by running it multiple times "
  			+ "with different random initial cluster assignments. The result with the lowest average "
  			+ "within-cluster-variance will then be chosen.</p></html>" );
  	panel.add( runsField );
  	
  	JLabel calculationLabel = new JLabel( "Calculation:" );
  	calculationLabel.setBounds( 25, 125, 200, 20 );
  	calculationLabel.setFont( boldFont );
  	
  	this.loadConfigBox = new JCheckBox( "Load configuration" );
  	this.loadConfigBox.setBounds( 165 - 8, 125, 300, 20 );
  	this.loadConfigBox.setFont( plainFont );
  	// The later setSelected(false) wins, so the box starts unchecked.
  	this.loadConfigBox.setSelected( true );
  	this.loadConfigBox.setFocusPainted( false );
  	this.loadConfigBox.addActionListener( this );
  	this.loadConfigBox.setSelected( false );
  	
  	this.saveConvergenceBox = new JCheckBox( "Save convergence" );
  	this.saveConvergenceBox.setBounds( 165 - 8, 125 + 20, 300, 20 );
  	this.saveConvergenceBox.setFont( plainFont );
  	this.saveConvergenceBox.setSelected( true );
  	this.saveConvergenceBox.setFocusPainted( false );
  	this.saveConvergenceBox.addActionListener( this );
  	this.saveConvergenceBox.setSelected( false );

// Randomizations
  	
  	this.randomizationCheckBox = new JCheckBox( "Randomization test for variable dependence" );
  	// x = 25 aligns the checkbox with the row labels.
  	this.randomizationCheckBox.setBounds( 165 - 140, 175 + 20, 400, 20 );
  	this.randomizationCheckBox.setFont( plainFont );
  	this.randomizationCheckBox.setSelected( false );
  	this.randomizationCheckBox.setFocusPainted( false );
  	this.randomizationCheckBox.addActionListener( this );
  	panel.add( randomizationCheckBox );
  	
  	this.randomizationsLabel = new JLabel( "Randomizations:" );
  	this.randomizationsLabel.setBounds( 25, 175 + 40, 200, 20 );
  	this.randomizationsLabel.setFont( boldFont );
  	// The label, field and info pane start disabled to match the unchecked randomization box.
  	this.randomizationsLabel.setEnabled( false );
  	panel.add( this.randomizationsLabel );
  	
  	this.randomizationsField = new JTextField( "20", 5 );
  	this.randomizationsField.setBounds( 160, 175 + 40, 150, 20 );
  	this.randomizationsField.setFont( plainFont );
  	this.randomizationsField.addActionListener( this );
  	// The key listener makes the info text follow typing, not just Enter.
  	this.randomizationsField.addKeyListener( this );
  	this.randomizationsField.setEnabled( false );
  	panel.add( this.randomizationsField );
  	
  	this.infoPane = new JTextPane();
  	this.infoPane.setEditable( false );
  	this.infoPane.setFocusable( false );
  	this.infoPane.setOpaque( false );
  	this.infoPane.setFont( plainFont );
  	this.infoPane.setBounds( 160, 175 + 60, 300, 50 );
  	this.infoPane.setEnabled( false );
  	// Fills the pane for the default of 20 randomizations: 1/20 gives a p-value of 0.05.
  	updateInfoText();
  	panel.add(  this.infoPane );
  	
  	// The server checkbox goes in the third checkbox slot (y=165), below "Save convergence".
  	if ( ProgramProperties.getInstance().isServerAvailable() )
  	{
	  	this.serverCheckBox = new JCheckBox( "Calculate on server" );
	  	this.serverCheckBox.setBounds( 165 - 8, 125 + 20 + 20, 300, 20 );
	  	this.serverCheckBox.setFont( plainFont );
	  	this.serverCheckBox.setSelected( true );
	  	this.serverCheckBox.setFocusPainted( false );
	  	this.serverCheckBox.addActionListener( this );
	  	this.serverCheckBox.setSelected( false );
	  	
	  	panel.add( this.serverCheckBox );
  	}
  	
  	panel.add( clustersLabel );
  	panel.add( clustersField );
  	panel.add( iterationsLabel );
  	panel.add( iterationsField );
  	
  	panel.add( calculationLabel );
  	
  	panel.add( this.loadConfigBox );
  	panel.add( this.saveConvergenceBox );

  	panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
  	
  	setContent( panel );
  }
  
  /**
   * Rebuilds the info text from the randomization count n as p = 1/n, for example n=20 gives 0.05.
   * Non-integer or empty text throws NumberFormatException, which is caught, so the previous text
   * stays. For n=0 the float division gives infinity instead of an exception.
   */
  private void updateInfoText()
  {
  	try
  	{
  		int randomizations = this.getRandomizations();
  		
  		float probability = 1f / randomizations;
  		float percentage = ( 1f - probability ) * 100f;
  		
  		String probabilityText = numberFormat.format( probability );
  		String percentageText = numberFormat.format( percentage );
  		
  		this.infoPane.setText( "Performing " + randomizations + " randomizations will test whether "
    			+ "variables are dependent with a p-value of \u2264 "
    			+ probabilityText );
  	}
  	catch ( NumberFormatException e )
  	{
  		
  	}
  }
  
  /**
   * Fired when one of the dialog buttons, a checkbox or a text field triggers an action.
   */
  public void actionPerformed( ActionEvent e )
  {
  	// Dispatches on the identity of the component that fired.
  	if ( e.getSource() == cancelButton )
  	{
  		this.result = RESULT_CANCEL; 
  		// The result is stored before dispose so getResult reports the choice once the dialog is
  		// closed.
  		dispose();
  	}
  	else if ( e.getSource() == okButton )
  	{
  		this.result = RESULT_APPROVE; 
  		dispose();
  	}
  	else if ( e.getSource() == this.randomizationCheckBox )
  	{
  		// Field, info pane and label all follow the checkbox state, so the three are never out of
  		// step.
  		randomizationsField.setEnabled( randomizationCheckBox.isSelected() );
			this.infoPane.setEnabled( randomizationCheckBox.isSelected() );
  		randomizationsLabel.setEnabled( randomizationCheckBox.isSelected() );
  	}
  	else if ( e.getSource() == this.randomizationsField )
  	{
  		// Pressing Enter in the randomization field refreshes the p-value text.
  		this.updateInfoText();
  	}
  }
  
  public int getResult()
  {
  	return this.result;
  }
  
  /**
   * Returns 0 for the first button and 1 for the second. Both the third button and no selection
   * give -1. The checks run in order, so if several buttons are selected the last one wins.
   */
  public int getSelectedMode()
  {
  	int mode = -1;
  	
  	if ( firstRadioButton.isSelected() ) {
      mode = 0;
  	}
  	if ( secondRadioButton.isSelected() ) {
      mode = 1;
  	}
  	if ( thirdRadioButton.isSelected() ) {
      mode = -1;
  	}
  	
  	return mode;
  }
	
  /**
   * Returns the number of clusters to be used.
   */
  public int getClusterCount()
  {
  	// Integer.parseInt throws NumberFormatException on empty or non-integer text; the same holds
  	// for the other numeric getters.
  	return Integer.parseInt( this.clustersField.getText() );
  }
  
  public int getMaxIterations()
  {
  	return Integer.parseInt( this.iterationsField.getText() );
  }
  
  public int getRuns()
  {
  	return Integer.parseInt( this.runsField.getText() );
  }
  
  /**
   * Also read by updateInfoText, which handles the parse failure itself.
   */
  public int getRandomizations()
  {
  	return Integer.parseInt( this.randomizationsField.getText() );
  }
  
  public boolean isRandomizationTest()
  {
  	return this.randomizationCheckBox.isSelected();
  }
  
  public boolean isLoadConfiguration()
  {
  	return loadConfigBox.isSelected();
  }
  
  public boolean isSaveConvergence()
  {
  	return saveConvergenceBox.isSelected();
  }
  
  public boolean isServerCalculation()
  {
  	// False whenever no server was available when the panel was built.
  	if ( this.serverCheckBox == null ) return false;
  	else return serverCheckBox.isSelected();
  }

	/**
	 * Key listeners run before the text field handles the keystroke, so typed and pressed events
	 * may still see the old text. Refreshing on release as well makes sure the final text is
	 * shown.
	 */
	public void keyTyped(KeyEvent e) {
		if ( e.getSource() == this.randomizationsField ) {
			this.updateInfoText();
		}
	}

	public void keyPressed(KeyEvent e) {
		if ( e.getSource() == this.randomizationsField ) {
			this.updateInfoText();
		}
	}

	public void keyReleased(KeyEvent e) {
		if ( e.getSource() == this.randomizationsField ) {
			this.updateInfoText();
		}
	}
}

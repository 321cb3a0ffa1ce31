package at.ixdavan.genome.go;

import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * This class represents the go term search dialog.
 */
public class GoTermSearchDialog extends GenesisDialog implements ActionListener, KeyListener
{
	/**
	 * Search Button
	 */
	public JButton searchButton = new JButton("Search");

	/**
	 * Cancel Button
	 */
	private JButton cancelButton = new JButton("Cancel");

	/**
	 * the label on the left side of the dialog
	 */
	private JLabel westLabel = new JLabel();

    /**
     * Fixed caption drawn between the "Search Query:" label and the text field.
     */
    private JLabel goTermLabel = new JLabel("GO Term");
    
	/**
	 * the main panel of the dialog
	 */
	private JPanel mainPanel = new JPanel();

	/**
	 * text field in the dialog for the search string
	 */
	private JTextField searchField = new JTextField();

    /**
     * Created in initContent(), which the constructor runs, so isCaseSensitive() and
     * isMatchWholeWords() can rely on it being set.
     */
    private JCheckBox caseSensitiveBox;

    private JCheckBox matchWholeWordsBox;

	/**
	 * contains the text that was inputed by the user
	 */
	public String searchText;

	/**
	 * Creates a new go term search dialog
	 */
	public GoTermSearchDialog(Frame owner)
	{
		super(owner);
        setHeadLineText("Gene Ontology Term Search");
		setSubHeadLineText("Specify the parameters for searching gene ontology terms");
		setHeadLineIcon(new ImageIcon(GenesisDialog.class.getResource("/at/ixdavan/genome/genesis/images/Wizard-03.png")));

		searchButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Five pixels of space before the Search and Cancel buttons.
		addButton(Box.createRigidArea(new Dimension(5, 0)));
		addButton(searchButton);
		addButton(cancelButton);

		// Enter triggers Search and Escape triggers Cancel anywhere in the dialog. keyTyped()
		// handles the same keys for the field and the check boxes.
		addKeyboardAction(searchButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

		// The content and buttons must be complete before showDialog() below displays the dialog.
		initContent();

        showDialog();
	}

	/**
	 * initialize the content of the dialog
	 */
	public void initContent ()
	{     

		Border matteBorder1 = new MatteBorder(0, 0, 1, 0, Color.white);
		Border matteBorder2 = new MatteBorder(0, 0, 1, 0, Color.gray);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(westLabel, BorderLayout.WEST);

        JLabel tempLabel = new JLabel("Search Query:");
        tempLabel.setBounds(25, 30, 200, 20);
        tempLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        
        goTermLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        goTermLabel.setBounds(130, 30, 100, 20);
        
        searchField.setBounds(200, 30, 250, 20);
        searchField.addKeyListener(this);
        
        JLabel rulesLabel = new JLabel("Search Rules:");
        rulesLabel.setBounds(25, 95, 200, 20);
        rulesLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        
        caseSensitiveBox = new JCheckBox("Case Sensitive");
        caseSensitiveBox.setBounds(126, 95, 300, 20);
        caseSensitiveBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        caseSensitiveBox.setFocusPainted(false);
        caseSensitiveBox.addKeyListener(this);
        
        matchWholeWordsBox = new JCheckBox("Match Whole Words");
        matchWholeWordsBox.setBounds(126, 118, 300, 20);
        matchWholeWordsBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        matchWholeWordsBox.setFocusPainted(false);
        matchWholeWordsBox.addKeyListener(this);
        
		JPanel center = new JPanel();
		// With a null layout every child needs explicit bounds, and the 500x250 preferred size
		// must enclose them. For example, the search field ends at x 200 + 250 = 450.
		center.setLayout(null);
        center.setPreferredSize(new Dimension(500, 250));
        
        center.add(tempLabel);
        center.add(goTermLabel);
        center.add(searchField);
        center.add(caseSensitiveBox);
        center.add(rulesLabel);
        center.add(matchWholeWordsBox);
        
		mainPanel.add(center, BorderLayout.CENTER);

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		setContent(center);

	}

	/**
	 * closes the window from X without acting as if cancel had been pressed
	 * 
	 * @param e window event
	 */
	protected void processWindowEvent (WindowEvent e)
	{
		// Closing from the title bar leaves searchText as it was: null if Search was never
		// pressed, otherwise the text from the last search.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			dispose();
		}
		super.processWindowEvent(e);
	}

	/**
	 * called upon mouse clicks on the buttons
	 * 
	 * @param e the ActionEvent
	 */
	public void actionPerformed (ActionEvent e)
	{
		// The two checks are independent, and an event comes from at most one of these buttons.
		if (e.getSource() == cancelButton)
		{
			cancel();
		}
		if (e.getSource() == searchButton)
		{
			search();
		}
	}

	/**
	 * store searchtext and close dialog
	 */
	public void search ()
	{
		// searchText holds the text only after Search. cancel() sets it back to null.
		searchText = searchField.getText();
		dispose();
	}

	/**
	 * set searchText to null and close dialog
	 */
	public void cancel ()
	{
		searchText = null;
		dispose();
	}

    /**
     * Reads the field directly, so it returns the typed text even after Cancel or a close from the
     * title bar. Use searchText to tell a search from a cancel.
     */
    public String getSearchText()
    {
        return searchField.getText();
    }
    
    public boolean isCaseSensitive()
    {
        return caseSensitiveBox.isSelected();
    }
    
    public boolean isMatchWholeWords()
    {
        return matchWholeWordsBox.isSelected();
    }

	/**
	 * called when a character is typed into the text field or one of the check boxes of the dialog
	 * 
	 * @param e the key event containing information
	 */
	public synchronized void keyTyped (KeyEvent e)
	{
		// Enter arrives as '\n' and Escape as character 27, which equals VK_ESCAPE.
		if (e.getKeyChar() == '\n')
		{
			search();
		}

		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			cancel();
		}
	}

	/**
	 * called when a key is pressed in the text field or one of the check boxes of the dialog
	 * 
	 * @param e the key event containing information
	 */
	public void keyPressed (KeyEvent e)
	{

	}

	/**
	 * called when a key is released in the text field or one of the check boxes of the dialog
	 * 
	 * @param e the key event containing information
	 */
	public void keyReleased (KeyEvent e)
	{
	}

}

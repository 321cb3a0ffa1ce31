/*
 * Warns the user before a memory-heavy operation when the heap left to the JVM looks smaller than
 * that operation's estimate, and lets them run it anyway or abort. checkMemory measures the heap
 * and, only on a shortfall, builds this modal dialog, fills its message and details text, then
 * blocks in setVisible until a button hides it again. The private choice field, written by the
 * button handlers, carries the answer back. The details area collapses and expands, resizing the
 * dialog and shifting the button row by the scroll pane's height.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.genesis.InformationPanel;
import at.ixdavan.genome.util.swing.JHyperlink;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MemoryCheckDialog extends JDialog {

    private JLabel messageLabel;
    private JScrollPane detailsScrollPane;
    private JTextArea detailsTextArea;
    private JLabel faqInfoLabel;
    private JHyperlink faqLink;
    private JSeparator separator;
    private JButton detailsButton;
    private JLabel iconLabel;
    private JPanel buttonPanel;
    private JButton abortButton;
    private JButton runAnywayButton;

    
    
    // 0 = run anyway, 2 = abort
    private int choice = 2;
    
    
    
    /**
    * Shows this dialog in an empty frame.
    */    
    public static void main(String[] args) {
        // Builds and shows the dialog on the event dispatch thread; the owning frame itself is
        // never made visible.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                JFrame frame = new JFrame();
                MemoryCheckDialog inst = new MemoryCheckDialog(frame);
                inst.setVisible(true);
            }
        });
    }
    
    public MemoryCheckDialog(JFrame frame){
        // Modal, so the setVisible(true) call in checkMemory does not return until abort or
        // runAnyway hides the dialog.
        super(frame, true);
        initComponents();
    }
    
    private void initComponents() {
        try {
            this.setSize(635, 314);
            // With no layout manager every component sits at the absolute bounds given below,
            // which is why showing or hiding the details has to move the button panel by hand.
            getContentPane().setLayout(null);
            this.setResizable(false);
            {
                buttonPanel = new JPanel();
                getContentPane().add(buttonPanel);
                buttonPanel.setMinimumSize(new java.awt.Dimension(468, 25));
                buttonPanel.setBounds(12, 245, 605, 29);
                buttonPanel.setBackground(getBackground());
                {
	                runAnywayButton = new JButton();
	                buttonPanel.add(runAnywayButton);
	                runAnywayButton.setText("Run anyway");
	                runAnywayButton.setPreferredSize(new java.awt.Dimension(102, 24));
	                runAnywayButton.addActionListener(new ActionListener() {
	                    public void actionPerformed(ActionEvent evt) {
	                    	runAnyway(evt);
	                    }
	                });
                }
                {
	                abortButton = new JButton();
	                buttonPanel.add(abortButton);
	                abortButton.setText("Abort");
	                abortButton.setPreferredSize(new java.awt.Dimension(104, 24));
	                abortButton.setFont(new java.awt.Font("Tahoma",1,11));
	                abortButton.addActionListener(new ActionListener() {
	                    public void actionPerformed(ActionEvent evt) {
	                        abort(evt);
	                    }
	                });
                }
            }
            {
                detailsScrollPane = new JScrollPane();
                getContentPane().add(detailsScrollPane);
                detailsScrollPane.setBounds(12, 115, 602, 127);
                {
                    detailsTextArea = new JTextArea();
                    detailsScrollPane.setViewportView(detailsTextArea);
                    detailsTextArea.setEditable(false);
                    detailsTextArea.setPreferredSize(new Dimension(466, 125));
                    detailsTextArea.setFont(new java.awt.Font("Courier New",0,12));
                }
            }
            {
                messageLabel = new JLabel();
                getContentPane().add(messageLabel);
                messageLabel.setText("There seems to be not enough free memory to perform this operation!");
                messageLabel.setVerticalAlignment(SwingConstants.TOP);
                messageLabel.setVerticalTextPosition(SwingConstants.TOP);
                messageLabel.setBounds(98, 11, 516, 39);
            }
            {
                separator = new JSeparator();
                getContentPane().add(separator);
                separator.setBounds(12, 106, 602, 8);
            }
            {
                iconLabel = new JLabel(new ImageIcon(InformationPanel.class.getResource("/at/ixdavan/genome/genesis/images/error_small.gif")));
                getContentPane().add(iconLabel);
                iconLabel.setBounds(10, 11, 75, 75);
            }
            {
            	faqInfoLabel = new JLabel();
                getContentPane().add(faqInfoLabel);
                faqInfoLabel.setBounds(98, 50, 432, 36);
                faqInfoLabel.setText("<html>To learn more about how to increase system memory in Genesis please visit our FAQ under:</html>");
                faqInfoLabel.setVerticalAlignment(SwingConstants.TOP);
            }
            {
                detailsButton = new JButton();
                getContentPane().add(detailsButton);
                detailsButton.setText("Details >>");
                detailsButton.setBounds(525, 79, 90, 24);
                detailsButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        toggleDetails(evt);
                    }
                });
            }
            {
                faqLink = new JHyperlink("http://genesis.example/genesisclient/genesisclient_faq.shtml", "http://genesis.example/genesisclient/genesisclient_faq.shtml");
                getContentPane().add(faqLink);
                faqLink.setBounds(98, 86, 432, 17);
                faqLink.setParentComponent(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts collapsed: the 314-pixel-high dialog shrinks by the scroll pane's 127 pixels to
        // 187, and the button panel moves up from y 245 to y 118.
        setDetailsVisible(false);
    }
    
    private void toggleDetails(ActionEvent evt) {
    	setDetailsVisible(!detailsScrollPane.isVisible());
    }

    /**
     * Each call shifts the dialog height and button panel by the full scroll pane height in the
     * requested direction without checking the current state, so callers alternate the flag as
     * toggleDetails does.
     */
    private void setDetailsVisible(boolean detailsVisible) {
    	Dimension curSize = this.getSize();
    	// The hidden scroll pane keeps its 127-pixel size, so collapsing and expanding use the
    	// same amount.
    	int scrollHeight = (int)detailsScrollPane.getSize().getHeight();
    	Rectangle bounds = buttonPanel.getBounds();

		if (!detailsVisible) {
    		this.setSize(new Dimension((int)curSize.getWidth(), (int)curSize.getHeight()-scrollHeight));
    		detailsScrollPane.setVisible(false);
    		buttonPanel.setBounds((int)bounds.getX(), (int)bounds.getY()-scrollHeight, (int)bounds.getWidth(), (int)bounds.getHeight());
    		detailsButton.setText("Details >>");
		} else {
    		this.setSize(new Dimension((int)curSize.getWidth(), (int)curSize.getHeight()+scrollHeight));
    		detailsScrollPane.setVisible(true);
    		detailsButton.setText("<< Details");
    		buttonPanel.setBounds((int)bounds.getX(), (int)bounds.getY()+scrollHeight, (int)bounds.getWidth(), (int)bounds.getHeight());
		}
    	this.repaint();
    	this.validate();
	}

	/**
	 * Returns true when the estimate fits or the user picks Run anyway, false on Abort; only the
	 * shortfall case shows any window.
	 */
	public static boolean checkMemory(MemoryConsumer consumer) {
    	boolean result = true;
        
        // perform garbage collection so that you have a conservative estimate
        System.gc();
        
        long maxMemory = Runtime.getRuntime().maxMemory(); 
        long estimatedOperationMemory = consumer.getRequiredMemory();
        // Memory still obtainable is the maximum heap minus what is in use now (total minus free),
        // e.g. max 1000, total 600, free 200 gives 1000 - 400 = 600.
        long freeMemory = maxMemory - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());

        // and create a pattern for the output
        int longestLength = Math.max(new Long(maxMemory).toString().length(), new Long(estimatedOperationMemory).toString().length());
        // The widest of the three numbers sets the column width used to right-align them in the
        // details text.
        longestLength = Math.max(longestLength, new Long(freeMemory).toString().length());
        
        // Only a strict shortfall opens the dialog; an estimate equal to the free memory passes.
        if (freeMemory < estimatedOperationMemory) {
        	// The message label text is wrapped in html so the br tag breaks the line before the
        	// operation description.
        	MemoryCheckDialog memFrame = new MemoryCheckDialog(consumer.getParentFrame());
        	memFrame.messageLabel.setText("<html>There seems to be not enough free memory to perform this operation: <br>" 
        			+ consumer.getDescriptionOfOperation(false)+"</html>");

        	String details = "";
        	details += "Performing:  "+consumer.getDescriptionOfOperation(true)+"\n\n";

    		String whiteSpaceForPadding = "                       ";
        	// Each number gets leading spaces up to longestLength so the three columns line up,
        	// e.g. 512 next to a four-digit maximum of 1024 gets one space.
        	details += "Free memory:             "+whiteSpaceForPadding.substring(0,longestLength-new Long(freeMemory).toString().length())+freeMemory+" bytes\n";
        	details += "Estimated required:      "+whiteSpaceForPadding.substring(0,longestLength-new Long(estimatedOperationMemory).toString().length())+estimatedOperationMemory+" bytes\n";
        	details += "Total memory in system:  "+whiteSpaceForPadding.substring(0,longestLength-new Long(maxMemory).toString().length())+maxMemory+" bytes\n";

        	memFrame.setLocationRelativeTo(consumer.getParentFrame());
        	memFrame.detailsTextArea.setText(details);
        	// Blocks here because the dialog is modal; execution resumes once a button handler has
        	// set choice and hidden the window.
        	memFrame.setVisible(true);
        	// The window resources are released, but the choice field stays readable on the
        	// object.
        	memFrame.dispose();

        	// choice keeps its initial 2 unless Run anyway was pressed, so closing the dialog
        	// through its window frame counts as an abort.
        	if (memFrame.choice == 0)
        		result = true;
        	else 
        		result = false;
        }
        return result;
    }
	
	/**
	 * choice is set before hiding, because hiding releases the blocked setVisible in checkMemory,
	 * which then reads it.
	 */
	private void abort(ActionEvent evt) {
		choice = 2;
		setVisible(false);
	}

	/**
	 * Same order as abort: record 0 first, then hide so checkMemory sees the new value.
	 */
	private void runAnyway(ActionEvent evt) {
		choice = 0;
		setVisible(false);
	}

}

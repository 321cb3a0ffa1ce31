/*
 * Collects a feedback text, an optional e-mail address and attachment choices, and sends them to
 * the feedback service. On Ok, actionPerformed builds a FeedbackReport from several sources: the
 * form fields, an optional main-frame screenshot, an off-screen rendering of InformationPanel, the
 * optional dataset file, the stored throwable and the license user ID. It then submits the report
 * on a new thread and disposes the dialog at once. The outcome of the submission appears through
 * ProgramProperties' status message, not in this dialog. The throwable must be stored before
 * buildLayout runs, because the layout reads it.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.feedback.FeedbackReport;
import at.ixdavan.genome.genesis.feedback.SubmitFeedbackClient;
import at.ixdavan.genome.util.FileUtils;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;

import jlk.LicenseHandler;

@SuppressWarnings("serial")
public class SubmitFeedbackDialog extends GenesisDialog implements ActionListener
{   
    private JCheckBox optionCheckBox;
    
    private JButton cancelButton = new JButton("Cancel");
    
    private JButton okButton = new JButton("Ok");
    
    private JCheckBox screenshotBox = new JCheckBox("Attach screenshot");
    
    private JCheckBox datasetBox = new JCheckBox("Attach dataset");
    
    private JCheckBox sysinfoBox = new JCheckBox("Attach system information");
    
    private JLabel statusLabel = new JLabel("");
    
    private Font boldFont = new Font("Dialog", Font.BOLD, 11);
    private Font plainFont = new Font("Dialog", Font.PLAIN, 11);

    private Frame owner;

    /**
     * Stays 0, matching neither constant, until Ok or Cancel is pressed.
     */
    private int result;

    public static final int RESULT_OK = 1;

    public static final int RESULT_CANCEL = -1;

    private JTextArea descriptionArea = new JTextArea();
    
    private JTextField emailField = new JTextField();
    
    /**
     * Null when opened as plain feedback. Otherwise its class and message are shown in red above
     * the description, and it is attached to the report.
     */
    private Throwable throwable = null;

    public SubmitFeedbackDialog(Frame owner)
    {
        // A null throwable means no error line is shown and none is sent.
        this(owner, null);
    }
    
    public SubmitFeedbackDialog(Frame owner, Throwable t)
    {
        super(owner);
        this.owner = owner;
        setTitle("Genesis Feedback");
        setHeadLineText("Report a problem");
        setSubHeadLineText("Report a problem or submit feedback on Genesis");
        
        setHeadLineIcon(new ImageIcon(SubmitFeedbackDialog.class.getResource("/at/ixdavan/genome/genesis/images/rescuering50.png")));
        
        setPreferredSize(new Dimension(520, 600));

        // listen to ok/cancel buttons
        okButton.addActionListener(this);
        // The Ok button is taken out of focus traversal; Enter still reaches it through the
        // keyboard action added below.
        okButton.setFocusable(false);
        cancelButton.addActionListener(this);
        // This binding fires actionPerformed with cancelButton as the source whenever Escape is
        // pressed anywhere in the focused window.
        cancelButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // A 5-pixel rigid area is added ahead of the buttons to space them off.
        addButton(Box.createRigidArea(new Dimension(5,0)));
        addButton(okButton);
        addButton(cancelButton);
        addKeyboardAction(okButton, KeyEvent.VK_ENTER);
        addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);
        
        // Must precede buildLayout, which decides from this field whether to add the error label
        // and where the description area starts.
        this.throwable = t;
        buildLayout();

        showDialog();
    }

    /**
     * Stacks the form with a SpringLayout. Each component's edges are tied either to the panel or
     * to the component above it, so a taller element pushes everything below it down. The order
     * from top is: prompt, heading, optional error line, description, e-mail prompt, e-mail row,
     * attachment text, check boxes, status label.
     */
    private void buildLayout()
    {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(500, 300));

        JLabel ftypeLabel = new JLabel("Feedback or problem description");
        ftypeLabel.setFont(boldFont);

        ButtonGroup ftypeButtonGroup = new ButtonGroup();

        // Constraints can be registered before setLayout because they are stored in the
        // SpringLayout object itself, not in the panel.
        SpringLayout springLayout = new SpringLayout();
        // The heading is pinned between 40 and 60 pixels below the panel top, a fixed 20-pixel
        // row, with 15 pixels of inset on each side.
        springLayout.putConstraint(SpringLayout.NORTH, ftypeLabel, 40, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, ftypeLabel, 15, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, ftypeLabel, 60, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, ftypeLabel, -15, SpringLayout.EAST, panel);
        
        panel.setLayout(springLayout);

        JTextArea promptText = new JTextArea();
        promptText.setFocusable(false);
        
        springLayout.putConstraint(SpringLayout.NORTH, promptText, 5, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.WEST, promptText, 10, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, promptText, 45, SpringLayout.NORTH, panel);
        springLayout.putConstraint(SpringLayout.EAST, promptText, -10, SpringLayout.EAST, panel);

        promptText.setWrapStyleWord(true);
        promptText.setLineWrap(true);
        promptText
                .setText("If you are experiencing problems with Genesis or have suggestions for improvements or additional features, please use" +
                         " the form below to let us know!");
        promptText.setFont(plainFont);
        promptText.setOpaque(false);
        
        panel.add(promptText);
        panel.add(ftypeLabel);
        
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // Components added after this call still appear, because they go into the same panel
        // object.
        setContent(panel);
        
        descriptionArea.setFont(new Font("Serif", Font.PLAIN, 12));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setMargin(new Insets(5, 10, 5, 10));
        
        JScrollPane descriptionPane = new JScrollPane();
        descriptionPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descriptionPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        descriptionPane.setViewportView(descriptionArea);
        // Only the horizontal edges are fixed here; the vertical edges wait until after the
        // throwable check further down.
        springLayout.putConstraint(SpringLayout.WEST, descriptionPane, 10, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.EAST, descriptionPane, -10, SpringLayout.EAST, panel);
        panel.add(descriptionPane);
        
        JTextArea emailPrompt = new JTextArea();
        emailPrompt.setFocusable(false);
        // Anchored to the bottom of the description pane, 10 to 25 pixels below it, so it moves
        // with the description's height.
        springLayout.putConstraint(SpringLayout.NORTH, emailPrompt, 10, SpringLayout.SOUTH, descriptionPane);
        springLayout.putConstraint(SpringLayout.WEST, emailPrompt, 0, SpringLayout.WEST, promptText);
        springLayout.putConstraint(SpringLayout.SOUTH, emailPrompt, 25, SpringLayout.SOUTH, descriptionPane);
        springLayout.putConstraint(SpringLayout.EAST, emailPrompt, 0, SpringLayout.EAST, promptText);
        emailPrompt.setWrapStyleWord(true);
        emailPrompt
                .setText("If you want to receive a response from us, please provide a valid E-Mail address.");
        emailPrompt.setOpaque(false);
        emailPrompt.setLineWrap(true);
        emailPrompt.setFont(plainFont);
        
        panel.add(emailPrompt);
        
        JLabel emailLabel = new JLabel("E-Mail:");
        springLayout.putConstraint(SpringLayout.NORTH, emailLabel, 5, SpringLayout.SOUTH, emailPrompt);
        springLayout.putConstraint(SpringLayout.WEST, emailLabel, 0, SpringLayout.WEST, ftypeLabel);
        springLayout.putConstraint(SpringLayout.SOUTH, emailLabel, 25, SpringLayout.SOUTH, emailPrompt);
        springLayout.putConstraint(SpringLayout.EAST, emailLabel, 415, SpringLayout.WEST, panel);
        emailLabel.setFont(boldFont);
        
        panel.add(emailLabel);

        // The field spans x 80 to 280 and shares the label's top and bottom. The "(optional)" hint
        // then starts 15 pixels to the right of the field.
        springLayout.putConstraint(SpringLayout.NORTH, emailField, 0, SpringLayout.NORTH, emailLabel);
        springLayout.putConstraint(SpringLayout.WEST, emailField, 80, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, emailField, 0, SpringLayout.SOUTH, emailLabel);
        springLayout.putConstraint(SpringLayout.EAST, emailField, 280, SpringLayout.WEST, panel);

        panel.add(emailField);
        
        JLabel emailHintLabel = new JLabel("(optional)");
        springLayout.putConstraint(SpringLayout.NORTH, emailHintLabel, 0, SpringLayout.NORTH, emailLabel);
        springLayout.putConstraint(SpringLayout.WEST, emailHintLabel, 15, SpringLayout.EAST, emailField);
        springLayout.putConstraint(SpringLayout.SOUTH, emailHintLabel, 0, SpringLayout.SOUTH, emailLabel);
        springLayout.putConstraint(SpringLayout.EAST, emailHintLabel, 0, SpringLayout.EAST, panel);
        emailHintLabel.setFont(plainFont);
        
        panel.add(emailHintLabel);

        JTextArea attachLabel = new JTextArea();
        springLayout.putConstraint(SpringLayout.NORTH, attachLabel, 5, SpringLayout.SOUTH, emailLabel);
        springLayout.putConstraint(SpringLayout.WEST, attachLabel, 0, SpringLayout.WEST, promptText);
        springLayout.putConstraint(SpringLayout.SOUTH, attachLabel, 35, SpringLayout.SOUTH, emailLabel);
        springLayout.putConstraint(SpringLayout.EAST, attachLabel, 0, SpringLayout.EAST, promptText);
        attachLabel.setWrapStyleWord(true);
        attachLabel.setFocusable(false);
        attachLabel
                .setText("Any additional information can help us troubleshoot your problem. Please consider allowing Genesis to submit a screenshot or even your dataset.");
        attachLabel.setOpaque(false);
        attachLabel.setLineWrap(true);
        attachLabel.setFont(plainFont);
        
        panel.add(attachLabel);
        
        // System information is the only attachment ticked by default; screenshot and dataset
        // start unticked.
        sysinfoBox.setSelected(true);
        springLayout.putConstraint(SpringLayout.NORTH, sysinfoBox, 5, SpringLayout.SOUTH, attachLabel);
        springLayout.putConstraint(SpringLayout.WEST, sysinfoBox, 12, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, sysinfoBox, 25, SpringLayout.SOUTH, attachLabel);
        springLayout.putConstraint(SpringLayout.EAST, sysinfoBox, 212, SpringLayout.WEST, panel);
        sysinfoBox.setFont(boldFont);
        
        panel.add(sysinfoBox);
        
        springLayout.putConstraint(SpringLayout.NORTH, screenshotBox, 0, SpringLayout.SOUTH, sysinfoBox);
        springLayout.putConstraint(SpringLayout.WEST, screenshotBox, 12, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, screenshotBox, 20, SpringLayout.SOUTH, sysinfoBox);
        springLayout.putConstraint(SpringLayout.EAST, screenshotBox, 212, SpringLayout.WEST, panel);
        screenshotBox.setFont(boldFont);
        
        panel.add(screenshotBox);
        
        // The dataset box is added only when the main frame has a dataset path. Otherwise the box
        // can never be ticked, so actionPerformed reads the path only when it was non-null here.
        if(ProgramProperties.getInstance().getMainFrame().dataSetPath != null)
        {
            String filename = FileUtils.getFileName(ProgramProperties.getInstance().getMainFrame().dataSetPath);
            datasetBox.setText(datasetBox.getText() + " (" + filename + ")");
            springLayout.putConstraint(SpringLayout.NORTH, datasetBox, 0, SpringLayout.SOUTH, screenshotBox);
            springLayout.putConstraint(SpringLayout.WEST, datasetBox, 12, SpringLayout.WEST, panel);
            springLayout.putConstraint(SpringLayout.SOUTH, datasetBox, 20, SpringLayout.SOUTH, screenshotBox);
            springLayout.putConstraint(SpringLayout.EAST, datasetBox, 10, SpringLayout.EAST, panel);
            datasetBox.setFont(boldFont);
            
            panel.add(datasetBox);
        }

        // Picks the component the description hangs under: the heading normally, or the error line
        // when a throwable exists.
        JLabel upperElement = ftypeLabel;
        
        if(throwable != null)
        {
            // String concatenation turns a null message into the text "null" rather than failing.
            JLabel throwableLabel = new JLabel(throwable.getClass().getName() + ": " + throwable.getMessage() + " (stack trace included in report)");
            throwableLabel.setForeground(new Color(220, 20, 60));
            throwableLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
            springLayout.putConstraint(SpringLayout.NORTH, throwableLabel, 0, SpringLayout.SOUTH, ftypeLabel);
            springLayout.putConstraint(SpringLayout.WEST, throwableLabel, 0, SpringLayout.WEST, ftypeLabel);
            springLayout.putConstraint(SpringLayout.SOUTH, throwableLabel, 15, SpringLayout.SOUTH, ftypeLabel);
            springLayout.putConstraint(SpringLayout.EAST, throwableLabel, 0, SpringLayout.EAST, panel);
            
            panel.add(throwableLabel);
            
            upperElement = throwableLabel;
        }
        
        // North at bottom plus 5 and south at bottom plus 200 gives the description a height of
        // 195 pixels in either case.
        springLayout.putConstraint(SpringLayout.NORTH, descriptionPane, 5, SpringLayout.SOUTH, upperElement);
        springLayout.putConstraint(SpringLayout.SOUTH, descriptionPane, 200, SpringLayout.SOUTH, upperElement);
        
        statusLabel.setForeground(new Color(220, 20, 60));
        statusLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
        springLayout.putConstraint(SpringLayout.NORTH, statusLabel, 0, SpringLayout.SOUTH, datasetBox);
        springLayout.putConstraint(SpringLayout.WEST, statusLabel, 12, SpringLayout.WEST, panel);
        springLayout.putConstraint(SpringLayout.SOUTH, statusLabel, 20, SpringLayout.SOUTH, datasetBox);
        springLayout.putConstraint(SpringLayout.EAST, statusLabel, 212, SpringLayout.WEST, panel);
        panel.add(statusLabel);
    }

    /**
     * Cancel records RESULT_CANCEL and closes. Ok collects the attachments on the calling thread,
     * hands the finished report to a background thread, and closes without waiting for the
     * submission.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == cancelButton)
        {
            result = RESULT_CANCEL;
            dispose();
        }
        
        if (ae.getSource() == okButton)
        {
            result = RESULT_OK;
            
            BufferedImage screenshot = null;
            // When the box is unticked the screenshot stays null and is passed to the report as
            // null.
            if(screenshotBox.isSelected())
                screenshot = ProgramProperties.getInstance().getMainFrame().getScreenshot();
            
            BufferedImage sysinfoScreenshot = null;
            if(sysinfoBox.isSelected())
            {
                // The system-information panel is never shown on screen; it is painted straight
                // into an 800x600 image instead. setSize is needed because a component that was
                // never laid out has a zero size.
                sysinfoScreenshot = new BufferedImage(800,600, BufferedImage.TYPE_3BYTE_BGR);
                InformationPanel sysinfoPanel = new InformationPanel();
                sysinfoPanel.setSize(new Dimension(800,600));
                sysinfoPanel.paint(sysinfoScreenshot.getGraphics());
            }
            
            // Declared final so the anonymous thread below can capture it.
            final FeedbackReport report = new FeedbackReport();
            
            if(datasetBox.isSelected())
                report.setDatafile(new File(ProgramProperties.getInstance().getMainFrame().dataSetPath));
            
            report.setEmail(emailField.getText());
            report.setScreenshot(screenshot);
            report.setSysinfoScreenshot(sysinfoScreenshot);
            report.setText(descriptionArea.getText());
            report.setThrowable(throwable);
            report.setUid(LicenseHandler.getUserID());
            
            // submitFeedback runs off the event thread, so the window closes right away instead of
            // waiting for the service to answer.
            new Thread()
            {
                public void run()
                {
                    String message = " ";
                    ImageIcon icon = null;
                    // Each named outcome has its own text and icon, and default catches any other
                    // value. Every branch overwrites the initial message and icon.
                    switch(SubmitFeedbackClient.getInstance().submitFeedback(report))
                    {
                        case CONNECTION_ERROR:
                            message = "Unable to contact the Genesis feedback service. Are you connected to the internet?";
                            icon = new ImageIcon(SubmitFeedbackDialog.class.getResource("/at/ixdavan/genome/genesis/images/cross16.png"));
                            break;
                            
                        case SERVER_ERROR:
                            message = "The Genesis feedback service is currently unavailable. Please try again later.";
                            icon = new ImageIcon(SubmitFeedbackDialog.class.getResource("/at/ixdavan/genome/genesis/images/warn16.png"));
                            break;
                            
                        case SUCCESS:
                            message = "Your report has been received! Thank you for contacting us!";
                            icon = new ImageIcon(SubmitFeedbackDialog.class.getResource("/at/ixdavan/genome/genesis/images/tick16.png"));
                            break;
                            
                        default:
                            message = "An error occurred submitting your request. Please contact support@feedback.example!";
                            icon = new ImageIcon(SubmitFeedbackDialog.class.getResource("/at/ixdavan/genome/genesis/images/cross16.png"));
                            break;
                    };
                    
                    // The outcome text and icon go to the program-wide status display, because
                    // this dialog has already been disposed by now.
                    ProgramProperties.getInstance().showStatusMessage(message, icon, 5000L, true);
                }
            }.start();

            // Disposing is safe here because the thread uses only the already-built report, not
            // the dialog's widgets.
            dispose();
        }

    }

    /**
     * Returns RESULT_OK, RESULT_CANCEL, or 0 if neither button was used.
     */
    public int getResult()
    {
        return result;
    }
}

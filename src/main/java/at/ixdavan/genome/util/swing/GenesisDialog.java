/*
 * Builds a modal dialog in three stacked areas: a white header with a headline, a subheadline and
 * an icon on the right; a content panel that callers fill through setContent; and a right-aligned
 * row of buttons. Callers add approve and cancel buttons, which also bind Enter and Escape for the
 * whole window. They then call showDialog, which packs the dialog, centers it and blocks until it
 * is disposed. actionPerformed stores RESULT_APPROVE or RESULT_CANCEL in result before disposing,
 * and showDialog returns that field. Closing the window any other way returns whatever result
 * already held, which is 0 for a new dialog.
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
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

public class GenesisDialog extends JDialog implements ActionListener
{

  public static final int RESULT_APPROVE = 1;

  public static final int RESULT_CANCEL = -1;

  private JLabel iconLabel = new JLabel();

  private JLabel headLineLabel = new JLabel();

  private JLabel subHeadLineLabel = new JLabel();

  private JPanel headerPanel = new JPanel();

  private JPanel mainPanel = new JPanel();

  private JPanel buttonPanel = new JPanel();

  private JPanel contentPanel;

  private JButton cancelButton;

  private JButton approveButton;

  private Font headLineFont = new java.awt.Font("Dialog", Font.BOLD, 11);

  protected int result;

  public GenesisDialog(Frame owner)
  {
    super(owner);

    this.setResizable(true);
    // Window events must be enabled so that processWindowEvent below sees close requests.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.setModal(true);

    ImageIcon icon = new ImageIcon(GenesisDialog.class.getResource(
        "/at/ixdavan/genome/genesis/images/Wizard-01.png"));

    this.iconLabel.setIcon(icon);
    this.iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    MatteBorder whiteMatteBorder = new MatteBorder(0, 0, 1, 0, Color.white);
    MatteBorder grayMatteBorder = new MatteBorder(0, 0, 1, 0, Color.gray);

    CompoundBorder compoundBorder = new CompoundBorder(whiteMatteBorder,
        grayMatteBorder);

    this.mainPanel.setLayout(new BorderLayout());
    this.mainPanel.setBorder(compoundBorder);

    // Only the 70-pixel height counts, because the NORTH region of BorderLayout stretches the
    // header to the dialog's full width.
    this.headerPanel.setPreferredSize(new Dimension(1, 70));
    this.headerPanel.setBackground(Color.white);
    this.headerPanel.setBorder(compoundBorder);

    this.headerPanel.setLayout(new BorderLayout());

    this.headerPanel.add(this.iconLabel, BorderLayout.EAST);

    JPanel labelsPanel = new JPanel();
    // With a null layout the labels sit at their fixed bounds: the headline at x 15, and the
    // subheadline indented to x 25 just below it.
    labelsPanel.setLayout(null);
    labelsPanel.setBackground(Color.white);

    this.headLineLabel.setFont(headLineFont);
    this.headLineLabel.setBounds(new Rectangle(15, 10, 300, 20));
    this.headLineLabel.setText("Headline Label");

    this.subHeadLineLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    this.subHeadLineLabel.setBounds(new Rectangle(25, 30, 500, 20));
    this.subHeadLineLabel.setText("Sub Headline Label");

    labelsPanel.add(this.headLineLabel);
    labelsPanel.add(this.subHeadLineLabel);
    this.headerPanel.add(labelsPanel, BorderLayout.CENTER);

    // The content panel turns on text antialiasing before its normal painting.
    this.contentPanel = new JPanel()
    {
      protected void paintComponent(Graphics g)
      {
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        super.paintComponent(g);
      }
    };

    this.contentPanel.setLayout(new BorderLayout());
    this.mainPanel.add(this.contentPanel, BorderLayout.CENTER);

    // The panel uses JPanel's default FlowLayout, which the cast below relies on; a zero
    // horizontal gap and 8 pixels of right padding keep the buttons close together.
    this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 8));
    ((FlowLayout) this.buttonPanel.getLayout()).setHgap(0);

    // The empty filler in the center takes up the spare width, which pushes the button panel to
    // the right edge.
    JPanel borderPanel = new JPanel();
    borderPanel.setLayout(new BorderLayout());
    borderPanel.add(new JPanel(), BorderLayout.CENTER);
    borderPanel.add(this.buttonPanel, BorderLayout.EAST);

    this.getContentPane().add(this.headerPanel, BorderLayout.NORTH);
    this.getContentPane().add(this.mainPanel, BorderLayout.CENTER);
    this.getContentPane().add(borderPanel, BorderLayout.SOUTH);

  }

  public void addApproveButton(String text)
  {
    this.approveButton = new JButton(text);
    this.approveButton.addActionListener(this);
    // With WHEN_IN_FOCUSED_WINDOW, Enter anywhere in the dialog fires actionPerformed with this
    // button as its source, just like a click.
    this.approveButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    addButton(this.approveButton);
  }

  public void addCancelButton(String text)
  {
    this.cancelButton = new JButton(text);
    this.cancelButton.addActionListener(this);
    this.cancelButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(
        KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    addButton(this.cancelButton);
  }

  /**
   * These overloads can bind a key to any button, but actionPerformed reacts only when the source
   * is the approve or cancel button.
   */
  public void addKeyboardAction(JButton button, int keyStroke)
  {
    button.registerKeyboardAction(this, KeyStroke.getKeyStroke(keyStroke, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public void addKeyboardAction(JButton button, int keyStroke, int modifier)
  {
    button.registerKeyboardAction(this, KeyStroke.getKeyStroke(keyStroke,
        modifier), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public int showDialog()
  {
    // Packing first gives the real size used for centering: a 400x300 dialog on a 1920x1080 screen
    // lands at (760, 390).
    this.pack();

    Dimension d = this.getSize();
    Dimension s = Toolkit.getDefaultToolkit().getScreenSize();

    this.setLocation( (s.width - d.width) / 2, (s.height - d.height) / 2);
    this.setVisible(true);

    // This line runs only after the modal dialog has been hidden or disposed.
    return this.result;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Each branch sets result before dispose, so the value is in place when showDialog resumes.
    if (e.getSource() == this.approveButton)
    {
      this.result = RESULT_APPROVE;
      this.dispose();
    }

    if (e.getSource() == this.cancelButton)
    {
      this.result = RESULT_CANCEL;
      this.dispose();
    }
  }

  public void setHeadLineText(String headLineText)
  {
    this.headLineLabel.setText(headLineText);
  }

  public void setHeadLineIcon(ImageIcon headLineIcon)
  {
    this.iconLabel.setIcon(headLineIcon);
  }

  /**
   * This replaces the default header height of 70 set in the constructor.
   */
  public void setHeadLineSize(Dimension headLineSize)
  {
    this.headerPanel.setPreferredSize(headLineSize);
  }

  public void setHeadLineIconBorder(Border headLineIconBorder)
  {
    this.iconLabel.setBorder(headLineIconBorder);
  }

  public void setSubHeadLineText(String subHeadLineText)
  {
    this.subHeadLineLabel.setText(subHeadLineText);
  }

  // adds a component to the button panel, using the headline font
  public void addButton(Component comp)
  {
    // Buttons share the bold headline font and appear in the row in the order they are added.
    comp.setFont(headLineFont);
    this.buttonPanel.add(comp);
  }

  public void setContent(JComponent component)
  {
    this.contentPanel.add(component, BorderLayout.CENTER);
  }

  /**
   * This removes everything added through setContent, so the dialog can be given new content.
   */
  public void clean()
  {
    this.contentPanel.removeAll();
  }

  protected void processWindowEvent(WindowEvent evt)
  {
    // Disposing on a close request ends the modal wait without setting result.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING)
    {
      this.dispose();
    }

    super.processWindowEvent(evt);
  }

}

/*
 * Shows a modal dialog that lists the given elements and lets the user pick exactly one, then
 * sorts the expression matrix by the column at the picked position. The constructor builds the
 * whole UI and ends by calling showDialog(). Apply and Cancel both go through actionPerformed. The
 * outcome is left in the public confirmed and selectedIndex fields for the caller to read. Apply
 * with nothing selected shows an error and keeps the dialog open.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.GenesisLabel;
import at.ixdavan.genome.util.swing.MessageDialog;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class SortDialogList extends GenesisDialog implements ActionListener
{
    public JButton applyButton = new JButton("Apply");

    private JButton cancelButton = new JButton("Cancel");

    private JList elementList;

    private JLabel iconLabel = new JLabel();

    private GenesisLabel headerLabel = new GenesisLabel("   " + "Sort by expression value", true, 10);

    private JPanel buttonPanel = new JPanel();

    private JPanel contentPanel;

    private ExpressionMatrix expressionMatrix;

    private JTextField firstField = new JTextField();

    private JTextField secondField = new JTextField();

    /**
     * Set true only after a successful Apply; Cancel sets it false, and closing the window leaves
     * the initial false.
     */
    public boolean confirmed = false;

    /**
     * Holds the list position chosen on Apply, or -1 if nothing was chosen. The position is passed
     * straight to sortByColumn, so element i of the constructor's vector must describe matrix
     * column i.
     */
    public int selectedIndex = -1;

    private Frame owner;

    public SortDialogList(Frame owner, final ExpressionMatrix expressionMatrix, final Vector elements)
    {
        super(owner);

        setHeadLineText("Sorting");
        setSubHeadLineText("Specify the parameters for the gene sorting");

        this.owner = owner;

        setResizable(true);

        // Window events are enabled here so that processWindowEvent below receives WINDOW_CLOSING
        // even though no WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setModal(true);

        this.expressionMatrix = expressionMatrix;

        ImageIcon icon = new ImageIcon(SortDialogList.class.getResource("/at/ixdavan/genome/genesis/images/Sort.png"));
        iconLabel.setIcon(icon);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(iconLabel, BorderLayout.WEST);

        headerLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        headerLabel.setForeground(Color.white);
        // Absolute bounds are needed because the panel that holds this label uses a null layout.
        // The header sits at y 10 and the list at y 50 with height 180, which fits inside the
        // panel's preferred height of 230.
        headerLabel.setBounds(0, 10, 300, 25);

        DefaultListModel model = new DefaultListModel();

        // Each entry is padded with one space on both sides for display only; Apply reads the
        // index, not the text. Any element that is not a String throws ClassCastException at this
        // cast.
        for (int i = 0; i < elements.size(); i++)
            model.addElement(" " + (String) elements.get(i) + " ");

        elementList = new JList(model);
        elementList.setSelectionBackground(new Color(49, 106, 197));
        elementList.setSelectionForeground(Color.white);
        // Single selection guarantees getSelectedIndex names exactly one column, or -1 when none
        // is chosen.
        elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane pane = new JScrollPane();
        pane.setViewportView(elementList);
        pane.setBounds(0, 50, 300, 180);

        JPanel panel = new JPanel()
        {
            // The text antialiasing hint is set before the default painting so the panel's own
            // drawing already uses it.
            protected void paintComponent(Graphics gr)
            {
                Graphics2D g2d = (Graphics2D) gr;
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                super.paintComponent(gr);
            }
        };
        panel.setLayout(null);
        // Non-opaque, so the surrounding content panel shows through the null-layout area.
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(320, 230));

        panel.add(headerLabel);
        panel.add(pane);

        contentPanel.add(panel, BorderLayout.CENTER);

        applyButton.setFocusPainted(false);
        applyButton.addActionListener(this);
        cancelButton.setFocusPainted(false);
        cancelButton.addActionListener(this);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(applyButton, BorderLayout.CENTER);
        buttonPanel.add(cancelButton, BorderLayout.EAST);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        addButton(applyButton);
        addButton(cancelButton);
        addKeyboardAction(applyButton, KeyEvent.VK_ENTER);
        addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

        setContent(contentPanel);

        showDialog();
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // Closing disposes without touching confirmed, so it stays false. The super call still
        // runs so the default window handling is kept.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            dispose();
        super.processWindowEvent(e);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }
        if (ae.getSource() == applyButton)
        {
            // The index is stored before validation, so after a failed Apply selectedIndex is -1
            // and confirmed remains false.
            selectedIndex = elementList.getSelectedIndex();
            if (selectedIndex < 0)
            {
                new MessageDialog(owner, "No element selected!", "Input Error", "Error", 10);

                return;
            }

            // The sort happens before fireMatrixChanged so that listeners reacting to the change
            // already see the reordered matrix.
            expressionMatrix.sortByColumn(selectedIndex);
            confirmed = true;

            expressionMatrix.fireMatrixChanged(20);
            dispose();
        }
    }
}

/*
 * Collects the parameters for importing an alignment: an input directory, a RefSeq file, an
 * alignment name and whether to create indices. The constructor wires the Ok and Cancel buttons
 * and builds a fixed-layout form. On Ok, actionPerformed validates the fields, sets the inherited
 * result and disposes the dialog. The two Choose buttons open file choosers that write the chosen
 * path back into their text fields. After the dialog closes, a caller reads the four getters to
 * drive the import.
 */
package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.SVM.ClassificationFileView;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddUCSCAlignmentDialog extends GenesisDialog implements ActionListener
{
    /**
     * Both buttons are fields because actionPerformed tells events apart by comparing the event
     * source against these exact instances.
     */
    private JButton cancelButton6 = new JButton("Cancel");
    private JButton okButton = new JButton("Ok");
    private JButton browseInputButton, browseRefSeqButton;
    private JTextField inputDirField, refSeqField, alignmentNameField;
    private JCheckBox createIndicesBox;

    private Font boldFont = new Font("Dialog", Font.BOLD, 11);
    private Font plainFont = new Font("Dialog", Font.PLAIN, 11);

    /**
     * Used as the parent of the validation messages shown from actionPerformed.
     */
    private Frame ownerFrame;

    public AddUCSCAlignmentDialog(Frame ancestor)
    {
        // The cast means the ancestor must be a JFrame; any other Frame subclass fails here with a
        // ClassCastException.
        super((JFrame) ancestor);
        ownerFrame = ancestor;

        setHeadLineText("Add UCSC Alignment");
        setSubHeadLineText("Specify the parameters to add an UCSC alignment");
        setHeadLineIcon(new ImageIcon(GenesisDialog.class.getResource("/at/ixdavan/genome/genesis/images/UCSC-3.png")));
        setHeadLineIconBorder(BorderFactory.createEmptyBorder());

        okButton.addActionListener(this);
        cancelButton6.addActionListener(this);

        // The rigid area adds a 5-pixel horizontal gap before the two buttons.
        addButton(Box.createRigidArea(new Dimension(5, 0)));
        addButton(okButton);
        addButton(cancelButton6);

        // Enter is bound to Ok and Escape to Cancel, so keyboard use goes through the same
        // actionPerformed branches as clicks.
        addKeyboardAction(okButton, KeyEvent.VK_ENTER);
        addKeyboardAction(cancelButton6, KeyEvent.VK_ESCAPE);

        buildInputPanel();
    }

    /**
     * Lays out the form on a null layout, so every component carries absolute bounds. Labels start
     * at x 25, fields at x 130 and Choose buttons at x 395, with rows 30 pixels apart starting at
     * y 25. Adding a row means picking the next y (145) by hand and possibly raising the 300-pixel
     * preferred height.
     */
    private void buildInputPanel()
    {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(500, 300));
        p.setLayout(null);

        JLabel liL = new JLabel("Input Directory:");
        liL.setBounds(25, 25, 200, 20);
        liL.setFont(boldFont);
        // The three text fields start with prefilled defaults, which the user overwrites or
        // replaces through the Choose buttons.
        inputDirField = new JTextField("D:/Data/UCSC/mm7");
        inputDirField.setBounds(130, 25, 250, 20);
        inputDirField.setFont(plainFont);
        inputDirField.addActionListener(this);
        browseInputButton = new JButton("Choose");
        browseInputButton.setBounds(395, 25, 80, 20);
        browseInputButton.setFont(boldFont);
        browseInputButton.addActionListener(this);

        JLabel reL = new JLabel("RefSeq File:");
        reL.setBounds(25, 55, 200, 20);
        reL.setFont(boldFont);
        refSeqField = new JTextField("D:/Data/UCSC/mm7/refFlat.txt");
        refSeqField.setBounds(130, 55, 250, 20);
        refSeqField.setFont(plainFont);
        refSeqField.addActionListener(this);
        browseRefSeqButton = new JButton("Choose");
        browseRefSeqButton.setBounds(395, 55, 80, 20);
        browseRefSeqButton.setFont(boldFont);
        browseRefSeqButton.addActionListener(this);

        JLabel anL = new JLabel("Alignment Name:");
        anL.setBounds(25, 85, 200, 20);
        anL.setFont(boldFont);
        alignmentNameField = new JTextField("mm7.hg17");
        // The name field has no Choose button, so it is widened to 345 pixels; 130 plus 345 ends
        // at x 475, the same right edge as the buttons above (395 plus 80).
        alignmentNameField.setBounds(130, 85, 345, 20);
        alignmentNameField.setFont(plainFont);
        alignmentNameField.addActionListener(this);

        JLabel ciL = new JLabel("Create Indices:");
        ciL.setBounds(25, 115, 200, 20);
        ciL.setFont(boldFont);
        createIndicesBox = new JCheckBox();
        createIndicesBox.setBounds(127, 115, 50, 20);
        createIndicesBox.setFont(boldFont);
        // Indexing is on by default; importAlignment reads this through isCreateIndices to choose
        // between building indices and reading an existing info file.
        createIndicesBox.setSelected(true);        

        p.add(liL);
        p.add(inputDirField);
        p.add(browseInputButton);

        p.add(reL);
        p.add(refSeqField);
        p.add(browseRefSeqButton);

        p.add(anL);
        p.add(alignmentNameField);

        p.add(ciL);
        p.add(createIndicesBox);

        setContent(p);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancelButton6)
        {
            // UCSCAlignment.importAlignment only proceeds on RESULT_APPROVE.
            result = RESULT_CANCEL;
            dispose();
        }

        // Fields are checked in form order, and the first blank one stops the handler with a
        // message, leaving the dialog open and the result unchanged. Trimming makes
        // whitespace-only input count as blank, but the getters still return the untrimmed text.
        if (e.getSource() == okButton)
        {
            if(inputDirField.getText() == null || inputDirField.getText().trim().length() == 0)
            {
                MessageDialog.showMessageDialog(ownerFrame,
                        "An input directory is required!",
                        "Error", "Input Directory", 10);
                return;
            }

            if(refSeqField.getText() == null || refSeqField.getText().trim().length() == 0)
            {
                MessageDialog.showMessageDialog(ownerFrame,
                        "An RefSeq file is required!",
                        "Error", "RefSeq File", 10);
                return;
            }

            if(alignmentNameField.getText() == null || alignmentNameField.getText().trim().length() == 0)
            {
                MessageDialog.showMessageDialog(ownerFrame,
                        "An alignment name is required!",
                        "Error", "Alignment Name", 10);
                return;
            }

            result = RESULT_APPROVE;
            dispose();
        }

        // Only directories can be chosen here. The parent of the chosen directory is stored as the
        // program's open directory, and the full path goes into the input field. Cancelling the
        // chooser leaves the field as it was.
        if (e.getSource() == browseInputButton)
        {
            GenesisFileChooser gfc = new GenesisFileChooser(ProgramProperties.getInstance().getChooserDirectory());
            gfc.setPreferredSize(new Dimension(600, 500));
            gfc.setFileView(new ClassificationFileView());
            gfc.setFileSelectionMode(GenesisFileChooser.DIRECTORIES_ONLY);

            if(gfc.showOpenDialog(this) == GenesisFileChooser.APPROVE_OPTION)
            {
                ProgramProperties.getInstance().setOpenDirectory(gfc.getSelectedFile().getParent());
                inputDirField.setText(gfc.getSelectedFile().getPath());
            }
        }

        // Unlike the input chooser, this one uses a save dialog and records the chosen file's
        // parent as the save directory before putting the full path into the RefSeq field.
        if (e.getSource() == browseRefSeqButton)
        {
            GenesisFileChooser gfc = new GenesisFileChooser(ProgramProperties.getInstance().getChooserDirectory());
            gfc.setPreferredSize(new Dimension(600, 500));
            gfc.setFileView(new ClassificationFileView());

            if(gfc.showSaveDialog(this) == GenesisFileChooser.APPROVE_OPTION)
            {            
                ProgramProperties.getInstance().setSaveDirectory(gfc.getSelectedFile().getParent());
                refSeqField.setText(gfc.getSelectedFile().getPath());
            }
        }        
    }

    /**
     * Returns the raw field text; the value has passed the non-blank check only if the dialog was
     * closed with Ok.
     */
    public String getInputDirectory()
    {
        return inputDirField.getText();
    }

    public String getRefSeqFile()
    {
        return refSeqField.getText();
    }

    public String getAlignmentName()
    {
        return alignmentNameField.getText();
    }

    /**
     * True when the checkbox is ticked, which it is unless the user cleared it.
     */
    public boolean isCreateIndices()
    {
        return createIndicesBox.isSelected();
    }
}

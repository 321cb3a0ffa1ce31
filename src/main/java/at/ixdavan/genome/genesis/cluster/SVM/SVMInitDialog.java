/*
 * Builds a dialog whose public fields the caller reads once it is approved. Two exclusive radio
 * buttons choose where training examples come from: a gene group, picked by name from a combo box,
 * or a classification file, typed in or picked with a browse button. Text fields hold the kernel
 * settings with their default values. Each control is placed at fixed coordinates through addRow,
 * on a panel with no layout manager.
 */
package at.ixdavan.genome.genesis.cluster.SVM;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog which is used to configure the SVM training: where the positive and negative examples
 * come from (a gene group against all other genes, or a classification file) and the kernel.
 */
public class SVMInitDialog extends GenesisDialog
{
	public JRadioButton groupButton = new JRadioButton("Gene group (all other genes are negative):", true);
	public JRadioButton fileButton = new JRadioButton("Classification file:");
	public JComboBox<String> groupBox = new JComboBox<String>();
	public JTextField fileField = new JTextField();
	public JComboBox<String> kernelBox = new JComboBox<String>(new String[] { "Polynomial", "Radial basis" });
	public JTextField constantField = new JTextField("1");
	public JTextField coefficientField = new JTextField("1");
	public JTextField powerField = new JTextField("1");
	public JTextField widthField = new JTextField("1");
	public JTextField diagonalField = new JTextField("1");
	public JTextField iterationsField = new JTextField("100");

	private JPanel panel = new JPanel();
	private Font boldFont = new Font("Dialog", Font.BOLD, 11);

	public SVMInitDialog(Frame parent, Vector geneGroups)
	{
		super(parent);
		setTitle("SVM");
		setHeadLineText("Support Vector Machine");
		setSubHeadLineText("Specify the training examples and the kernel");

		// Each element of geneGroups is cast to Group. Names are added in the vector's order, so
		// combo index i matches vector element i.
		for (Object group : geneGroups)
			groupBox.addItem(((Group)group).getName());
		ButtonGroup sources = new ButtonGroup();
		sources.add(groupButton);
		sources.add(fileButton);
		// This runs after both buttons have joined the ButtonGroup, so selecting fileButton also
		// clears the preselected groupButton.
		if (geneGroups.isEmpty())
			fileButton.setSelected(true);

		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(e ->
		{
			GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getChooserDirectory());
			chooser.setFileView(new ClassificationFileView());
			if (chooser.showOpenDialog(this) == GenesisFileChooser.APPROVE_OPTION)
			{
				ProgramProperties.getInstance().setOpenDirectory(chooser.getSelectedFile().getParent());
				fileField.setText(chooser.getSelectedFile().getPath());
				fileButton.setSelected(true);
			}
		});

		// Without a layout manager, a child appears only once its bounds are set. The preferred
		// height of 310 covers the last row, which ends at y 305 (285 plus 20).
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(480, 310));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow("Examples:", null, 15);
		addRow(null, groupButton, 15);
		// Widens the button from the 200 pixels addRow just set to 320, so this call must come
		// after addRow.
		groupButton.setBounds(150, 15, 320, 20);
		addRow(null, groupBox, 40);
		addRow(null, fileButton, 70);
		fileButton.setBounds(150, 70, 320, 20);
		addRow(null, fileField, 95);
		// Narrows the field to 220 so the browse button fits at x 375.
		fileField.setBounds(150, 95, 220, 20);
		panel.add(browseButton);
		browseButton.setBounds(375, 95, 95, 20);
		addRow("Kernel:", kernelBox, 135);
		addRow("Constant:", constantField, 160);
		addRow("Coefficient:", coefficientField, 185);
		addRow("Power:", powerField, 210);
		addRow("Width (radial):", widthField, 235);
		addRow("Diagonal factor:", diagonalField, 260);
		addRow("Training passes:", iterationsField, 285);
		setContent(panel);

		addApproveButton("Ok");
		addCancelButton("Cancel");
	}

	/**
	 * Puts an optional bold label at x 25 and an optional component at x 150, both 20 high at the
	 * given y. Passing null skips either part.
	 */
	private void addRow(String label, JComponent component, int y)
	{
		if (label != null)
		{
			JLabel jLabel = new JLabel(label);
			jLabel.setFont(boldFont);
			jLabel.setBounds(25, y, 120, 20);
			panel.add(jLabel);
		}
		if (component != null)
		{
			component.setBounds(150, y, 200, 20);
			panel.add(component);
		}
	}
}

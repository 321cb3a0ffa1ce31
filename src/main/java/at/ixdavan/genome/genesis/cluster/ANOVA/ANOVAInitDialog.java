/*
 * Shows a dialog table of every sample with an editable group number, prefilled from the matrix's
 * sample groups, next to a text field for the significance level. After the dialog closes,
 * getAssignment reads the table back into one group number per sample.
 */
package at.ixdavan.genome.genesis.cluster.ANOVA;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisDialog;
import at.ixdavan.genome.util.swing.GenesisTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog which is used to assign the samples to the groups of a one-way ANOVA, by number from 1
 * (0 leaves a sample out), and to set the significance level. The sample groups of the data are
 * the first proposal.
 */
public class ANOVAInitDialog extends GenesisDialog
{
	public JTextField alphaField = new JTextField("0.01", 8);
	public GenesisTable table;

	public ANOVAInitDialog(Frame parent, ExpressionMatrix matrix)
	{
		super(parent);
		setTitle("One-way ANOVA");
		setHeadLineText("One-way ANOVA");
		setSubHeadLineText("Assign the samples to groups (1, 2, ...; 0 leaves a sample out)");

		DefaultTableModel model = new DefaultTableModel(new Object[] { "Sample", "Group" }, 0)
		{
			public Class<?> getColumnClass(int column)
			{
				// Declaring the group column as Integer makes the table edit and store its cells
				// as Integer, which the cast in getAssignment relies on.
				return column == 1 ? Integer.class : String.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				return column == 1;
			}
		};
		for (int e = 0; e < matrix.getNumberOfExperiments(); e++)
		{
			// A sample in no sample group starts at 0. If it is in several, the loop keeps the
			// last match: a sample in the groups at indices 0 and 2 gets 3.
			int group = 0;
			for (int i = 0; i < matrix.getSampleGroups().size(); i++)
				if (((Group)matrix.getSampleGroups().get(i)).getMembers().contains(Integer.valueOf(e)))
					group = i + 1;
			model.addRow(new Object[] { matrix.getExperimentName(e), Integer.valueOf(group) });
		}
		table = new GenesisTable(model);

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(470, 250));
		panel.add(scrollPane, BorderLayout.CENTER);
		JPanel alphaPanel = new JPanel();
		JLabel alphaLabel = new JLabel("Significance level (p below):");
		alphaLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		alphaPanel.add(alphaLabel);
		alphaPanel.add(alphaField);
		panel.add(alphaPanel, BorderLayout.SOUTH);
		setContent(panel);

		addApproveButton("Ok");
		addCancelButton("Cancel");
	}

	/**
	 * @return the group of each sample; an empty cell counts as 0
	 */
	public int[] getAssignment()
	{
		// Commits a value still being typed; otherwise the table would still hold the old value of
		// that cell.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		int[] assignment = new int[table.getRowCount()];
		for (int e = 0; e < assignment.length; e++)
		{
			Object group = table.getValueAt(e, 1);
			// Negative entries clamp to 0, so -2 leaves the sample out just as 0 does.
			assignment[e] = group == null ? 0 : Math.max(0, ((Integer)group).intValue());
		}
		return assignment;
	}
}

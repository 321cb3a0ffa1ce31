package at.ixdavan.genome.genesis;

import at.ixdavan.genome.biojava.fasta.FastaUtils;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

/**
 * Finds the promoters of the genes of a matrix: the sequences attached to the genes (File > Add
 * sequences) from one position to another of the current gene order, shown as FASTA.
 */
public class FindPromotorsDialog extends JDialog
{
	private ExpressionMatrix expressionMatrix;
	private JSpinner fromSpinner, toSpinner;
	private JTextArea sequenceArea = new JTextArea(20, 70);

	public FindPromotorsDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis, "Find Promotors", true);
		this.expressionMatrix = expressionMatrix;
		int genes = expressionMatrix.getNumberOfGenes();
		fromSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Math.max(1, genes), 1));
		toSpinner = new JSpinner(new SpinnerNumberModel(genes, 0, genes, 1));

		JButton findButton = new JButton("Find");
		findButton.addActionListener(e -> find());
		JPanel range = new JPanel();
		range.add(new JLabel("Genes from position"));
		range.add(fromSpinner);
		range.add(new JLabel("to"));
		range.add(toSpinner);
		range.add(findButton);

		sequenceArea.setEditable(false);
		sequenceArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(range, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(sequenceArea), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(genesis);
		setVisible(true);
	}

	/**
	 * Lists the genes of the range that have a sequence, in their order.
	 */
	private void find()
	{
		StringBuilder fasta = new StringBuilder();
		for (int p = (Integer) fromSpinner.getValue() - 1; p < (Integer) toSpinner.getValue(); p++)
		{
			int gene = expressionMatrix.getGeneAt(p);
			if (expressionMatrix.getSequence(gene) != null)
				fasta.append(FastaUtils.toFasta(expressionMatrix.getUniqueId(gene), expressionMatrix.getSequence(gene)));
		}
		sequenceArea.setText(fasta.toString());
	}
}

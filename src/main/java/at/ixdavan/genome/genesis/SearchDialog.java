/*
 * Builds a dialog with a query field, a choice of the fields to search and two rule boxes, then
 * shows it at once. Search compiles the query into a literal regular expression and scans every
 * gene's unique ID and/or name. Each hit is marked in the matrix and sent to the search panel as
 * one entry for the gene, one for each gene group holding it, and one for each clustering result
 * that returns one. The previous results and marks are cleared first, and the dialog closes only
 * when at least one gene matched.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ANOVA.ANOVA;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.cluster.KMC.KMC;
import at.ixdavan.genome.genesis.cluster.PCA.PCA;
import at.ixdavan.genome.genesis.cluster.SVM.SVM;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Finds genes by unique ID and/or gene name. Every hit goes to the search panel as a result of the
 * expression image (content: the gene index); a hit that belongs to gene groups is listed once more
 * for each group (second content: the group). The hits are marked in the matrix, so the expression
 * image can highlight them.
 */
public class SearchDialog extends GenesisDialog
{
	/**
	 * The order sets the index search reads: 0 checks both ID and name, 1 the ID only, 2 the name
	 * only.
	 */
	private static final String[] FIELDS = { "Unique ID and gene name", "Unique ID", "Gene name" };

	private Genesis genesis;
	private JTextField searchField = new JTextField();
	private JComboBox<String> fieldBox = new JComboBox<String>(FIELDS);
	private JCheckBox caseSensitiveBox = new JCheckBox("Case Sensitive");
	private JCheckBox matchWholeWordsBox = new JCheckBox("Match Whole Words");
	private JButton searchButton = new JButton("Search");
	private JButton cancelButton = new JButton("Cancel");

	public SearchDialog(Genesis genesis)
	{
		super(genesis);
		this.genesis = genesis;
		setTitle("Find genes");
		setHeadLineText("Find Genes");
		setSubHeadLineText("Specify the parameters for searching genes");
		setHeadLineIcon(new ImageIcon(GenesisDialog.class.getResource("/at/ixdavan/genome/genesis/images/Wizard-03.png")));

		JPanel center = new JPanel();
		center.setLayout(null);
		center.setPreferredSize(new Dimension(500, 170));

		JLabel queryLabel = new JLabel("Search Query:");
		queryLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		queryLabel.setBounds(25, 30, 100, 20);
		searchField.setBounds(130, 30, 320, 20);

		JLabel fieldLabel = new JLabel("Search In:");
		fieldLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		fieldLabel.setBounds(25, 60, 100, 20);
		fieldBox.setBounds(130, 60, 320, 20);

		JLabel rulesLabel = new JLabel("Search Rules:");
		rulesLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		rulesLabel.setBounds(25, 95, 100, 20);
		caseSensitiveBox.setBounds(126, 95, 300, 20);
		matchWholeWordsBox.setBounds(126, 118, 300, 20);

		for (JComponent c : new JComponent[] { queryLabel, searchField, fieldLabel, fieldBox, rulesLabel, caseSensitiveBox, matchWholeWordsBox })
			center.add(c);
		setContent(center);

		searchButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addButton(searchButton);
		addButton(cancelButton);
		addKeyboardAction(searchButton, KeyEvent.VK_ENTER);
		addKeyboardAction(cancelButton, KeyEvent.VK_ESCAPE);

		// Comes last, so every component and listener is in place before the dialog appears.
		showDialog();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == searchButton)
		{
			// A zero count keeps the dialog open, so the query can be changed and run again.
			if (search(searchField.getText()) == 0)
				JOptionPane.showMessageDialog(this, "No genes found for \"" + searchField.getText() + "\".", "Find genes", JOptionPane.INFORMATION_MESSAGE);
			else
				dispose();
		}

		if (e.getSource() == cancelButton)
			dispose();
	}

	/**
	 * Searches the genes and shows the hits in the search panel.
	 *
	 * @return the number of genes found
	 */
	private int search(String text)
	{
		ExpressionMatrix matrix = genesis.expressionMatrix;
		// Quoting makes regex characters literal, so "a.b" matches only "a.b" and not "axb".
		String quoted = Pattern.quote(text);
		// Whole-word mode needs the query to be bounded by the start, the end or a non-word
		// character: "ab" matches in "x ab-1" but not in "xab". UNICODE_CASE extends
		// case-insensitive matching beyond ASCII letters.
		Pattern pattern = Pattern.compile(matchWholeWordsBox.isSelected() ? "(^|\\W)" + quoted + "($|\\W)" : quoted, caseSensitiveBox.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		int field = fieldBox.getSelectedIndex();
		Vector geneGroups = matrix.getGeneGroups();

		// Cleared before the scan, so a new search replaces the old hits rather than adding to
		// them.
		genesis.searchPanel.reset();
		matrix.clearSearch();

		int found = 0;
		for (int gene = 0; gene < matrix.getNumberOfGenes(); gene++)
		{
			String id = matrix.getUniqueID(gene);
			// Without gene names, each gene's name is searched as an empty string.
			String name = matrix.hasGeneNames() ? matrix.getGeneName(gene) : "";

			// find() matches anywhere in the text. With field 1 the name test is skipped, and with
			// field 2 the ID test is skipped.
			if (!((field != 2 && pattern.matcher(id).find()) || (field != 1 && pattern.matcher(name).find())))
				continue;

			found++;
			matrix.addSearchHit(gene);
			genesis.searchPanel.addSearchResult(new SearchResult(id + "  " + name, Integer.valueOf(gene), Genesis.MODE_EXPRESSION_IMAGE));

			for (int i = 0; i < geneGroups.size(); i++)
			{
				// Each group element equal to the gene adds one entry, with the group as second
				// content.
				Group group = (Group)geneGroups.get(i);
				for (int element : group.getElements())
					if (element == gene)
					{
						SearchResult result = new SearchResult(group.getName() + ": " + id + "  " + name, Integer.valueOf(gene), Genesis.MODE_EXPRESSION_IMAGE);
						result.addContent(group);
						genesis.searchPanel.addSearchResult(result);
					}
			}

			// k-means and SOM results show the gene in their gene table, PCA and CA results in a view,
			// SVM results and ANOVA results (significant genes only) in their expression image
			for (ClusteringResult clusteringResult : genesis.getClusterResults())
			{
				// A result of none of the four types, or one that returns null, adds nothing.
				SearchResult result = null;
				if (clusteringResult instanceof KMC)
					result = ((KMC)clusteringResult).createSearchResult(gene);
				if (clusteringResult instanceof PCA)
					result = ((PCA)clusteringResult).createSearchResult(gene);
				if (clusteringResult instanceof SVM)
					result = ((SVM)clusteringResult).createSearchResult(gene);
				if (clusteringResult instanceof ANOVA)
					result = ((ANOVA)clusteringResult).createSearchResult(gene);
				if (result != null)
					genesis.searchPanel.addSearchResult(result);
			}
		}

		// With no hits, the search panel is not displayed and the views are not updated, even
		// though both were cleared above.
		if (found > 0)
		{
			genesis.displaySearchResult();
			genesis.update();
		}
		return found;
	}
}

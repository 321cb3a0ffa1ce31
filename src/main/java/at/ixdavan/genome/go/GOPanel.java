package at.ixdavan.genome.go;

import at.ixdavan.genome.biojava.fasta.FastaUtils;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.GenesisProgramHandler;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.GeneralComparator;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisInputDialog;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Gene Ontology in the left pane: the tree of the GO database's root terms, whose child terms
 * are read as the tree is expanded (with "Hide terms with no mapping" only those the mapping gives
 * genes), and the search results below them. Under the tree it lists the data set's genes mapped
 * to the selected term; the term itself is shown in a GOTermPanel on the right.
 */
public class GOPanel extends JPanel
{
	public JSplitPane splitPane;
	public JScrollPane treeScrollPane;
	public JScrollPane detailScrollPane;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Gene Ontology");
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);
	private JList geneList = new JList();
	/** the term nodes whose child terms are in the tree */
	private Set loaded = new HashSet();

	public GOPanel()
	{
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new GOTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(tree);

		tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent e)
			{
				loadGrandchildren((DefaultMutableTreeNode)e.getPath().getLastPathComponent(), true);
			}

			public void treeWillCollapse(TreeExpansionEvent e)
			{
			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				if (node != null && node.getUserObject() instanceof Term)
					showTerm((Term)node.getUserObject());
			}
		});

		treeScrollPane = new JScrollPane(tree);
		detailScrollPane = new JScrollPane(geneList);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeScrollPane, detailScrollPane);
		splitPane.setResizeWeight(0.8);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);

		refresh();
	}

	public JTree getTree()
	{
		return tree;
	}

	/**
	 * Reads the child terms of a term node once.
	 *
	 * @return whether they were read now
	 */
	private boolean loadChildren(DefaultMutableTreeNode node)
	{
		if (!(node.getUserObject() instanceof Term) || !loaded.add(node))
			return false;

		boolean hide = GODatabaseConnection.getInstance().isHideTermsWithNoMapping() && GOMapping.getInstance().getMappingCount() > 0;
		Vector children = GODatabaseConnection.getInstance().getChildTerms((Term)node.getUserObject());
		for (int i = 0; i < children.size(); i++)
			if (!hide || ((Term)children.get(i)).getNumberOfNonRedundandGenes() > 0)
				node.add(new DefaultMutableTreeNode(children.get(i)));
		return true;
	}

	/**
	 * Reads the children of the node and theirs, so the children show whether they can be
	 * expanded.
	 *
	 * @param notify whether the tree is told of the children read
	 */
	private void loadGrandchildren(DefaultMutableTreeNode node, boolean notify)
	{
		loadChildren(node);
		for (int i = 0; i < node.getChildCount(); i++)
			if (loadChildren((DefaultMutableTreeNode)node.getChildAt(i)) && notify)
				treeModel.nodeStructureChanged(node.getChildAt(i));
	}

	/**
	 * Reads the tree anew from the database with the current mapping; the search results stay.
	 */
	public void refresh()
	{
		GODatabaseConnection connection = GODatabaseConnection.getInstance();
		connection.clearCache();
		GOMapping.getInstance().propagate();

		Vector searches = new Vector();
		for (int i = 0; i < root.getChildCount(); i++)
			if (!(((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject() instanceof Term))
				searches.add(root.getChildAt(i));
		root.removeAllChildren();
		loaded.clear();

		Vector roots = connection.getRootTerms();
		for (int i = 0; i < roots.size(); i++)
			root.add(new DefaultMutableTreeNode(roots.get(i)));
		for (int i = 0; i < searches.size(); i++)
		{
			DefaultMutableTreeNode search = (DefaultMutableTreeNode)searches.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(search.getUserObject());
			for (int c = 0; c < search.getChildCount(); c++)
			{
				Term term = connection.getTerm(((Term)((DefaultMutableTreeNode)search.getChildAt(c)).getUserObject()).getId());
				if (term != null)
					node.add(new DefaultMutableTreeNode(term));
			}
			root.add(node);
		}
		loadGrandchildren(root, false);
		treeModel.reload();
		// the ontologies below the root term are shown
		for (int i = 0; i < roots.size(); i++)
			tree.expandPath(new TreePath(((DefaultMutableTreeNode)root.getChildAt(i)).getPath()));
	}

	/**
	 * Shows the term on the right and its mapped genes below the tree.
	 */
	private void showTerm(Term term)
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		// the term panel charts the GO gene products only when their count is there
		term.getTotalGoGeneProductCounts();

		genesis.drawingMode = Genesis.MODE_GO_TERM;
		genesis.setPanel(new GOTermPanel(term));
		genesis.setHeadLine();
		genesis.updateControlls();

		Vector lines = new Vector();
		ExpressionMatrix matrix = genesis.expressionMatrix;
		if (matrix != null)
		{
			Hashtable rows = GOMapping.getInstance().getGeneIndexTable(matrix);
			Vector genes = new Vector(term.getGenes());
			Collections.sort(genes);
			for (int i = 0; i < genes.size(); i++)
			{
				int row = ((Integer)((Vector)rows.get(genes.get(i))).get(0)).intValue();
				lines.add(genes.get(i) + (matrix.hasGeneNames() ? "  " + matrix.getGeneName(row) : ""));
			}
		}
		geneList.setListData(lines);
	}

	/**
	 * Shows the GO tree in the left pane.
	 */
	public void showTree()
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		if (genesis.programMode != 1)
			GenesisProgramHandler.switchTree(genesis, 1);
	}

	/**
	 * Removes the search results from the tree.
	 */
	public void clearSearch()
	{
		for (int i = root.getChildCount() - 1; i >= 0; i--)
			if (!(((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject() instanceof Term))
				treeModel.removeNodeFromParent((DefaultMutableTreeNode)root.getChildAt(i));
	}

	/**
	 * Shows the terms whose name or accession matches the query of the dialog, once it is closed.
	 */
	public void findTerms(GoTermSearchDialog dialog)
	{
		if (dialog.searchText == null || dialog.searchText.trim().length() == 0)
			return;

		String text = dialog.searchText.trim();
		String quoted = Pattern.quote(text);
		Pattern pattern = Pattern.compile(dialog.isMatchWholeWords() ? "(^|\\W)" + quoted + "($|\\W)" : quoted, dialog.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		Vector terms = GODatabaseConnection.getInstance().findTerms(text);
		Vector found = new Vector();
		Vector labels = new Vector();
		for (int i = 0; i < terms.size(); i++)
		{
			Term term = (Term)terms.get(i);
			if (pattern.matcher(term.getName()).find() || pattern.matcher(term.getAccession()).find())
			{
				found.add(term);
				labels.add(term.toString());
			}
		}
		showSearchResult("GO term \"" + text + "\"", found, labels);
	}

	/**
	 * Asks for a gene product and shows the GO terms the GO database annotates it to.
	 */
	public void findGeneProduct()
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		String text = GenesisInputDialog.showInputDialog(genesis, "Gene product (symbol or accession):", null, "Find gene product");
		if (text == null || text.trim().length() == 0)
			return;

		Vector found = new Vector(GODatabaseConnection.getInstance().getTermsForSequence(text.trim(), null).values());
		Collections.sort(found, new GeneralComparator("at.ixdavan.genome.go.datamodel.Term", "getAccession", "java.lang.String"));
		Vector labels = new Vector();
		for (int i = 0; i < found.size(); i++)
			labels.add(text.trim() + ": " + found.get(i));
		showSearchResult("Gene product \"" + text.trim() + "\"", found, labels);
	}

	/**
	 * Adds a search result node of the found terms to the tree and lists them in the search panel.
	 */
	private void showSearchResult(String title, Vector terms, Vector labels)
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		if (terms.isEmpty())
		{
			JOptionPane.showMessageDialog(genesis, "Nothing found for " + title + ".", "Gene Ontology", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(title + " (" + terms.size() + ")");
		treeModel.insertNodeInto(node, root, root.getChildCount());
		genesis.searchPanel.reset();
		for (int i = 0; i < terms.size(); i++)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(terms.get(i));
			treeModel.insertNodeInto(child, node, i);
			genesis.searchPanel.addSearchResult(new SearchResult((String)labels.get(i), child, Genesis.MODE_GO_TERM));
		}

		showTree();
		TreePath path = new TreePath(node.getPath());
		tree.expandPath(path);
		tree.scrollPathToVisible(path);
		genesis.displaySearchResult();
	}

	/**
	 * Writes the sequences of the GO gene products of the selected term and below as a FASTA file.
	 */
	public void saveGeneProductSequences()
	{
		Genesis genesis = ProgramProperties.getInstance().getGenesis();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (node == null || !(node.getUserObject() instanceof Term))
		{
			JOptionPane.showMessageDialog(genesis, "Select a GO term first.", "Get gene product sequences", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Term term = (Term)node.getUserObject();
		Vector sequences = GODatabaseConnection.getInstance().getGeneProductSequences(term);
		if (sequences.isEmpty())
		{
			JOptionPane.showMessageDialog(genesis, "No gene product of " + term + " has a sequence.", "Get gene product sequences", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		GenesisFileChooser chooser = new GenesisFileChooser(ProgramProperties.getInstance().getLastDirectory());
		chooser.setDialogTitle("Save gene product sequences");
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), term.getAccession().replace(':', '_') + ".fasta"));
		if (chooser.showSaveDialog(genesis) != JFileChooser.APPROVE_OPTION)
			return;

		try (Writer out = new FileWriter(chooser.getSelectedFile()))
		{
			for (int i = 0; i < sequences.size(); i++)
				out.write(FastaUtils.formatFasta(((String[])sequences.get(i))[0], ((String[])sequences.get(i))[1]));
		}
		catch (IOException e)
		{
			genesis.showError("Could not write " + chooser.getSelectedFile() + ": " + e.getMessage());
		}
	}
}

package at.ixdavan.genome.go;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * The Gene Ontology view: the GO tree and the detail of the selected term.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class GOPanel extends JPanel
{
	public JSplitPane splitPane;
	public JScrollPane treeScrollPane;
	public JScrollPane detailScrollPane;

	public void clearSearch()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showTree()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public JTree getTree()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void findGeneProduct()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void findSignificantTerms()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void saveGeneProductSequences()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

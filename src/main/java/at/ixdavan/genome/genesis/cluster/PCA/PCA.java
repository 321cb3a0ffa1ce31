package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.LogPanel;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The result of a principal component analysis.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class PCA implements ClusteringResult
{
	public PCA(Genesis genesis, ExpressionMatrix expressionMatrix, boolean a, boolean b)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Node toXml(Document doc)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setName(String name)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void clearSearch()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showSearchResult(SearchResult searchResult)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public PCA3DView create3DView(LogPanel logPanel)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

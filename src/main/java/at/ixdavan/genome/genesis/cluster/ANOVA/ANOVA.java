package at.ixdavan.genome.genesis.cluster.ANOVA;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.SearchResult;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The result of an analysis of variance.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class ANOVA implements ClusteringResult
{
	public ANOVA(Genesis genesis, ExpressionMatrix expressionMatrix)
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
}

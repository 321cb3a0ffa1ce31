package at.ixdavan.genome.genesis.cluster.SOM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisTable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The result of a self-organizing map.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SOM implements ClusteringResult
{
	public SOM(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public GenesisTable getInformationTable()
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

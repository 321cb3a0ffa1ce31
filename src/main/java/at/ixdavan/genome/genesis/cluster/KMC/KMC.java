package at.ixdavan.genome.genesis.cluster.KMC;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisTable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The result of a k-means clustering.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class KMC implements ClusteringResult
{
	public int clusterCount;
	public int maxIterations;
	public int runs;

	public KMC(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public GenesisTable getGeneTable()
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

	public void calculate()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

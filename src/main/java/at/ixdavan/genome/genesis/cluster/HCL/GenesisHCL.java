package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.SearchResult;
import at.ixdavan.genome.util.swing.GenesisTable;
import javax.swing.JFrame;

/**
 * The GUI of an HCL result: tree views, cluster selection and the cluster tables.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class GenesisHCL
{
	public GenesisHCL(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public JFrame getFrame()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void refresh()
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

	public ClusteringResult getClusteringResult()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public GenesisTable getGeneClusterTable()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public GenesisTable getSampleClusterTable()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

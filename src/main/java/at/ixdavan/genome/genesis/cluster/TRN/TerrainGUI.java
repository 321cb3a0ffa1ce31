package at.ixdavan.genome.genesis.cluster.TRN;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The terrain view result (a MeV-style viewer).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class TerrainGUI implements ClusteringResult
{
	public TerrainGUI(Genesis genesis, ExpressionMatrix expressionMatrix)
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
}

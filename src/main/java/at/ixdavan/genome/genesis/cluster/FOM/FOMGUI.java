package at.ixdavan.genome.genesis.cluster.FOM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The figure-of-merit result (a MeV-style viewer).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class FOMGUI implements ClusteringResult
{
	public FOMGUI(Genesis genesis, ExpressionMatrix expressionMatrix)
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

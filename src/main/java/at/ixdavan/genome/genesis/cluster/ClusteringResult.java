package at.ixdavan.genome.genesis.cluster;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The result of a clustering algorithm, shown under the clustering results folder and saved
 * with the project.
 */
public interface ClusteringResult
{
	Node toXml(Document doc);

	void setName(String name);
}

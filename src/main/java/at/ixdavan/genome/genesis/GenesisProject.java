package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ClusteringResult;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * What a project (the main application) offers to the project handler: error display, a
 * screenshot and the clustering results.
 */
public interface GenesisProject
{
	void showError(String errorMessage);

	BufferedImage getScreenshot();

	Collection<ClusteringResult> getClusterResults();
}

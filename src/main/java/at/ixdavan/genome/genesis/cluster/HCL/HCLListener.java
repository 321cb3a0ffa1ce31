package at.ixdavan.genome.genesis.cluster.HCL;

/**
 * Told when the selection, the saved sets or the clusters of an HCL result change.
 */
public interface HCLListener
{
	void datasetSelected(boolean genes);

	void datasetSaved(boolean genes);

	void clusterRemoved(HCL.HCLCluster cluster, boolean genes);

	void arraysReset(boolean genes);
}

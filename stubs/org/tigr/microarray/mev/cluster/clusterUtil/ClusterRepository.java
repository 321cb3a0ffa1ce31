/* Stand-in for org.tigr.microarray.mev.cluster.clusterUtil.ClusterRepository (TIGR MultiExperiment Viewer (MeV), not served by a registry); only the members this project calls. */
package org.tigr.microarray.mev.cluster.clusterUtil;

public class ClusterRepository
{
	private boolean geneClusterRepository;
	private Integer elementCount;
	private Integer clusterCount;
	private Object framework;

	public ClusterRepository(boolean geneClusterRepository, Integer elementCount, Integer clusterCount, Object framework)
	{
		this.geneClusterRepository = geneClusterRepository;
		this.elementCount = elementCount;
		this.clusterCount = clusterCount;
		this.framework = framework;
	}
}

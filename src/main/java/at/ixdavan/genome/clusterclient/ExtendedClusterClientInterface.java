package at.ixdavan.genome.clusterclient;

/**
 * The client of the cluster service: looks up the service's state of a job.
 */
public interface ExtendedClusterClientInterface
{
	ClusterJobInterface getJob(ClusterJobInterface job);
}

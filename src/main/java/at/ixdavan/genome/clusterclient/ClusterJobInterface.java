package at.ixdavan.genome.clusterclient;
import javax.activation.DataHandler;

/**
 * A job of the cluster service: its parameters, input and results.
 */
public interface ClusterJobInterface
{
	/**
	 * @return the id the service gave the job, null before it is submitted
	 */
	String getJobId();

	DataHandler getResultDataHandlerByName(String name);
}

package at.ixdavan.genome.clusterclient;
import javax.activation.DataHandler;

/**
 * A job of the cluster service: its parameters, input and results.
 */
public interface ClusterJobInterface
{
	DataHandler getResultDataHandlerByName(String name);
}

package at.ixdavan.genome.genesis.cluster.KMC;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;
import at.ixdavan.genome.genesis.ServerJobStatusPanel;

/**
 * Progress panel of a KMC job running on the Genesis server.
 */
public class KMCStatusPanel extends ServerJobStatusPanel
{
	public KMCStatusPanel(Genesis genesis, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName)
	{
		super(genesis, "KMC", jobProgressPanel, dataPath, handlePath, handleName);
	}
}

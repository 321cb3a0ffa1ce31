package at.ixdavan.genome.genesis.cluster.SOM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;
import at.ixdavan.genome.genesis.ServerJobStatusPanel;

/**
 * Progress panel of a SOM job running on the Genesis server.
 */
public class SOMStatusPanel extends ServerJobStatusPanel
{
	public SOMStatusPanel(Genesis genesis, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName)
	{
		super(genesis, "SOM", jobProgressPanel, dataPath, handlePath, handleName);
	}
}

package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;
import at.ixdavan.genome.genesis.ServerJobStatusPanel;

/**
 * Progress panel of a HCL job running on the Genesis server.
 */
public class HCLStatusPanel extends ServerJobStatusPanel
{
	/**
	 * @param genesisHCL the current HCL result; the job's result becomes a new one
	 */
	public HCLStatusPanel(Genesis genesis, String dataPath, JobProgressPanel jobProgressPanel, String handlePath, String handleName, GenesisHCL genesisHCL)
	{
		super(genesis, "HCL", jobProgressPanel, dataPath, handlePath, handleName);
	}
}

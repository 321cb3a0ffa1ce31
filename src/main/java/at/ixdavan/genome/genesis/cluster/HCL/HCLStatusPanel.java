package at.ixdavan.genome.genesis.cluster.HCL;

import at.ixdavan.genome.genesis.AlgorithmStatusPanel;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;

/**
 * Progress panel of a HCL job running on the Genesis server.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class HCLStatusPanel extends AlgorithmStatusPanel
{
	public HCLStatusPanel(Genesis genesis, String dataPath, JobProgressPanel jobProgressPanel, String handlePath, String handleName, GenesisHCL genesisHCL)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void showProgress()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

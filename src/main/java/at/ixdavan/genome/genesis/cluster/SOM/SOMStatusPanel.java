package at.ixdavan.genome.genesis.cluster.SOM;

import at.ixdavan.genome.genesis.AlgorithmStatusPanel;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;

/**
 * Progress panel of a SOM job running on the Genesis server.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SOMStatusPanel extends AlgorithmStatusPanel
{
	public SOMStatusPanel(Genesis genesis, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

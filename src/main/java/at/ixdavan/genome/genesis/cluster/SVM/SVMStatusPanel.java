package at.ixdavan.genome.genesis.cluster.SVM;

import at.ixdavan.genome.genesis.AlgorithmStatusPanel;
import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;

/**
 * Progress panel of a SVM job running on the Genesis server.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SVMStatusPanel extends AlgorithmStatusPanel
{
	public SVMStatusPanel(Genesis genesis, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName, SVM svm)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

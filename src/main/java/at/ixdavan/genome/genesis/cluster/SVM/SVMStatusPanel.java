package at.ixdavan.genome.genesis.cluster.SVM;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.JobProgressPanel;
import at.ixdavan.genome.genesis.ServerJobStatusPanel;

/**
 * Progress panel of a SVM job running on the Genesis server.
 */
public class SVMStatusPanel extends ServerJobStatusPanel
{
	/**
	 * @param svm the current SVM result; the job's result becomes a new one
	 */
	public SVMStatusPanel(Genesis genesis, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName, SVM svm)
	{
		super(genesis, "SVM", jobProgressPanel, dataPath, handlePath, handleName);
	}
}

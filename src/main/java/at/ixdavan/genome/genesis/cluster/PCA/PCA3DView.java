package at.ixdavan.genome.genesis.cluster.PCA;

import at.ixdavan.genome.util.swing.LogPanel;
import javax.swing.JPanel;

/**
 * The 3-D view of a PCA result (MODE_PCA_3D).
 * Compile skeleton: the bodies are due in a later issue.
 */
public class PCA3DView extends JPanel
{
	public void createContent(LogPanel logPanel)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.feedback.Version;
import at.ixdavan.genome.genesis.feedback.VersionInfoClient;

import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Asks the feedback server for the newest program version while Genesis starts, and tells the
 * user about a newer one once the main window is built (the semaphore is released then). When no
 * server answers, the server version is 0.0.0 and nothing is shown.
 */
public class VersionCheckTask extends Thread
{
	private JPanel panel;

	private Semaphore semaphore;

	public VersionCheckTask(JPanel panel, Semaphore semaphore)
	{
		super("Version check");
		setDaemon(true);
		this.panel = panel;
		this.semaphore = semaphore;
	}

	public void run()
	{
		final Version newest = VersionInfoClient.getInstance().getVersion();

		try
		{
			semaphore.acquire();
		}
		catch (InterruptedException e)
		{
			return;
		}

		String[] own = ProgramProperties.getInstance().getVersion().split("\\.");
		int[] server = { newest.getMajor(), newest.getMinor(), newest.getPatch() };

		for (int i = 0; i < server.length && i < own.length; i++)
		{
			int ownPart = Integer.parseInt(own[i]);

			if (server[i] < ownPart)
				return;

			if (server[i] > ownPart)
			{
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(panel,
						"Genesis " + newest + " is available.", "New version", JOptionPane.INFORMATION_MESSAGE));
				return;
			}
		}
	}
}

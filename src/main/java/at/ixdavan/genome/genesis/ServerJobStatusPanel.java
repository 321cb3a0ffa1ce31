package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.GenesisFileUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Status page of a job on the Genesis server. It asks the server for the state of the job every
 * two seconds and shows it here and in the job's panel of the jobs overview. When the job is done
 * its result is fetched into the job's handle file, and added under Clustering Results like a
 * local calculation once the job's data are loaded: at once if they are, else by "Show result",
 * which loads them first. A job whose handle file exists is done.
 */
public class ServerJobStatusPanel extends AlgorithmStatusPanel implements Runnable, ActionListener
{
	private static final int UPDATE_INTERVAL = 2000;

	private static Log log = LogFactory.getLog(ServerJobStatusPanel.class);

	private Genesis genesis;
	private JobProgressPanel jobProgressPanel;
	private String dataPath;
	private File handleFile;

	private JLabel stateLabel = new JLabel();
	private JButton resultButton = new JButton("Show result");
	private volatile boolean stopped = false;

	/**
	 * @param algorithm the algorithm of the job, as shown
	 * @param dataPath the data file the job was calculated on
	 * @param handlePath the folder of the handle file
	 * @param handleName the name of the handle file, which receives the result
	 */
	public ServerJobStatusPanel(Genesis genesis, String algorithm, JobProgressPanel jobProgressPanel, String dataPath, String handlePath, String handleName)
	{
		this.genesis = genesis;
		this.jobProgressPanel = jobProgressPanel;
		this.dataPath = dataPath;
		this.handleFile = new File(handlePath, handleName);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		addLabel(algorithm + " job " + jobProgressPanel.getJobId() + " on the Genesis server", Font.BOLD, 14);
		addLabel("Data: " + dataPath, Font.PLAIN, 12);
		add(Box.createVerticalStrut(10));
		stateLabel.setForeground(Color.white);
		stateLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(stateLabel);
		add(Box.createVerticalStrut(10));
		resultButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		resultButton.setFocusPainted(false);
		resultButton.setEnabled(false);
		resultButton.addActionListener(this);
		add(resultButton);

		if (handleFile.isFile())
		{
			jobProgressPanel.markFinished(100, "Calculation finished");
			showFinished("Finished; the result is kept in " + handleFile);
		}
		else
		{
			stateLabel.setText("Waiting for the server");
			Thread thread = new Thread(this, "Genesis server job " + jobProgressPanel.getJobId());
			thread.setDaemon(true);
			thread.start();
		}
	}

	private void addLabel(String text, int style, int size)
	{
		JLabel label = new JLabel(text);
		label.setForeground(Color.white);
		label.setFont(new Font("Dialog", style, size));
		add(label);
	}

	/**
	 * Asks the server for the state of the job until it is done or the job is stopped; an
	 * unreachable server is asked again.
	 */
	public void run()
	{
		GenesisServerConnection connection = GenesisServerConnection.getInstance();
		String id = jobProgressPanel.getJobId();

		while (!stopped)
		{
			try
			{
				// the word, the percent done, the milliseconds spent and a message
				final String[] state = connection.getJobState(id).trim().split(" ", 4);
				final String time = "Calculation Time: " + Long.parseLong(state[2]) / 1000 + "s";

				if (state[0].equals("FINISHED"))
				{
					GenesisFileUtils.createDirectory(handleFile.getParent());
					if (!GenesisFileUtils.writeStringToFile(handleFile.getPath(), connection.getJobResult(id)))
						throw new IOException("Could not write " + handleFile);

					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							jobProgressPanel.markFinished(100, time);
							showFinished("Finished (" + time + ")");
							if (isDataLoaded())
								startCalculation();
						}
					});
					return;
				}

				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (state[0].equals("FAILED"))
						{
							jobProgressPanel.markCanceled();
							stateLabel.setText("Failed: " + (state.length > 3 ? state[3] : ""));
						}
						else
						{
							jobProgressPanel.updateProgress(Integer.parseInt(state[1]), time);
							stateLabel.setText((state[0].equals("QUEUED") ? "Waiting in the queue of the server" : "Running: " + state[1] + "% done") + " (" + time + ")");
						}
					}
				});
				if (state[0].equals("FAILED"))
					return;
			}
			catch (final Exception e)
			{
				// shown until the server answers again
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						stateLabel.setText(e.getMessage());
					}
				});
			}

			synchronized (this)
			{
				try
				{
					if (!stopped)
						wait(UPDATE_INTERVAL);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	/**
	 * Asks the server for the state of the job now.
	 */
	public synchronized void showProgress()
	{
		notifyAll();
	}

	private void showFinished(String text)
	{
		stateLabel.setText(text);
		resultButton.setEnabled(true);
	}

	/**
	 * @return whether the job's data file is the one loaded
	 */
	private boolean isDataLoaded()
	{
		Vector paths = ProgramProperties.getInstance().getPreviousFilePaths();
		return genesis.expressionMatrix != null && !paths.isEmpty() && dataPath.equals(paths.get(0));
	}

	/**
	 * "Show result": adds the result, after loading the job's data if another file is loaded.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (isDataLoaded())
		{
			startCalculation();
			return;
		}

		// the reader the file was last read with
		Vector paths = ProgramProperties.getInstance().getPreviousFilePaths();
		int index = paths.indexOf(dataPath);
		String reader = index < 0 ? "at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi" : (String)ProgramProperties.getInstance().getPreviousFileReaders().get(index);

		// dataImportComplete calls startCalculation
		genesis.currentAlgorithmStatusPanel = this;
		genesis.calculateOnServer = true;
		GenesisIO.readExpressionFile(genesis, genesis.getDataReaderSpi(reader), dataPath);
	}

	/**
	 * Adds the result of the job, read from its handle file, under Clustering Results.
	 */
	public void startCalculation()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					GenesisProjectHandler.addClusteringResult(genesis, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(handleFile).getDocumentElement());
					onStart();
				}
				catch (Exception e)
				{
					log.error("Could not read the result " + handleFile, e);
					genesis.showError("Could not read the result of the job from " + handleFile + "\n" + e);
				}
			}
		});
	}

	/**
	 * Stops asking for the state of the job and removes it from the server (the job is being
	 * deleted).
	 */
	public void stop()
	{
		cancel();
		onStop();
	}

	/**
	 * The job panel's "cancel job" button: the job is removed from the server.
	 */
	public void onClose()
	{
		cancel();
		jobProgressPanel.markCanceled();
		stateLabel.setText("Cancelled");
	}

	private void cancel()
	{
		synchronized (this)
		{
			stopped = true;
			notifyAll();
		}

		final String id = jobProgressPanel.getJobId();
		new Thread("Delete Genesis server job " + id)
		{
			public void run()
			{
				try
				{
					GenesisServerConnection.getInstance().deleteJob(id);
				}
				catch (IOException e)
				{
					log.warn("Could not delete job " + id + " on the Genesis server: " + e.getMessage());
				}
			}
		}.start();
	}
}

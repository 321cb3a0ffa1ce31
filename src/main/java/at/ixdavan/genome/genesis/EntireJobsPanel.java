package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Overview of all server jobs: one JobProgressPanel per job, one below the other.
 */
public class EntireJobsPanel extends JPanel
{
	/**
	 * The main window. It is still being built when this panel is created, so it is only kept.
	 */
	private final Genesis genesis;

	private final Map<String, JobProgressPanel> jobs = new LinkedHashMap<String, JobProgressPanel>();

	public EntireJobsPanel(Genesis genesis)
	{
		this.genesis = genesis;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Adds a panel for a job.
	 * @param title     job name
	 * @param jobId     job id, the key for removeJob
	 * @param algorithm algorithm name (HCL, SOM, KMC, SVM)
	 * @return the job's progress panel
	 */
	public JobProgressPanel addJob(String title, String jobId, String algorithm)
	{
		JobProgressPanel panel = new JobProgressPanel(title, jobId, algorithm);
		Dimension size = new Dimension(700, 125);
		panel.setPreferredSize(size);
		panel.setMaximumSize(size);
		panel.setAlignmentX(LEFT_ALIGNMENT);

		JobProgressPanel old = jobs.put(jobId, panel);
		if (old != null)
			remove(old);
		add(panel);
		return panel;
	}

	public void removeJob(String jobId)
	{
		JobProgressPanel panel = jobs.remove(jobId);
		if (panel != null)
			remove(panel);
	}

	/**
	 * Lays the panel out again after jobs were added or removed.
	 */
	public void refresh()
	{
		revalidate();
		repaint();
	}
}

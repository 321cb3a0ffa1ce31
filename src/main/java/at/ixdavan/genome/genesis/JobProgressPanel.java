/*
 * Shows one job as a 700x125 panel of absolutely placed labels, a progress bar, a view-entire-job
 * checkbox and a cancel button over a striped background. Callers push progress through
 * updateProgress and switch the panel's state with markActive, markInactive, markCanceled and
 * markFinished, which enable, disable and recolour the controls. The checkbox and the cancel
 * button forward to the AlgorithmStatusPanel given by setAlgorithmStatusPanel, so that panel has
 * to be set before either control is used.
 */
package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

/**
 * Panel showing the progress of a single job: job name, algorithm, progress
 * bar, calculation time and a button to cancel the job.
 */
public class JobProgressPanel extends JPanel
{

  private javax.swing.JPanel contentPanel;

  private JProgressBar progressBar = new JProgressBar();
  private JLabel percentLabel = new JLabel();
  private JLabel jobNameLabel = new JLabel();
  private JLabel timeLabel = new JLabel();

  private String jobName;
  private String jobId;
  private String algorithmName;

  private JCheckBox viewEntireJobCheckBox = new JCheckBox();
  private JLabel viewEntireJobLabel = new JLabel();
  private JLabel algorithmLabel = new JLabel();

  /**
   * A click calls onCancelClicked, which only forwards to algorithmStatusPanel.onClose(); the
   * button's own text and state change only through the mark methods.
   */
  public JButton cancelButton = new JButton();

  private javax.swing.border.TitledBorder titleBorder1;
  private javax.swing.border.TitledBorder titleBorder2;
  private javax.swing.border.TitledBorder titleBorder3;

  /**
   * Null until setAlgorithmStatusPanel is called; both the checkbox handler and onCancelClicked
   * dereference it without a check.
   */
  public AlgorithmStatusPanel algorithmStatusPanel;

  /**
   * Set by markInactive and cleared by markActive; paintComponent reads it to choose a grey or a
   * white background.
   */
  private boolean inactive = false;

  /**
   * Class constructor.
   *
   * @param jobName the job name
   */
  public JobProgressPanel(String jobName, String jobId, String algorithmName)
  {
    //Default Setup

    this.jobName = jobName;
    this.jobId = jobId;
    this.algorithmName = algorithmName;

    contentPanel = new javax.swing.JPanel();

    titleBorder1 = new javax.swing.border.TitledBorder("");
    titleBorder2 = new javax.swing.border.TitledBorder("");
    titleBorder3 = new javax.swing.border.TitledBorder("");

    setOpaque(false);

    setForeground(java.awt.Color.black);
    // With a null layout every child is placed by the setBounds calls below, all inside the
    // 700x125 size set here.
    setLayout(null);
    setSize(new Dimension(700, 125));
    contentPanel.setLayout(null);

    progressBar.setBackground(Color.white);
    progressBar.setForeground(new Color(0, 0, 128));

    // Style 1 is Font.BOLD, 0 is Font.PLAIN and 3 is bold plus italic, in this and the following
    // font calls.
    percentLabel.setFont(new java.awt.Font("Dialog", 1, 16));
    percentLabel.setDebugGraphicsOptions(javax.swing.DebugGraphics.BUFFERED_OPTION);
    percentLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    percentLabel.setOpaque(false);
    percentLabel.setText("0%");

    jobNameLabel.setFont(new java.awt.Font("Dialog", 0, 20));
    jobNameLabel.setOpaque(false);
    jobNameLabel.setText("JOBName: " + jobName);

    timeLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    timeLabel.setToolTipText("");
    timeLabel.setText("Calculation Time: 0s");
    timeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    viewEntireJobCheckBox.setFont(new java.awt.Font("Dialog", 3, 16));
    // The checkbox starts checked but disabled; only markInactive and markActive enable it.
    viewEntireJobCheckBox.setSelected(true);
    viewEntireJobCheckBox.setEnabled(false);
    viewEntireJobCheckBox.setOpaque(false);
    viewEntireJobCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            onViewEntireJobToggled(e);
          }
        });
    viewEntireJobLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    viewEntireJobLabel.setOpaque(false);
    viewEntireJobLabel.setText("View Entire Job Progress");
    algorithmLabel.setText("Algorithm: " + algorithmName);
    algorithmLabel.setOpaque(false);
    algorithmLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    algorithmLabel.setToolTipText("");
    algorithmLabel.setFont(new java.awt.Font("Dialog", 1, 20));
    cancelButton.setFont(new java.awt.Font("Dialog", 1, 12));
    cancelButton.setBorder(BorderFactory.createEtchedBorder());
    cancelButton.setText("cancel job");
    cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            onCancelClicked(e);
          }
        });

    // The bar spans x = 30 to 670, and the percent label's 50 px box ends at the same x = 670,
    // right-aligned under the end of the bar.
    progressBar.setBounds(30, 70, 640, 25);
    this.add(progressBar);

    jobNameLabel.setBounds(30, 10, 286, 20);
    this.add(jobNameLabel);

    percentLabel.setBounds(620, 100, 50, 20);
    this.add(percentLabel);

    viewEntireJobCheckBox.setBounds(30, 36, 17, 32);
    this.add(viewEntireJobCheckBox);

    cancelButton.setBounds(315, 30, 118, 27);
    this.add(cancelButton);

    algorithmLabel.setBounds(500, 10, 170, 31);
    this.add(algorithmLabel);

    timeLabel.setBounds(400, 43, 270, 23);
    this.add(timeLabel);

    viewEntireJobLabel.setBounds(50, 40, 235, 22);
    this.add(viewEntireJobLabel);

    setBackground(Color.white);
  }

  public String getJobId()
  {
    return jobId;
  }

  /**
   * The bar keeps its default range of 0 to 100, so percent is expected in that range; the label
   * prints the number as given.
   */
  public void updateProgress(int percent, String timeString)
  {
    percentLabel.setText(percent + "%");
    progressBar.setValue(percent);
    timeLabel.setText(timeString);
    this.repaint();
  }

  public void setAlgorithmStatusPanel(AlgorithmStatusPanel algorithmStatusPanel)
  {
    this.algorithmStatusPanel = algorithmStatusPanel;
  }

  public boolean isViewEntireJob()
  {
    return viewEntireJobCheckBox.isSelected();
  }

  /**
   * Both branches call onOpen; only the enabled flag passed before it differs.
   */
  protected void onViewEntireJobToggled(ActionEvent evt)
  {
    if (viewEntireJobCheckBox.isSelected())
    {
      algorithmStatusPanel.onEnabledChanged(true);
      algorithmStatusPanel.onOpen();
    }
    else
    {
      algorithmStatusPanel.onEnabledChanged(false);
      algorithmStatusPanel.onOpen();
    }
  }

  /**
   * setSelected does not fire an ActionEvent, so a change made here does not reach
   * onViewEntireJobToggled or the status panel.
   */
  public void setViewEntireJob(boolean setViewEntireJob)
  {
    if (setViewEntireJob)
      viewEntireJobCheckBox.setSelected(true);
    else
      viewEntireJobCheckBox.setSelected(false);
  }

  /**
   * Leaves the progress bar and the inactive flag as they are; the checkbox ends unchecked and
   * disabled, so the view can no longer be toggled from this panel.
   */
  public void markCanceled()
  {
    cancelButton.setEnabled(false);
    cancelButton.setText("job canceled");
    viewEntireJobLabel.setEnabled(false);
    viewEntireJobCheckBox.setForeground(Color.gray);
    viewEntireJobLabel.setForeground(Color.gray);
    viewEntireJobCheckBox.setEnabled(false);
    viewEntireJobCheckBox.setSelected(false);
  }

  /**
   * markInactive and markActive both keep the cancel button disabled and enable the checkbox; they
   * differ only in the bar background, the checkbox state and the inactive flag.
   */
  public void markInactive()
  {
    cancelButton.setEnabled(false);
    progressBar.setBackground(Color.lightGray);
    viewEntireJobCheckBox.setEnabled(true);
    viewEntireJobCheckBox.setSelected(false);
    inactive = true;
  }

  public void markActive()
  {
    cancelButton.setEnabled(false);
    progressBar.setBackground(Color.white);
    viewEntireJobCheckBox.setEnabled(true);
    viewEntireJobCheckBox.setSelected(true);
    inactive = false;
  }

  /**
   * Makes the same label and bar update as updateProgress, then locks the controls: the button
   * shows the finished text and the checkbox ends unchecked and disabled.
   */
  public void markFinished(int percent, String timeString)
  {
    percentLabel.setText(percent + "%");
    progressBar.setValue(percent);

    timeLabel.setText(timeString);

    cancelButton.setEnabled(false);
    cancelButton.setText("job finished");

    viewEntireJobLabel.setForeground(Color.gray);
    viewEntireJobCheckBox.setEnabled(false);
    viewEntireJobCheckBox.setSelected(false);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g;

    if (inactive)
    {
      g2.setColor(new Color(220, 220, 220));
    }
    else
    {
      g2.setColor(Color.white);
    }
    g2.fillRect(0, 0, this.getWidth(), this.getHeight());

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    if (inactive)
    {
      g2.setColor(new Color(200, 200, 200));
    }
    else
    {
      g2.setColor(new Color(240, 240, 240));
    }

    for (int i = 1; i <= 41; i++)
    {
      g2.drawLine(0, i * 3, this.getWidth(), i * 3);
    }
  }

  void onCancelClicked(ActionEvent e)
  {
    algorithmStatusPanel.onClose();
  }

}

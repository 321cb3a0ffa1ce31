package at.ixdavan.genome.util.swing;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Non-modal dialog with a running indeterminate bar that tells the user to wait. stop halts the
 * bar; the owner disposes the dialog afterwards.
 */
public class WaitingDialog extends JDialog
{
	private final JProgressBar bar = new JProgressBar();

	public WaitingDialog()
	{
		setTitle("Please wait");
		bar.setIndeterminate(true);
		getContentPane().add(bar);
		setSize(250, 60);
		setLocationRelativeTo(null);
	}

	public void stop()
	{
		bar.setIndeterminate(false);
		setVisible(false);
	}
}

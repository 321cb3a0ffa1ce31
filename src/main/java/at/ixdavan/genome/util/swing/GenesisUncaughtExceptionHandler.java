/*
 * Logs each throwable that reaches a thread uncaught, then on the event dispatch thread marks the
 * glass pane and asks in a dialog whether to report it, opening SubmitFeedbackDialog on yes.
 */
package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.genesis.SubmitFeedbackDialog;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles exceptions no code caught: logs them, shows the error over the main window and offers
 * to send a problem report.
 */
public class GenesisUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private static final Log log = LogFactory.getLog(GenesisUncaughtExceptionHandler.class);

	private final GenesisGlassPane glassPane;

	/**
	 * True while an error is shown, so errors raised meanwhile are only logged.
	 */
	private boolean showing = false;

	public GenesisUncaughtExceptionHandler(GenesisGlassPane glassPane)
	{
		this.glassPane = glassPane;
	}

	public void uncaughtException(Thread thread, final Throwable throwable)
	{
		log.error("Uncaught exception in thread " + thread.getName(), throwable);
		throwable.printStackTrace();

		// Logging runs on the failing thread; the dialog is queued to the event dispatch thread,
		// so showing is only read and written there.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showError(throwable);
			}
		});
	}

	private void showError(Throwable throwable)
	{
		if (showing)
			return;
		showing = true;
		try
		{
			Frame frame = (Frame) SwingUtilities.getWindowAncestor(glassPane);
			glassPane.setMessage("An unexpected error occurred: " + throwable);

			// The dialog is modal; showError calls queued while it is open run and return at once
			// on the flag.
			int answer = JOptionPane.showConfirmDialog(frame,
				"An unexpected error occurred:\n" + throwable + "\n\nDo you want to report this problem?",
				"Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

			glassPane.setMessage(null);

			if (answer == JOptionPane.YES_OPTION)
				new SubmitFeedbackDialog(frame, throwable);
		}
		catch (Throwable t)
		{
			log.error("Unable to show the error", t);
		}
		finally
		{
			// Runs even when showing the error failed, for example when the ancestor is no Frame,
			// so the next error can show.
			glassPane.setMessage(null);
			showing = false;
		}
	}
}

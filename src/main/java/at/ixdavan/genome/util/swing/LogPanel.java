package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

/**
 * Panel showing a log text. The program log (System.out and System.err) is written into the text
 * area that getLog returns; processes that run their own log use println.
 */
public class LogPanel extends JPanel
{
	private JTextArea log = new JTextArea();

	public LogPanel()
	{
		setLayout(new BorderLayout());
		log.setEditable(false);
		((DefaultCaret) log.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		log.setFont(new Font("Monospaced", Font.PLAIN, 12));
		log.setForeground(Color.black);
		log.setBackground(Color.white);
		log.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(new JScrollPane(log), BorderLayout.CENTER);
	}

	/**
	 * @return the text area holding the log text
	 */
	public JTextArea getLog()
	{
		return log;
	}

	/**
	 * Appends a line to the log. It may be called from any thread; the text is added on the event
	 * dispatch thread. The view follows the end of the log.
	 */
	public void println(String line)
	{
		final String text = line + "\n";
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				log.append(text);
			}
		});
	}
}

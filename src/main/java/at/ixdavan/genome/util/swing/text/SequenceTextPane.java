package at.ixdavan.genome.util.swing.text;

import javax.swing.JTextPane;

/**
 * The text pane of the sequence viewer: one sequence per line, never wrapped, so a line of the
 * text is a row of the viewer's list and the offsets of a sequence stay those of its line.
 */
public class SequenceTextPane extends JTextPane
{
	public boolean getScrollableTracksViewportWidth()
	{
		return false;
	}
}

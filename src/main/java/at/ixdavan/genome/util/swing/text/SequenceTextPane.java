package at.ixdavan.genome.util.swing.text;

import javax.swing.JTextPane;

/**
 * The text pane of the sequence viewer.
 * Compile skeleton: the body is due in a later issue.
 */
public class SequenceTextPane extends JTextPane
{
}

package at.ixdavan.genome.genesis;

import javax.swing.JDialog;

/**
 * Asks for a sequence to find in a GenBank file; sets the search string of Genesis.
 * Compile skeleton: the body is due in a later issue.
 */
public class FindSequenceDialog extends JDialog
{
}

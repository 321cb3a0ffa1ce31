package at.ixdavan.genome.genesis;

import javax.swing.JDialog;

/**
 * Gene search dialog; fills the search panel.
 * Compile skeleton: the body is due in a later issue.
 */
public class SearchDialog extends JDialog
{
	public SearchDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

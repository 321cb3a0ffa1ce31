package at.ixdavan.genome.genesis;

import javax.swing.JDialog;

/**
 * Colour scheme editor (Adjust Colors).
 * Compile skeleton: the body is due in a later issue.
 */
public class ColorConfigDialog extends JDialog
{
	public ColorConfigDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

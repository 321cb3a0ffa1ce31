package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.Genesis;
import javax.swing.JDialog;

/**
 * Asks for a transcription factor and scans the current GenBank contig with it.
 * Compile skeleton: the body is due in a later issue.
 */
public class PWMScanDialog extends JDialog
{
	public PWMScanDialog(Genesis genesis)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

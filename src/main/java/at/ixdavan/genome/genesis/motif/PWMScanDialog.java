package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.Genesis;

/**
 * Asks for a transcription factor, a score type and a threshold, and scans the current GenBank
 * contig with the factor (Genesis.PWMScan with the score type).
 */
public class PWMScanDialog extends SearchPWMDialog
{
	public PWMScanDialog(Genesis genesis)
	{
		super(genesis, genesis.transcriptionFactorFolder, null);

		if (transcriptionFactor != null)
		{
			transcriptionFactor.threshold = threshold;
			genesis.currentTranskriptionFactor = transcriptionFactor;
			genesis.PWMScan(typeComboBox.getSelectedIndex());
		}
	}
}

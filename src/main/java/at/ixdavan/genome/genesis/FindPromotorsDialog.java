package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import javax.swing.JDialog;

/**
 * Finds the promoters of the genes of a matrix.
 * Compile skeleton: the body is due in a later issue.
 */
public class FindPromotorsDialog extends JDialog
{
	public FindPromotorsDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

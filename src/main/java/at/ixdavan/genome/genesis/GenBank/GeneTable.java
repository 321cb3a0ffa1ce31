package at.ixdavan.genome.genesis.GenBank;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisTable;

/**
 * The data table of an expression matrix (genes by experiments).
 * Compile skeleton: the body is due in a later issue.
 */
public class GeneTable extends GenesisTable
{
	public GeneTable(ExpressionMatrix expressionMatrix)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

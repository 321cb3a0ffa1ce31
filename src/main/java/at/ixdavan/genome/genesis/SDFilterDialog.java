package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

/**
 * Filters the genes by their standard deviation.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class SDFilterDialog extends AbstractValuesFilterDialog
{
	public SDFilterDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis, expressionMatrix);
	}

	protected String getHeadLineText()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	protected FilterParameter[] getParameters()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	protected String getDescription()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	protected boolean validateInput()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	protected void runTest()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

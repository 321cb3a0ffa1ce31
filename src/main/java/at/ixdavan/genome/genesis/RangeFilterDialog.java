package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import javax.swing.JOptionPane;

/**
 * Dialog for filtering the expression matrix by the range of the genes: the difference of their
 * largest and smallest value.
 */
public class RangeFilterDialog extends AbstractValuesFilterDialog
{
	public RangeFilterDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		super(genesis, expressionMatrix);
	}

	@Override
	protected String getHeadLineText()
	{
		return "Range Filter";
	}

	@Override
	protected FilterParameter[] getParameters()
	{
		// Genes whose maximum - minimum is at least this value pass.
		return new FilterParameter[] { new FilterParameter("Max - Min \u2265", null, 50) };
	}

	@Override
	protected String getDescription()
	{
		return null;
	}

	@Override
	protected boolean validateInput()
	{
		try
		{
			selectedIndices = expressionMatrix.filterByRange(Float.valueOf(valueFields[0].getText()).floatValue());
			return true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Input is not a number!", e.toString(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	@Override
	protected void runTest()
	{
		// Preview only: shows the pass count.
		if (validateInput())
			subHeadLabel.setText(selectedIndices.size() + " passed out of " + expressionMatrix.getNumberOfGenes());
	}
}

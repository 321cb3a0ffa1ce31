/*
 * Supplies a coefficient-of-variation filter to a values-filter dialog base class: a headline, one
 * percent parameter defaulting to 50, and the filtering step. validateInput and runTest both parse
 * the first value field and store the matrix's filter result in selectedIndices. runTest also
 * reports the count on subHeadLabel. validateInput shows an error dialog on failure and returns
 * false.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import javax.swing.JOptionPane;

public class CVFilterDialog extends AbstractValuesFilterDialog
{
	/**
	 * Creates a new dialog instance for filtering using coefficient of variation
	 * @param theGenesis the main application
	 * @param expressionMatrix the matrix to filter
	 */
	public CVFilterDialog(Genesis theGenesis, ExpressionMatrix expressionMatrix)
	{
		super(theGenesis, expressionMatrix);
	}
	
	@Override
	protected String getHeadLineText()
	{
		return "Coefficient of Variation Filter";
	}
	
	@Override
	protected FilterParameter[] getParameters()
	{
		FilterParameter[] params = new FilterParameter[1];
		
		params[0] = new FilterParameter("Coefficient of Variation≥", "%", 50);
		
		return params;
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

			// Float.valueOf throws on non-numeric text. Any exception lands in the catch,
			// including one from the filter call, and gets the same "not a number" message.
			Float foundVar = Float.valueOf(valueFields[0].getText());
			
			// The typed number is passed unchanged, so "50" reaches the filter as 50.0f, not 0.5.
			selectedIndices = expressionMatrix.filterByCoefficientOfVariation(foundVar.floatValue());
			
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
		
		try
		{
			
			Float foundVar = Float.valueOf(valueFields[0].getText());
			
			selectedIndices = expressionMatrix.filterByCoefficientOfVariation(foundVar.floatValue());
			
		    
		    // For example, 120 matching genes out of 5000 shows "120 passed out of 5000".
		    subHeadLabel.setText(selectedIndices.size() + " passed out of " + expressionMatrix.getNumberOfGenes());
		    
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, "Input is not a number!", e.toString(), JOptionPane.ERROR_MESSAGE);
		}
		
	}
}

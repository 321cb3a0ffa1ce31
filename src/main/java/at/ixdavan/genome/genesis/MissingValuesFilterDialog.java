/*
 * Fills in the shared values-filter dialog for a single criterion: a count of values present per
 * gene. Both validateInput and runTest parse the one input field as an integer and pass it to the
 * matrix's getGenesWithValuesPresent, storing the result in selectedIndices; runTest also reports
 * how many genes passed.
 */
package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Dialog for filtering the expression matrix by the number of values present.
 */
public class MissingValuesFilterDialog extends AbstractValuesFilterDialog implements ActionListener
{

  public MissingValuesFilterDialog(Genesis genesis, ExpressionMatrix expressionMatrix)
  {
    super(genesis, expressionMatrix);
  }

  @Override
  protected String getHeadLineText()
  {
    return "Missing Values Filter";
  }

  @Override
  protected FilterParameter[] getParameters()
  {
    // A single parameter, so the inherited valueFields array is read at index 0 below.
    return new FilterParameter[]
        {
            new FilterParameter("Values present \u2265", null, 100)
        };
  }

  @Override
  protected String getDescription()
  {
    return "Total number of experiments: " + String.valueOf(expressionMatrix.getNumberOfExperiments());
  }

  @Override
  protected boolean validateInput()
  {
    // Integer.valueOf rejects blank or non-integer text such as 5.5 with a NumberFormatException.
    // That, or any exception from the matrix query, shows the same message and returns false,
    // leaving selectedIndices unchanged.
    try
    {
      Integer i = Integer.valueOf(valueFields[0].getText());
      selectedIndices = expressionMatrix.getGenesWithValuesPresent(i.intValue());
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, "Input is not a number!", ex.toString(), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  @Override
  protected void runTest()
  {
    try
    {
      Integer i = Integer.valueOf(valueFields[0].getText());
      selectedIndices = expressionMatrix.getGenesWithValuesPresent(i.intValue());
      // For example, "812 passed out of 1000" when the query returns 812 of 1000 genes; on bad
      // input the label keeps its old text.
      subHeadLabel.setText(String.valueOf(selectedIndices.size()) + " passed out of " + String.valueOf(expressionMatrix.getNumberOfGenes()));
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, "Input is not a number!", ex.toString(), JOptionPane.ERROR_MESSAGE);
    }
  }

}

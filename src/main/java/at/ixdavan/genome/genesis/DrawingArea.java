package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * The heat map of the expression matrix. With no matrix it is an empty panel.
 * Compile skeleton: the drawing is due in a later issue.
 */
public class DrawingArea extends JPanel
{
	public Vector cachedImages = new Vector();
	public ExpressionMatrix expressionMatrix;
	private Genesis genesis;

	public DrawingArea(Genesis genesis, ExpressionMatrix expressionMatrix)
	{
		this.genesis = genesis;
		this.expressionMatrix = expressionMatrix;
	}

	public Group getGeneGroup()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setGeneGroup(Group group)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public Group getSampleGroup()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getSelectedGenePosition()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void updateExpressionView()
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setSampleGroup(Group group)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

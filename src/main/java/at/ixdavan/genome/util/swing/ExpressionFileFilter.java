package at.ixdavan.genome.util.swing;

/**
 * File chooser filter for expression data files (tab-delimited text).
 */
public class ExpressionFileFilter extends GenericFileFilter
{
	public ExpressionFileFilter()
	{
		super("txt", " expression files");
	}
}

package at.ixdavan.genome.util.swing;

/**
 * File chooser filter for GoMiner gene files (text).
 */
public class GoMinerFileFilter extends GenericFileFilter
{
	public GoMinerFileFilter()
	{
		super("txt", " GoMiner files");
	}
}

package at.ixdavan.genome.util.swing;

/**
 * File chooser filter for ZeptoVIEW and SensiChip export files (text).
 */
public class ZeptoVIEWFileFilter extends GenericFileFilter
{
	public ZeptoVIEWFileFilter()
	{
		super("txt", " ZeptoVIEW files");
	}
}

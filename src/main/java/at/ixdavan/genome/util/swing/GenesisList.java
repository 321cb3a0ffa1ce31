package at.ixdavan.genome.util.swing;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The list component of the program.
 * Compile skeleton: its look is due in a later issue.
 */
public class GenesisList extends JList
{
	public GenesisList(ListModel model)
	{
		super(model);
	}
}

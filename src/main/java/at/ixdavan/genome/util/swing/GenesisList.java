package at.ixdavan.genome.util.swing;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The list component of the program: a JList of the given model, with Swing's look.
 */
public class GenesisList extends JList
{
	public GenesisList(ListModel model)
	{
		super(model);
	}
}

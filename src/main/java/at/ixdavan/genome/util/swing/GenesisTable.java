package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Base of the program's result tables (gene tables, cluster information tables), shown in the
 * right scroll pane with their own column header.
 */
public class GenesisTable extends JTable
{
	public GenesisTable()
	{
		this(null);
	}

	public GenesisTable(TableModel model)
	{
		if (model != null)
			setModel(model);
		setBackground(Color.white);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		getTableHeader().setFont(new Font("Dialog", Font.BOLD, 11));
		setRowHeight(17);
	}
}

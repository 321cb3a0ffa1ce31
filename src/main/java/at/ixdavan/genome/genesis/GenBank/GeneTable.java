package at.ixdavan.genome.genesis.GenBank;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.GenesisTable;

import javax.swing.table.AbstractTableModel;

/**
 * The data table of an expression matrix: one row per gene with its unique ID, its name and its
 * values, one column per experiment. Missing values are empty cells.
 */
public class GeneTable extends GenesisTable
{
	public GeneTable(final ExpressionMatrix expressionMatrix)
	{
		super(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return expressionMatrix.getNumberOfGenes();
			}

			public int getColumnCount()
			{
				return expressionMatrix.getNumberOfExperiments() + 2;
			}

			public String getColumnName(int column)
			{
				if (column < 2)
					return column == 0 ? "UID" : "Name";
				return String.valueOf(expressionMatrix.getColumnNames().get(column - 2));
			}

			public Object getValueAt(int row, int column)
			{
				if (column == 0)
					return expressionMatrix.getUniqueID(row);
				if (column == 1)
					return expressionMatrix.hasGeneNames() ? expressionMatrix.getGeneName(row) : "";

				float value = expressionMatrix.get(row, column - 2);
				return Float.isNaN(value) ? "" : String.valueOf(value);
			}
		});

		setAutoResizeMode(AUTO_RESIZE_OFF);
		getColumnModel().getColumn(1).setPreferredWidth(250);
	}
}

package at.ixdavan.genome.go;

import at.ixdavan.genome.go.datamodel.Term;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * The child terms of a GO term panel's pie chart with the colour of their slice and their count:
 * the GO gene products (mode 0) or the data set's mapped genes (mode 1).
 */
public class GOGeneProductCountTable extends JPanel
{
	/**
	 * @param legend the legend of the chart whose colours are shown, or null for the chart's own
	 *        colours in slice order
	 * @param sliceIndices the slice of each child term that has a count, in the order of the terms
	 */
	public GOGeneProductCountTable(Vector childTerms, LegendItemCollection legend, Vector sliceIndices, int mode)
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "", "GO Term", "Accession", mode == 0 ? "GO Gene Products" : "Genes" }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		final Vector paints = new Vector();
		Paint[] sequence = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;

		for (int i = 0; i < childTerms.size(); i++)
		{
			Term term = (Term)childTerms.get(i);
			int count = mode == 0 ? term.getTotalGoGeneProductCounts() : term.getNumberOfNonRedundandGenes();
			Paint paint = null;
			if (count > 0 && i < sliceIndices.size())
			{
				int slice = ((Integer)sliceIndices.get(i)).intValue();
				paint = legend != null && slice < legend.getItemCount() ? legend.get(slice).getFillPaint() : sequence[slice % sequence.length];
			}
			paints.add(paint);
			model.addRow(new Object[] { "", term.getNameString(), term.getAccession(), Integer.valueOf(count) });
		}

		JTable table = new JTable(model);
		table.getColumnModel().getColumn(0).setMaxWidth(20);
		table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
			{
				super.getTableCellRendererComponent(table, value, false, false, row, column);
				Paint paint = (Paint)paints.get(row);
				setBackground(paint instanceof Color ? (Color)paint : Color.white);
				return this;
			}
		});

		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		setLayout(new BorderLayout());
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}
}

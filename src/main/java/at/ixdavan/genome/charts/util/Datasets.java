/*
 * Reorders the rows of a JFreeChart DefaultCategoryDataset in place, using a caller-supplied
 * comparator on the row keys. sortRows copies the data into a clone, clears the original, then
 * re-adds every row-and-column cell in sorted row order while keeping the column order.
 */
package at.ixdavan.genome.charts.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;

public class Datasets
{
    public static void sortRows(DefaultCategoryDataset dataSet, Comparator<? super String> comparator)
    {
        DefaultCategoryDataset sortedDataSet = null;
        try
        {
            // If cloning fails, the method returns before the clear, so the dataset stays
            // unchanged.
            sortedDataSet = (DefaultCategoryDataset)dataSet.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return; // this should not happen
        }
        dataSet.clear(); // clear the original so it can be repopulated in
                         // sorted order

        List<String> rowKeys = new ArrayList<String>(sortedDataSet.getRowKeys());
        Collections.sort(rowKeys, comparator);

        List<?> columnKeys = sortedDataSet.getColumnKeys();

        for (String rowKey : rowKeys)
        {
            for (String columnKey : (List<String>)columnKeys)
            {
                Number value = sortedDataSet.getValue(rowKey, columnKey);
                // Cells without a value come back as 0.0, so gaps become zeros after sorting.
                dataSet.addValue((value != null ? value.doubleValue() : 0.0), rowKey, columnKey);
            }
        }
    }
}

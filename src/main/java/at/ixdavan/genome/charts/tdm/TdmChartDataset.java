/*
 * Holds a fixed-capacity square matrix of doubles with one name per row, which TdmChartPlot draws
 * as a lower triangle. addRow appends rows in order and raises rowCount, which the plot reads
 * directly as the number of rows to draw. min and max are 0 and 1 unless set, and they bound the
 * colour scale.
 */
package at.ixdavan.genome.charts.tdm;

public class TdmChartDataset
{

    private String[] rowNames;

    private double[][] values;

    int rowCount;

    private double max = 1;

    private double min = 0;

    public TdmChartDataset(int size)
    {
        rowNames = new String[size];
        values = new double[size][size];
    }

    public void addValue(String region, double value)
    {
    }

    public void addRow(String rowName, double[] rowValues)
    {
        boolean add = true;

        // A row whose name matches a row already added is dropped without notice, so the first row
        // with a given name is kept.
        for (int i = 0; i < rowCount; i++)
        {
            if (rowName.equals(rowNames[i]))
            {
                add = false;
            }
        }

        // A row with more values than the capacity is also dropped; shorter rows are accepted.
        if (rowNames.length < rowValues.length)
            add = false;

        if (add)
        {
            rowNames[rowCount] = rowName;
            // The caller's array itself replaces the preallocated row, so later changes to that
            // array show up in the dataset.
            values[rowCount] = rowValues;
            rowCount++;
        }
    }

    public double getMax()
    {
        return max;
    }

    public void setMax(double max)
    {
        this.max = max;
    }

    public double getMin()
    {
        return min;
    }

    public void setMin(double min)
    {
        this.min = min;
    }

    public int getCapacity()
    {
        return rowNames.length;
    }

    public double[][] getValues()
    {
        return values;
    }

    public double[] getRow(int rowIndex)
    {
        return values[rowIndex];
    }

    public String getRowName(int rowIndex)
    {
        return rowNames[rowIndex];
    }

    public double getValue(int row, int col)
    {
        return values[row][col];
    }

}

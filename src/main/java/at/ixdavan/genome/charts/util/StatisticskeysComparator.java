/*
 * Orders strings so that the two keys given at construction sort after all other strings, with
 * natural string order inside each group. DESCENDING reverses every result, which puts the two
 * keys first. Only keys[0] and keys[1] are read, so the array needs at least two entries.
 */
package at.ixdavan.genome.charts.util;

import java.util.Comparator;

import org.jfree.util.SortOrder;

public class StatisticskeysComparator
    implements Comparator<String>
{
    private SortOrder order = null;

    private String secondKey = null;

    private String firstKey = null;

    public StatisticskeysComparator(SortOrder order, String[] keys)
    {
        this.order = order;

        firstKey = keys[0];
        secondKey = keys[1];
    }

    public int compare(String o1, String o2)
    {
        int result = 0;
        // Equal strings always compare as 0, in either order.
        if (o1.equals(o2))
        {
            result = o1.compareTo(o2);
        }
        else if ((o1.equals(firstKey) || o1.equals(secondKey))
                && !(o2.equals(firstKey) || o2.equals(secondKey)))
        {
            result = 1;
        }
        else if (!(o1.equals(firstKey) || o1.equals(secondKey))
                && (o2.equals(firstKey) || o2.equals(secondKey)))
        {
            result = -1;
        }
        else
        {
            result = o1.compareTo(o2);
        }
        if (order == SortOrder.DESCENDING)
            result *= -1;

        return result;
    }
}

/*
 * Sorts TermPair objects alphabetically by term name, ignoring the count; any other argument type
 * throws ClassCastException.
 */
package at.ixdavan.genome.go;

import at.ixdavan.genome.go.datamodel.TermPair;

import java.util.Comparator;

public class TermComparator implements Comparator
{

	public TermComparator ()
	{
	}

	public int compare (final Object o1, final Object o2)
	{
        TermPair termPair1 = (TermPair) o1;
        TermPair termPair2 = (TermPair) o2;
		// The comparison is case-sensitive, so uppercase names sort first: "Zinc" comes before
		// "apoptosis".
		return termPair1.getTerm().getName().compareTo(termPair2.getTerm().getName());
	}
	
	public boolean equals(Object obj)
	{
	    return this == obj;
	}
}

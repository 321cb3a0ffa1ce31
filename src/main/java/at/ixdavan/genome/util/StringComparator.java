/*
 * Orders String objects by String.compareTo; a non-String argument fails the cast.
 */
package at.ixdavan.genome.util;

import java.util.Comparator;

public class StringComparator implements Comparator {

	public int compare(Object o1, Object o2)	{
		String s1 = (String) o1;
		String s2 = (String) o2;
		
		return(s1.compareTo(s2));
	}
	  
	public boolean equals(Object c)	{
		return(this == c);
	}
}

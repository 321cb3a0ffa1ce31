/*
 * Counts occurrences of a character, optionally only between the first and last characters that
 * differ from it, and computes those trim bounds as a half-open {start, end} pair. Null strings
 * give a count of zero and bounds {0, 0}.
 */
package at.ixdavan.genome.util;

public class StringUtils {

	public static int count(String s, char c)	{
		int count = 0;
		
		if(s != null)	{
			count = count(s.toCharArray(), c);
		}
		
		return(count);
	}
	
	public static int count(char[] a, char c)	{
		int count = 0;
		
		if(a != null)	{
			for(int i = 0; i < a.length; i ++)	{
				if(c == a[i])	{
					count ++;
				}
			}
			return(count);
		}
		else	{
			return(count);	
		}
	}
	
	public static int countTrimmed(String s, char c)	{
		int count = 0;
		
		if(s != null)	{
			count = countTrimmed(s.toCharArray(), c);
		}
		
		return(count);
	}
	
	/**
	 * Counts c only inside the trim bounds, so "-a-b-" with '-' gives 1.
	 */
	public static int countTrimmed(char[] a, char c)	{
		int count = 0;
		
		if(a != null)	{
			int[] bounds = trim(a, c);
			for(int i = bounds[0]; i < bounds[1]; i ++)	{
				if(c == a[i])	{
					count ++;
				}
			}
			return(count);
		}
		else	{
			return(count);	
		}
	}
	
	public static int[] trim(String s, char c)	{
		if(s == null)	{
			return(new int[2]);
		}
		else	{
			return(trim(s.toCharArray(), c));
		}
	}
	
	/**
	 * Skips c from both ends: for "--ab-" with '-' start is 2 and end stops at index 3, giving {2,
	 * 4}; an all-c array returns {length, length}.
	 */
	public static int[] trim(char[] a, char c)	{
		int start = 0;
		
		while(start < a.length && a[start] == c)	{
			start ++;
		}
		
		if(start == a.length)	{
			return(new int[]{start, start});
		}
		
		int end = a.length - 1;
		
		while(end >= 0 && a[end] == c)	{
			end --;
		}
		
		return(new int[]{start, (end + 1)});
	}
	
	public static int[] trim(String s1, String s2, char c1, char c2)	{
		if((s1 == null) || (s2 == null))	{
			return(new int[2]);
		}
		else	{
			return(trim(s1.toCharArray(), s2.toCharArray(), c1, c2));
		}
	}
	
	/**
	 * Works over the shorter array's length and trims a position when either array holds its own
	 * character there; "-AC" and "AG-" with '-' for both give {1, 2}.
	 */
	public static int[] trim(char[] a1, char[] a2, char c1, char c2)	{
		int start = 0;
		int length = a1.length < a2.length ? a1.length : a2.length;
		
		while(start < length && (a1[start] == c1 || a2[start] == c2))	{
			start ++;
		}
		
		if(start == length)	{
			return(new int[]{start, start});
		}
		
		int end = length - 1;
		
		while(end >= 0 && (a1[end] == c1 || a2[end] == c2))	{
			end --;
		}
		
		return(new int[]{start, (end + 1)});
	}
}

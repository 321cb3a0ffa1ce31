/*
 * Splits a line eagerly on a single delimiter character into a list of tokens, keeping empty
 * fields, then hands them out by index or in sequence.
 */
package at.ixdavan.genome.util;

import java.util.Vector;

public class StringTokenizer {
	
	private Vector tokens = new Vector();
	private int position = 0;
	
	public StringTokenizer(String line)	{
		this(line, "\t");
	}
	
	public StringTokenizer(String line, String delimiter)	{
		String token = new String();
		int tokenCount = 0;
		
		// Appending the delimiter makes the last field close like the others: "a\t\tb" yields "a",
		// "", "b", and an empty line yields one empty token.
		line += delimiter.charAt(0);
		
		for(int i = 0; i < line.length(); i++)	{
			// Only the first character of the delimiter string is used.
			if(line.charAt(i) == delimiter.charAt(0))	{
				tokens.add(tokenCount, token);
				tokenCount++;
				token = new String();
			}
			else	{
				token += line.charAt(i);
			}
		}
	}
	
	public String getToken(int index)	{
		if(index < tokens.size())	{
			return((String)tokens.get(index));
		}
		else	{
			return(null);
		}
	}
	
	public String nextToken()	{
		// Past the end this returns null while position still advances.
		return(this.getToken(position++));
	}
	
	public boolean hasMoreTokens()	{
		if(position < tokens.size())	{
			return(true);
		}
		else	{
			return(false);
		}
	}
	
	public int getCount()	{
		return(tokens.size());
	}
	
	public int countTokens()	{
		return(tokens.size());
	}
	
	public Vector getTokenVector()	{
		return(tokens);
	}
}

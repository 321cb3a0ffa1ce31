/*
 * Holds a described result that starts with one content object and can gain more, plus an integer
 * mode stored as given. toString returns the description.
 */
package at.ixdavan.genome.util;

import java.util.Vector;

public class SearchResult {
	private String description = null;
	private Vector contents = null;
	private int mode = 0;
	
	public SearchResult(String description, Object content, int mode)	{
		this.description = description;
		contents = new Vector();
		contents.add(content);
		
		this.mode = mode;
	}
	
	public int getContentSize()	{
		return(contents.size());
	}
	
	/**
	 * The constructor always adds one content, so index 0 exists.
	 */
	public Object getContent()	{
		return(contents.get(0));
	}
	
	public Object getContent(int index)	{
		return(contents.get(index));
	}

	/**
	 * Replaces the first content rather than inserting, so the size is unchanged.
	 */
	public void setContent(Object data)	{
		contents.set(0, data);
	}
	
	public void setContent(int index, Object data)	{
		contents.set(index, data);
	}
	
	/**
	 * Appends after existing contents; a new object's index equals the previous getContentSize().
	 */
	public void addContent(Object data)	{
		contents.add(data);
	}

	
	public String getDescription()	{
		return(description);
	}

	public void setDescription(String description)	{
		this.description = description;
	}
	
	@Override
	public String toString()	{
		return(getDescription());
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
}

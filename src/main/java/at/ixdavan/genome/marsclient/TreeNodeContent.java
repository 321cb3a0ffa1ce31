package at.ixdavan.genome.marsclient;

import javax.activation.DataHandler;

/**
 * User object of a node in the MARS explorer tree: a name, the MARS object (a DTO) and, for a
 * rawbioassay, its data file.
 */
public class TreeNodeContent
{
	public String name;
	private Object content;
	private DataHandler attachment;

	public TreeNodeContent(String name, Object content, DataHandler attachment)
	{
		this.name = name;
		this.content = content;
		this.attachment = attachment;
	}

	public Object getContent()
	{
		return content;
	}

	public DataHandler getAttachment()
	{
		return attachment;
	}
}

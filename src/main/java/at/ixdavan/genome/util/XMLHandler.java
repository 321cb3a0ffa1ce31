package at.ixdavan.genome.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes values as child elements of an XML node and decodes the array texts back.
 * Compile skeleton: the bodies are due in a later issue.
 */
public class XMLHandler
{
	public static void appendNode(Document doc, Element parent, String name, int value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, long value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, boolean value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, double value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, int[] value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, float[] value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static void appendNode(Document doc, Element parent, String name, String value)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static Object decodeArrayInt(String text)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public static Object decodeArrayFloat(String text)
	{
		throw new UnsupportedOperationException("Not implemented yet");
	}
}

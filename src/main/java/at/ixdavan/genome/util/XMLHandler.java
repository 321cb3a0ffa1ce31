/*
 * Stores values as named text elements under a parent and reads array texts back. Every appendNode
 * overload builds a string and hands it to the String form, which adds one element holding one
 * text node; the decode methods return the array typed as Object, for callers to cast to int[] or
 * float[].
 */
package at.ixdavan.genome.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes values as child elements of an XML node and decodes the array texts back. Arrays are
 * written as their values separated by blanks.
 */
public class XMLHandler
{
	public static void appendNode(Document doc, Element parent, String name, int value)
	{
		appendNode(doc, parent, name, String.valueOf(value));
	}

	public static void appendNode(Document doc, Element parent, String name, long value)
	{
		appendNode(doc, parent, name, String.valueOf(value));
	}

	public static void appendNode(Document doc, Element parent, String name, boolean value)
	{
		appendNode(doc, parent, name, String.valueOf(value));
	}

	public static void appendNode(Document doc, Element parent, String name, double value)
	{
		appendNode(doc, parent, name, String.valueOf(value));
	}

	public static void appendNode(Document doc, Element parent, String name, int[] value)
	{
		StringBuilder text = new StringBuilder();
		// Values are joined by single blanks, e.g. {3, -1, 7} gives "3 -1 7"; an empty array gives
		// an element with empty text.
		for (int i = 0; i < value.length; i++)
			text.append(i > 0 ? " " : "").append(value[i]);
		appendNode(doc, parent, name, text.toString());
	}

	public static void appendNode(Document doc, Element parent, String name, float[] value)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length; i++)
			text.append(i > 0 ? " " : "").append(value[i]);
		appendNode(doc, parent, name, text.toString());
	}

	public static void appendNode(Document doc, Element parent, String name, String value)
	{
		Element element = doc.createElement(name);
		element.appendChild(doc.createTextNode(value));
		parent.appendChild(element);
	}

	/**
	 * @return the int[] written by appendNode
	 */
	public static Object decodeArrayInt(String text)
	{
		// Blank text becomes an empty array, since splitting it would give one empty item;
		// otherwise runs of whitespace separate items, so " 3  -1 7 " reads as {3, -1, 7}. An item
		// that is not an int throws NumberFormatException.
		String[] items = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Integer.parseInt(items[i]);
		return values;
	}

	/**
	 * @return the float[] written by appendNode
	 */
	public static Object decodeArrayFloat(String text)
	{
		// Float.toString output such as "1.5", "1.0E-5" or "NaN" parses back to the same float.
		String[] items = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
		float[] values = new float[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Float.parseFloat(items[i]);
		return values;
	}
}

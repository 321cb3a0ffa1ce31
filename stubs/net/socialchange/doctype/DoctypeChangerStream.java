// Stand-in for net.socialchange.doctype.DoctypeChangerStream of the DoctypeChanger library (not on
// Maven Central): an XML input stream whose DOCTYPE declaration is replaced by the one the generator
// returns, or dropped when it returns null. The rest of the stream passes through unchanged.
package net.socialchange.doctype;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DoctypeChangerStream extends InputStream {
	private final InputStream in;
	private DoctypeGenerator generator = null;
	private InputStream prolog = null;

	public DoctypeChangerStream(InputStream in) {
		this.in = in;
	}

	public void setGenerator(DoctypeGenerator generator) {
		this.generator = generator;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (prolog == null)
			prolog = changeProlog();
		int n = prolog.read(b, off, len);
		return n > 0 ? n : in.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}

	/**
	 * Reads the prolog up to the end of the DOCTYPE or the start of the root element and returns it
	 * with the DOCTYPE changed. Bytes are read as ISO-8859-1, so all other bytes come back unchanged.
	 */
	private InputStream changeProlog() throws IOException {
		StringBuilder text = new StringBuilder();
		int start = -1, insertAt = -1, depth = 0, c;
		char quote = 0;
		boolean comment = false;
		while (insertAt < 0 && (c = in.read()) >= 0) {
			text.append((char) c);
			int n = text.length();
			if (comment) {
				comment = !endsWith(text, "-->");
			} else if (start < 0) {
				if (endsWith(text, "<!--"))
					comment = true;
				else if (endsWith(text, "<!DOCTYPE"))
					start = n - 9;
				else if (n > 1 && text.charAt(n - 2) == '<' && (Character.isLetter(c) || c == '_' || c == ':'))
					insertAt = n - 2;
			} else if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '"' || c == '\'') {
				quote = (char) c;
			} else if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (c == '>' && depth == 0) {
				insertAt = start;
			}
		}
		if (insertAt < 0)
			insertAt = start >= 0 ? start : text.length();
		Doctype doctype = start < 0 ? null : new Doctype(text.substring(start));
		if (generator != null)
			doctype = generator.generate(doctype);
		if (start >= 0)
			text.setLength(start);
		if (doctype != null)
			text.insert(insertAt, doctype.toString());
		return new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private static boolean endsWith(StringBuilder text, String suffix) {
		int n = text.length() - suffix.length();
		return n >= 0 && text.indexOf(suffix, n) == n;
	}
}

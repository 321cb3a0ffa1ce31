package at.ixdavan.genome.biojava.io;

/**
 * One raw entry of a delimited text file: its text and the byte offset and byte length it has in
 * the source, so that IndexedStore can seek to it later.
 */
public class GenericEntry {
	private String text = null;
	private long offset = 0;
	private int length = 0;

	public GenericEntry(long offset, int length) {
		this(null, offset, length);
	}

	public GenericEntry(String text, long offset, int length) {
		this.text = text;
		this.offset = offset;
		this.length = length;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getContent() {
		return getText();
	}

	public String getRawText() {
		return getText();
	}

	public String getEntryString() {
		return getText();
	}

	public long getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		return text;
	}
}

/*
 * Checked exception with the four usual Exception constructors: none, message, message with cause,
 * and cause alone. Each hands its arguments unchanged to the superclass.
 */
package at.ixdavan.genome.biojava.exception;

public class GenericEntryReaderException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public GenericEntryReaderException() {
		super();
	}

	public GenericEntryReaderException(String message, Throwable cause) {
		super(message, cause);
	}

	public GenericEntryReaderException(String message) {
		super(message);
	}

	public GenericEntryReaderException(Throwable cause) {
		super(cause);
	}

}

/*
 * Checked exception with the four usual Exception constructors: none, message, message with cause,
 * and cause alone. Each passes straight to the superclass.
 */
package at.ixdavan.genome.biojava.exception;

public class BedEntryException extends Exception {

	private static final long serialVersionUID = 121946760080560569L;

	public BedEntryException() {
		super();
	}

	public BedEntryException(String message, Throwable cause) {
		super(message, cause);
	}

	public BedEntryException(String message) {
		super(message);
	}

	public BedEntryException(Throwable cause) {
		super(cause);
	}
	
}

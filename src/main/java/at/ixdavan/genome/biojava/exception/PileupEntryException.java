/*
 * Checked exception with the four usual Exception constructors: none, message, message with cause,
 * and cause alone. Each passes straight to the superclass.
 */
package at.ixdavan.genome.biojava.exception;

public class PileupEntryException extends Exception {

	private static final long serialVersionUID = 1291153199551496255L;

	public PileupEntryException() {
		super();
	}

	public PileupEntryException(String message, Throwable cause) {
		super(message, cause);
	}

	public PileupEntryException(String message) {
		super(message);
	}

	public PileupEntryException(Throwable cause) {
		super(cause);
	}
	
}

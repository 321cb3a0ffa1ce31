/*
 * Checked exception built either with no arguments or with a message. It has no constructor that
 * takes a cause.
 */
package at.ixdavan.genome.biojava.exception;

public class ProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessingException() {
		super();
	}

	public ProcessingException(String message) {
		super(message);
	}
}

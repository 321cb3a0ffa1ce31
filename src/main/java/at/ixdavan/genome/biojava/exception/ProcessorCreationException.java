/*
 * Checked exception with a no-argument constructor and a message constructor. Neither accepts a
 * cause, so a wrapped failure is lost.
 */
package at.ixdavan.genome.biojava.exception;

public class ProcessorCreationException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public ProcessorCreationException() {
		super();
	}

	public ProcessorCreationException(String message) {
		super(message);
	}
}

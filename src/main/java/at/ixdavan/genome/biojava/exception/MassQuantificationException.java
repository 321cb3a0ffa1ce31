/*
 * Checked exception that can only be built from a message, which is passed on to Exception.
 */
package at.ixdavan.genome.biojava.exception;

public class MassQuantificationException extends Exception {

	private static final long serialVersionUID = 1L;

	public MassQuantificationException(String message) {
	    super(message);
	}
}

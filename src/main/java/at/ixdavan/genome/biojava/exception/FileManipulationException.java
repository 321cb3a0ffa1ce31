/*
 * Checked exception thrown by the definition file classes for an invalid directory, a malformed
 * URL or a definition that fails to load. Its four constructors pass straight to Exception.
 */
package at.ixdavan.genome.biojava.exception;

public class FileManipulationException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileManipulationException() {
		super();
	}

	public FileManipulationException(String message) {
		super(message);
	}

	public FileManipulationException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileManipulationException(Throwable cause) {
		super(cause);
	}

}

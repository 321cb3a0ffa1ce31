/*
 * Checked exception built only from a message string, which is handed unchanged to Exception.
 */
package at.ixdavan.genome.biojava.exception;

public class RepositoryManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepositoryManagementException(String _message) {
        super(_message);

    }

}

/*
 * Extends IOException, so any IOException handler also catches it. It is built only from a
 * message.
 */
package at.ixdavan.genome.biojava.exception;

import java.io.IOException;

public class ParsingException extends IOException {

    private static final long serialVersionUID = 1L;

    public ParsingException(String message) {
        super(message);
    }
}

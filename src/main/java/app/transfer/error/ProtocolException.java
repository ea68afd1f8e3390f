/*
 * Declares a checked exception that carries only a message string.
 */
package app.transfer.error;

public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}

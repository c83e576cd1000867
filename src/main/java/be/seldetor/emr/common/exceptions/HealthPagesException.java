/*
 * Unchecked exception that puts a fixed label before the server's message; a null serverMessage
 * shows as the text null.
 */
package be.seldetor.emr.common.exceptions;

public class HealthPagesException extends RuntimeException {

	private static final long serialVersionUID = 1L;

    public HealthPagesException(final String serverMessage) {
        super(new StringBuilder("HealthPages communication error: ")
            .append(serverMessage)
            .toString());
    }
}

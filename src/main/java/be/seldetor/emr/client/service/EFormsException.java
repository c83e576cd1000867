/*
 * Unchecked exception for eForms failures that always keeps both a message and the underlying
 * cause.
 */
package be.seldetor.emr.client.service;

public class EFormsException extends RuntimeException {

    private static final long serialVersionUID = -4117849469661818185L;

    public EFormsException(final String message, final Throwable exception) {
        super(message, exception);
    }
}

/*
 * Unchecked subtype of EHealthCommunicationException, so a handler for that parent also receives
 * it unless this type is caught first; all four constructors pass their arguments through
 * unchanged.
 */
package be.seldetor.emr.common.exceptions;

/**
 * A [Certificate not found on eHealth] exception. Thrown when a certificate can't be found for a doctor.
 **/
@SuppressWarnings("serial")
public class EHealthKeyStoreRequiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = 444582162880341753L;

    public EHealthKeyStoreRequiredException() {
        super();
    }

    public EHealthKeyStoreRequiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public EHealthKeyStoreRequiredException(String message) {
        super(message);
    }

    public EHealthKeyStoreRequiredException(Throwable cause) {
        super(cause);
    }
}

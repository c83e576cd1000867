/*
 * Sibling of EHealthKeyStoreRequiredException rather than its subclass: both extend
 * EHealthCommunicationException directly, so catching one does not catch the other; the
 * constructors pass message and cause through unchanged.
 */
package be.seldetor.emr.common.exceptions;

/**
 * @see EHealthKeyStoreRequiredException. Same exception for a certificate required by the practice.
 **/
@SuppressWarnings("serial")
public class EHealthPracticeKeyStoreRequiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = 444582162880341753L;

    public EHealthPracticeKeyStoreRequiredException() {
        super();
    }

    public EHealthPracticeKeyStoreRequiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public EHealthPracticeKeyStoreRequiredException(String message) {
        super(message);
    }

    public EHealthPracticeKeyStoreRequiredException(Throwable cause) {
        super(cause);
    }
}

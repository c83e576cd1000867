/*
 * Unchecked exception raised by EhValidator when the XSD check of a message fails, before any
 * Schematron rule runs. Being a RuntimeException, it needs no throws clause, so callers catch it
 * only if they choose to.
 */
package be.seldetor.emr.client.utils.ehvalidator.exceptions;

/**
 * This exception is thrown when a KMEHR - compliant xml message <b>does not
 * respect the schema</b> of the KMEHR.
 *
 * <p>
 * Example of usage:
 * <p>
 * <pre>
 * {@code
 * try {
 *      // guilty code
 * }
 * catch ( EhValidatorXmlValidationException err )
 * {
 *      // business code
 * }
 * catch ( EhValidatorSchematronException err )
 * {
 *      // business code
 * }
 * }
 * </pre>
 */
public class EhValidatorXmlValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public EhValidatorXmlValidationException() {

    }

    /**
     * @param message the detailed message
     */
    public EhValidatorXmlValidationException(final String message) {
        super(message);
    }
}

/*
 * Unchecked exception raised by EhValidator when a message passes the schema but its Schematron
 * output is empty, when getHTMLView's transform reports a rules failure, or when the Schematron
 * report cannot be parsed.
 */
package be.seldetor.emr.client.utils.ehvalidator.exceptions;

/**
 * This exception is thrown when a KMEHR-compliant xml message <b>contains
 * incohorences not caught by the schema but by the Schematron file</b> of the
 * KMEHR</b>.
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
public class EhValidatorSchematronException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public EhValidatorSchematronException() {

    }

    /**
     * @param message the detailed message
     */
    public EhValidatorSchematronException(final String message) {
        super(message);
    }
}

/*
 * Unchecked exception raised by EhValidator's getReport when the requested report type matches no
 * case of its switch. In that case no stylesheet is applied, and the message puts the file name
 * between two localised bundle strings.
 */
package be.seldetor.emr.client.utils.ehvalidator.exceptions;

/**
 * This exception is thrown when the <b>XSLT transformation</b>s produce an
 * error.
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
 * catch ( EhValidatorXsltTransformException err )
 * {
 *       // business code
 * }
 * }
 * </pre>
 */
public class EhValidatorXsltTransformException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor
     */
    public EhValidatorXsltTransformException() {

    }

    /**
     * @param message the detailed message
     */
    public EhValidatorXsltTransformException(final String message) {
        super(message);
    }
}

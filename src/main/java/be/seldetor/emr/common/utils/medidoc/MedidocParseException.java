/*
 * Unchecked exception MedidocFileParser throws for malformed Medidoc content and to wrap I/O
 * failures, so callers of parse need not declare checked exceptions.
 */
package be.seldetor.emr.common.utils.medidoc;

public class MedidocParseException extends RuntimeException {

    private static final long serialVersionUID = -8213498469911897363L;

    public MedidocParseException() {
    }

    public MedidocParseException(String message) {
        super(message);
    }

    public MedidocParseException(Throwable cause) {
        super(cause);
    }

    public MedidocParseException(String message, Throwable cause) {
        super(message, cause);
    }

}

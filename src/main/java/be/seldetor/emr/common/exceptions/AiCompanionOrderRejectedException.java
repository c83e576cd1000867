/*
 * Unchecked exception that carries a numeric status and, optionally, the name of a missing doctor
 * data field, and writes both into its message.
 */
package be.seldetor.emr.common.exceptions;

public class AiCompanionOrderRejectedException extends RuntimeException {

    public static final String MISSING_DOCTOR_DATA_CODE = "missing_doctor_data";

    private static final long serialVersionUID = 1L;

    private final String missingField;

    public AiCompanionOrderRejectedException(final int status) {
        this(status, null);
    }

    public AiCompanionOrderRejectedException(final int status, final String missingField) {
        // With status 400 and missingField "x" the message ends "status 400, missing doctor data:
        // x"; with a null field only the status is shown.
        super("AI Companion order rejected with status " + status
            + (missingField == null ? "" : ", missing doctor data: " + missingField));
        this.missingField = missingField;
    }

    /**
     * @return the name of the missing doctor data field, or null if none was given.
     */
    public String getMissingField() {
        return missingField;
    }
}

/*
 * Unchecked exception with a required message, offering the string constant CODE next to it.
 */
package be.seldetor.emr.common.exceptions;

public class NoPrimaryCalendarConfiguredException extends RuntimeException {

    public static final String CODE = "no_primary_calendar_configured";

    public NoPrimaryCalendarConfiguredException(final String message) {
        super(message);
    }
}

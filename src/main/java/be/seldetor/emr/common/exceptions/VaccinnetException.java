/*
 * EHealthCommunicationException for Vaccinnet calls that keeps the HTTP status as a string and a
 * list of whitespace-normalized details. fromHTTPResponse builds the message from the status and
 * status text, and the detailed constructors send each detail through addDetail. The remaining
 * constructors set the status to "-1" and start with no details.
 */
package be.seldetor.emr.common.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class VaccinnetException extends EHealthCommunicationException {

    public final static Pattern DETAIL_DELIM = Pattern.compile("_\\|\\|_");
    public final static Pattern WHITESPACE   = Pattern.compile("\\s+");

    private static final long    serialVersionUID = 2717061321916705448L;

    /**
     * Status as text; "-1" when the exception was not built from an HTTP response.
     */
    private final String         httpCode;
    private final List<String>   details          = new ArrayList<>();

    public VaccinnetException(final String message, final Throwable cause, final String httpCode, final String... details) {
        super(message, cause);
        this.httpCode = httpCode;
        for (final String detail : details) {
            this.addDetail(detail);
        }
    }

    public VaccinnetException(final String message, final String httpCode, final String... details) {
        super(message);
        this.httpCode = httpCode;
        for (final String detail : details) {
            this.addDetail(detail);
        }
    }

    public VaccinnetException() {
        super();
        this.httpCode = "-1";
    }

    public VaccinnetException(final String message, final Throwable cause) {
        super(message, cause);
        this.httpCode = "-1";
    }

    public VaccinnetException(final String message) {
        super(message);
        this.httpCode = "-1";
    }

    public VaccinnetException(final Throwable cause) {
        super(cause);
        this.httpCode = "-1";
    }

    /**
     * Example: httpCode "503" with message "Unavailable" gives "Vaccinnet communication error:
     * status code: 503, status message: Unavailable".
     */
    public static VaccinnetException fromHTTPResponse(final String httpCode,
            final String message,
            final String... details) {
        return new VaccinnetException(new StringBuilder("Vaccinnet communication error")
                .append(": status code: ").append(httpCode)
                .append(", status message: ").append(message)
                .toString(),
                httpCode, details);
    }

    public String getHttpCode() {
        return this.httpCode;
    }

    /**
     * Read-only view over the live list, so details added later through addDetail also appear in
     * it.
     */
    public List<String> getDetails() {
        return Collections.unmodifiableList(this.details);
    }

    /**
     * Collapses every whitespace run, line breaks included, into one space and then trims, so "
     * a\n\tb " becomes "a b"; detail must not be null.
     */
    public void addDetail(final String detail) {
        final String sanitizedDetail = WHITESPACE.matcher(detail).replaceAll(" ");
        this.details.add(sanitizedDetail.trim());
    }
}

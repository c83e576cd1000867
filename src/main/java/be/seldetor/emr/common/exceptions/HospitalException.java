/*
 * Communication exception for hospital calls that carries an HTTP status code as a string and a
 * list of detail strings with normalised whitespace. fromHTTPResponse builds the message from the
 * code and the status message; constructors that take no code store "-1". Details go through
 * addDetail, both from the varargs constructors and from later callers, and are read back as a
 * read-only view.
 */
package be.seldetor.emr.common.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class HospitalException extends EHealthCommunicationException {

    public static final Pattern DETAIL_DELIM = Pattern.compile("_\\|\\|_");
    public static final Pattern WHITESPACE = Pattern.compile("\\s+");
    private static final long serialVersionUID = 2717061321916705448L;

    private final String httpCode;
    /**
     * Owned and changed only by this instance; getDetails returns a read-only view, so any
     * addition has to go through addDetail.
     */
    private final List<String> details = new ArrayList<String>();

    public HospitalException(final String message, final Throwable cause, final String httpCode,
        final String... details) {
        super(message, cause);
        this.httpCode = httpCode;
        // Each detail goes through addDetail so that constructor input and later additions are
        // cleaned the same way.
        for (String detail : details) {
            addDetail(detail);
        }
    }

    public HospitalException(final String message, final String httpCode, final String... details) {
        super(message);
        this.httpCode = httpCode;
        for (String detail : details) {
            addDetail(detail);
        }
    }

    public HospitalException() {
        super();
        this.httpCode = "-1";
    }

    public HospitalException(final String message, final Throwable cause) {
        super(message, cause);
        this.httpCode = "-1";
    }

    public HospitalException(final String message) {
        super(message);
        this.httpCode = "-1";
    }

    public HospitalException(final Throwable cause) {
        super(cause);
        this.httpCode = "-1";
    }

    public static HospitalException fromHTTPResponse(final String httpCode, final String message, final String... details) {
        // fromHTTPResponse("503", "Service Unavailable") gives the message "Hospital communication
        // error: status code: 503, status message: Service Unavailable", with httpCode "503" and
        // no details.
        return new HospitalException(new StringBuilder("Hospital communication error: status code: ")
            .append(httpCode)
            .append(", status message: ")
            .append(message)
            .toString(), httpCode, details);
    }

    public String getHttpCode() {
        return this.httpCode;
    }

    public List<String> getDetails() {
        return Collections.unmodifiableList(this.details);
    }

    public void addDetail(final String detail) {
        // Every run of whitespace, newlines and tabs included, becomes one space and the ends are
        // then trimmed, so "  a\n\t b " is stored as "a b"; a null detail throws
        // NullPointerException from the matcher.
        final String sanitizedDetail = WHITESPACE.matcher(detail).replaceAll(" ");
        this.details.add(sanitizedDetail.trim());
    }
}

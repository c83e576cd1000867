/*
 * EHealthCommunicationException for Vitalink calls that holds an integer HTTP status and a list of
 * details. addDetail normalizes whitespace in each detail, and when a detail has at least four
 * segments separated by _||_ it keeps only the segment for the current language. fromHTTPResponse
 * wraps the status in a localized message, and constructors without a status use -1 and start with
 * no details.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class VitalinkException extends EHealthCommunicationException {

    public final static Pattern DETAIL_DELIM  = Pattern.compile("_\\|\\|_");
    public final static Pattern WHITESPACE    = Pattern.compile("\\s+");

    private static final long    serialVersionUID = 2717061321916705448L;

    /**
     * -1 means the exception was not built from an HTTP response.
     */
    private final int            httpCode;
    private final List<String>   details          = new ArrayList<>();

    public VitalinkException(final String message, final Throwable cause, final int httpCode, final String... details) {
        super(message, cause);
        this.httpCode = httpCode;
        for (final String detail : details) {
            this.addDetail(detail);
        }
    }

    public VitalinkException(final String message, final int httpCode, final String... details) {
        super(message);
        this.httpCode = httpCode;
        for (final String detail : details) {
            this.addDetail(detail);
        }
    }

    public VitalinkException() {
        super();
        this.httpCode = -1;
    }

    public VitalinkException(final String message, final Throwable cause) {
        super(message, cause);
        this.httpCode = -1;
    }

    public VitalinkException(final String message) {
        super(message);
        this.httpCode = -1;
    }

    public VitalinkException(final Throwable cause) {
        super(cause);
        this.httpCode = -1;
    }

    /**
     * The prefix is resolved from the key vault.communication.exception; status 404 with "Not
     * Found" gives "<prefix>: status code: 404, status message: Not Found".
     */
    public static VitalinkException fromHTTPResponse(final int httpCode, final String message,
            final String... details) {
        return new VitalinkException(
                new StringBuilder(I18NUtility.getMessage("vault.communication.exception") + ": status code: ")
                        .append(httpCode).append(", status message: ").append(message).toString(),
                httpCode, details);
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public List<String> getDetails() {
        return Collections.unmodifiableList(this.details);
    }

    public void addDetail(final String detail) {
        final String sanitizedDetail = WHITESPACE.matcher(detail).replaceAll(" ");
        // Whitespace is collapsed before splitting, so segments carry at most single spaces around
        // the delimiter, and these are trimmed below.
        final String[] details = DETAIL_DELIM.split(sanitizedDetail);
        // With fewer than four segments the whole detail is kept, so "a _||_ b" stays as it is.
        if (details.length < 4) {
            this.details.add(sanitizedDetail.trim());
        } else {
            // Reads the locale of the active resource bundle at the moment the detail is added.
            final Locale currentLocale = I18NUtility.getResourceBundle().getLocale();
            final Language currentLanguage = Language.getValue(currentLocale);
            // Segments are in the order English, French, Dutch. For "en _||_ fr _||_ nl _||_ x",
            // NL keeps "nl", FR keeps "fr", and EN or any other language keeps "en"; segments
            // after the third are ignored.
            switch (currentLanguage) {
            case NL:
                this.details.add(details[2].trim());
                break;
            case FR:
                this.details.add(details[1].trim());
                break;
            case EN:
                this.details.add(details[0].trim());
                break;
            default:
                this.details.add(details[0].trim());
                break;
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(super.toString());
        // Only when details exist, a "details:" header and one "- " line per detail follow the
        // superclass text.
        if (!this.details.isEmpty()) {
            sb.append(System.lineSeparator())
                    .append("details:")
                    .append(System.lineSeparator());
            for (final String detail : this.details) {
                sb.append("- ").append(detail).append(System.lineSeparator());
            }
        }
        return sb.toString();
    }
}

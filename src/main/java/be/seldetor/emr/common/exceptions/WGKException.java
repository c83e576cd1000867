/*
 * Carries a failure from WGK communication with an HTTP status code string and a list of detail
 * lines. Constructors without a code store "-1". The varargs constructors and fromHTTPResponse
 * send each detail through addDetail, so every stored detail is collapsed and trimmed the same
 * way.
 */
package be.seldetor.emr.common.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class WGKException extends EHealthCommunicationException {

	private static final long serialVersionUID = 2717061321916705448L;

	public static final Pattern DETAIL_DELIM = Pattern.compile("_\\|\\|_"); //$NON-NLS-1$

	/**
	 * Matches any run of whitespace, including tabs and line breaks, so addDetail can fold it to a
	 * single space.
	 */
	public static final Pattern WHITESPACE = Pattern.compile("\\s+");

	private final String httpCode;

	private final List<String> details;

	public WGKException() {
		details = new ArrayList<>();
		httpCode = "-1"; //$NON-NLS-1$
	}

	public WGKException(final String message) {
		super(message);
		details = new ArrayList<>();
		httpCode = "-1"; //$NON-NLS-1$
	}

	public WGKException(final String message, final Throwable cause) {
		super(message, cause);
		details = new ArrayList<>();
		httpCode = "-1"; //$NON-NLS-1$
	}

	public WGKException(final String message, final String httpCode, final String... details) {
		super(message);
		this.details = new ArrayList<>();
		this.httpCode = httpCode;
		// A null varargs array, or a null element that reaches addDetail, ends in a
		// NullPointerException.
		for (String s : details) {
			addDetail(s);
		}
	}

	public WGKException(final String message, final Throwable cause, final String httpCode, final String... details) {
		super(message, cause);
		this.details = new ArrayList<>();
		this.httpCode = httpCode;
		for (String s : details) {
			addDetail(s);
		}
	}

	public WGKException(final Throwable cause) {
		super(cause);
		details = new ArrayList<>();
		httpCode = "-1"; //$NON-NLS-1$
	}

	/**
	 * For httpCode "404" and message "Not Found" the message becomes "WGK communication error:
	 * status code: 404, status message: Not Found".
	 */
	public static WGKException fromHTTPResponse(final String httpCode, final String message, final String... details) {
		return new WGKException(new StringBuilder("WGK communication error: status code: ").append(httpCode) //$NON-NLS-1$
				.append(", status message: ").append(message).toString(), //$NON-NLS-1$
				httpCode, details);
	}

	public String getHttpCode() {
		return httpCode;
	}

	/**
	 * Read-only view over the live list, so callers also see details added later through
	 * addDetail.
	 */
	public List<String> getDetails() {
		return Collections.unmodifiableList(details);
	}

	public void addDetail(final String detail) {
		// Example: "  line one\n\tline two " becomes " line one line two " here, and then "line
		// one line two" after the trim.
		String normalizedDetail = WHITESPACE.matcher(detail).replaceAll(" ");

		details.add(normalizedDetail.trim());
	}

}

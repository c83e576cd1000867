/*
 * An HTTPClientException whose status is always 409, carrying the given message and the server
 * details string unchanged.
 */
package be.seldetor.emr.client.service.exception;

import be.seldetor.emr.client.service.HTTPClientException;

public class VersionServerException extends HTTPClientException {

	private static final long serialVersionUID = -6195594684356855050L;

	public VersionServerException(final String message, final String serverDetails) {
		// HTTP 409 Conflict
		super(409, message, serverDetails);
	}

}

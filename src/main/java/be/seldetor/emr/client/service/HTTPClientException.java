/*
 * HTTPException subtype with static helpers that classify any Throwable as a 409 conflict, a
 * VersionServerException, or either of the two.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.service.exception.VersionServerException;

public class HTTPClientException extends HTTPException {

    private static final long serialVersionUID = -2706086282980436302L;

    public HTTPClientException(final int statusCode) {
        super(statusCode);
    }

    public HTTPClientException(final int statusCode, final String message) {
        super(statusCode, message);
    }

    public HTTPClientException(final int statusCode, final String message, final String serverDetails) {
        super(statusCode, message, serverDetails);
    }

    /**
     * True only for an HTTPClientException with status 409. An HTTPServerException carrying 409,
     * or a null argument, gives false because the instanceof check fails.
     */
    public static boolean isConflict(final Throwable exception) {
        return exception instanceof HTTPClientException && ((HTTPClientException) exception).getStatusCode() == 409;
    }

    public static boolean isVersionException(final Throwable exception) {
        return exception instanceof VersionServerException;
    }

    /**
     * For example, new HTTPClientException(409) gives true, any VersionServerException gives true,
     * and HTTPClientException(404) gives false.
     */
    public static boolean isConflictOrVersionException(final Throwable exception) {
        return isConflict(exception) || isVersionException(exception);
    }
}

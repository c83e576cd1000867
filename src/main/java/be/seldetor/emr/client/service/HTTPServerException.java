/*
 * HTTPException subtype for server-side status codes. It adds no state and only forwards to the
 * HTTPException constructors and setter.
 */
package be.seldetor.emr.client.service;

public class HTTPServerException extends HTTPException {

    private static final long serialVersionUID = -2706086282980436302L;

    /**
     * Constructs a new <code>HTTPServerException</code> with the specified status code.
     *
     * @param statusCode
     *            Status code of the HTTP response.
     */
    public HTTPServerException(int statusCode) {
        super(statusCode);
    }

    /**
     * Constructs a new <code>HTTPServerException</code> with the specified detail message.
     *
     * @param message
     *            Detail message about this exception.
     */
    public HTTPServerException(int statusCode, String message) {
        super(statusCode, message);
    }

    /**
     * Constructs a new <code>HTTPServerException</code> with the specified detail message (server side stack trace).
     *
     * @param message
     *            Detail message about this exception.
     */
    public HTTPServerException(int statusCode, String message, String serverDetails) {
        // Calls the two-argument super constructor and then setServerDetails. This leaves the same
        // status, message and details as the three-argument HTTPException constructor would.
        super(statusCode, message);
        setServerDetails(serverDetails);
    }
}

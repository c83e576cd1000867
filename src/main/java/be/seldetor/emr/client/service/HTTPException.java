/*
 * WebServiceException subclass that adds an HTTP status code and an optional server details text,
 * and folds the details into toString. The client and server subclasses reuse its constructors and
 * setters.
 */
package be.seldetor.emr.client.service;

import jakarta.xml.ws.WebServiceException;

public class HTTPException extends WebServiceException {

    private static final long serialVersionUID = -6340031008607292351L;

    /**
     * setStatusCode is public, so the code can change after construction; the constructors also
     * set it through that setter.
     */
    private int statusCode;

    /**
     * Stays null unless the three-argument constructor or setServerDetails sets it.
     */
    private String serverDetails;

    /**
     * Constructs a new <code>HTTPException</code> with the specified status code.
     *
     * @param statusCode
     *            Status code of the HTTP response.
     */
    public HTTPException(int statusCode) {
        // Passes no message to the superclass, so this form carries only the status code.
        setStatusCode(statusCode);
    }

    /**
     * Constructs a new <code>HTTPException</code> with the specified detail message.
     *
     * @param message
     *            Detail message about this exception.
     */
    public HTTPException(int statusCode, String message) {
        super(message);
        setStatusCode(statusCode);
    }

    /**
     * Constructs a new <code>HTTPException</code> with the specified detail message.
     *
     * @param message
     *            Detail message about this exception.
     */
    public HTTPException(int statusCode, String message, String serverDetails) {
        super(message);
        setStatusCode(statusCode);
        setServerDetails(serverDetails);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getServerDetails() {
        return serverDetails;
    }

    public void setServerDetails(String serverDetails) {
        this.serverDetails = serverDetails;
    }

    @Override
    public String toString() {
        // Starts from the standard Throwable text, which is the class name followed by the message
        // when one exists.
        StringBuilder sb = new StringBuilder(super.toString());
        String serverDetails = getServerDetails();

        // Null and empty details both add nothing. For example, details "trace" give the base
        // text, then a line "Server details:", then "trace".
        if (serverDetails != null && !serverDetails.isEmpty()) {
            sb.append("\nServer details:\n").append(serverDetails);
        }

        return sb.toString();
    }
}

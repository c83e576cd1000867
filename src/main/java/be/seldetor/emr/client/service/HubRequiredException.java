/*
 * Exception with no added state that extends EHealthCommunicationException, unlike the
 * RuntimeException-based hub exceptions, so handlers written for EHealthCommunicationException
 * also catch it. Its constructors forward the message and cause unchanged.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public class HubRequiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = -8129025185082903073L;

    public HubRequiredException() {
        super();
    }

    public HubRequiredException(final String message, final Throwable exception) {
        super(message, exception);
    }

    public HubRequiredException(final String message) {
        super(message);
    }

    public HubRequiredException(final Throwable cause) {
        super(cause);
    }

}

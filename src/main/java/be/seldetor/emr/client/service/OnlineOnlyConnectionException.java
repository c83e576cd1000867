/*
 * A ConnectionException subtype with no extra state, so any handler for ConnectionException also
 * catches it.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.exceptions.ConnectionException;

public class OnlineOnlyConnectionException extends ConnectionException {

    public OnlineOnlyConnectionException() {
    }

    public OnlineOnlyConnectionException(final String message) {
        super(message);
    }

}

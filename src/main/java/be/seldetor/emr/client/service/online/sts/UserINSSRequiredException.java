/*
 * Signals that eHealth communication needed a user INSS; it can be thrown with or without a custom
 * message.
 */
package be.seldetor.emr.client.service.online.sts;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public class UserINSSRequiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = 1L;

    public UserINSSRequiredException() {
    }

    public UserINSSRequiredException(final String message) {
        super(message);
    }
}

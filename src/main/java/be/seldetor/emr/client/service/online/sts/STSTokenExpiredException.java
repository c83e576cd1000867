/*
 * Signals that the STS token used for eHealth communication has expired; the message includes the
 * expiry date as printed by Date.toString.
 */
package be.seldetor.emr.client.service.online.sts;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

import java.util.Date;

public class STSTokenExpiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = 4763928115421382624L;

    public STSTokenExpiredException(final Date expiryDate) {
        super("STS token for communication with eHealth expired on " + expiryDate);
    }
}

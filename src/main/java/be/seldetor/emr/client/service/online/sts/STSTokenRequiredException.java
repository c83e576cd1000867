/*
 * Signals that eHealth communication needed an STS token but none was present; every instance
 * carries the same fixed message.
 */
package be.seldetor.emr.client.service.online.sts;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public class STSTokenRequiredException extends EHealthCommunicationException {

    private static final long serialVersionUID = 2926639086994187389L;

    public STSTokenRequiredException() {
        super("STS token for communication with eHealth is required but was missing");
    }
}

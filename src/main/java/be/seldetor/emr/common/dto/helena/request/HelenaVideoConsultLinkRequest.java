/*
 * HelenaVideoConsultLinkRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

/**
 * Holds a patient id and a session key. Both start null, and neither is checked here.
 */
public class HelenaVideoConsultLinkRequest {

    private String patientId;
    private HelenaSessionKey sessionKey;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public HelenaSessionKey getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(final HelenaSessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }
}

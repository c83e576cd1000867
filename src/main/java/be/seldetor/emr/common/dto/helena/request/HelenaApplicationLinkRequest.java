/*
 * HelenaApplicationLinkRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

/**
 * Mutable request bean; all three fields start null, and the setters store values unchecked,
 * including null.
 */
public class HelenaApplicationLinkRequest {

    private String patientId;
    private String reference;
    private HelenaSessionKey sessionKey;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public HelenaSessionKey getSessionKey() {
        return sessionKey;
    }

    /**
     * The session key object is stored by reference and returned as the same object, so later
     * changes to it show through this request.
     */
    public void setSessionKey(final HelenaSessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }
}

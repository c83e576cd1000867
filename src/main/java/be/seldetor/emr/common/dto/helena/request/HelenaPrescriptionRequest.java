/*
 * HelenaPrescriptionRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import java.util.List;

/**
 * Carries the prescriptions of one patient: the patient id, the list of prescriptions, and the
 * session key the call runs under.
 */
public class HelenaPrescriptionRequest {

    private String patientId;
    /**
     * The list is stored and returned as given, with no copy. It stays null until it is set, and
     * later changes to the caller's list show through the getter.
     */
    private List<HelenaPrescription> prescriptions;
    private HelenaSessionKey sessionKey;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public List<HelenaPrescription> getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(final List<HelenaPrescription> prescriptions) {
        this.prescriptions = prescriptions;
    }

    public HelenaSessionKey getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(final HelenaSessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }
}

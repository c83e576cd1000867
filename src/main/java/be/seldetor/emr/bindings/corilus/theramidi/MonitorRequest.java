/*
 * Forms the JSON body of a monitor request, generic over the subject it checks; subclasses only
 * fix T to a drug, pathology, pregnancy or breastfeeding payload. Around the subject it carries
 * the trigger event, patient and client references, the modules to run and a list of prescribed
 * drugs. Both lists are created lazily by their getters, so callers fill them by adding to what
 * the getter returns.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class MonitorRequest<T> {

    /**
     * Subject and TriggerEvent are marked required; the other properties are optional.
     */
    @JsonProperty(value = "Subject", required = true)
    private T subject;

    @JsonProperty(value = "TriggerEvent", required = true)
    private TriggerEventType triggerEvent;

    @JsonProperty(value = "PatientId")
    private String patientId;

    @JsonProperty(value = "ClientReference")
    private String clientReference;

    @JsonProperty(value = "ModuleRequests")
    private List<ModuleRequest> moduleRequests;

    @JsonProperty(value = "PrescribedDrugs")
    private List<DrugRequest> prescribedDrugs;

    public T getSubject() {
        return subject;
    }

    public void setSubject(final T subject) {
        this.subject = subject;
    }

    public TriggerEventType getTriggerEvent() {
        return triggerEvent;
    }

    public void setTriggerEvent(final TriggerEventType triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public String getClientReference() {
        return clientReference;
    }

    public void setClientReference(final String clientReference) {
        this.clientReference = clientReference;
    }

    public List<ModuleRequest> getModuleRequests() {
        // Returns the same list on every call once created, so additions through the getter stay
        // in the request; a list passed to the setter replaces it.
        if ( moduleRequests == null ) {
            moduleRequests = new ArrayList<>();
        }
        return moduleRequests;
    }

    public void setModuleRequests(final List<ModuleRequest> moduleRequests) {
        this.moduleRequests = moduleRequests;
    }

    public List<DrugRequest> getPrescribedDrugs() {
        if ( prescribedDrugs == null ) {
            prescribedDrugs = new ArrayList<>();
        }
        return prescribedDrugs;
    }

    public void setPrescribedDrugs(final List<DrugRequest> prescribedDrugs) {
        this.prescribedDrugs = prescribedDrugs;
    }
}

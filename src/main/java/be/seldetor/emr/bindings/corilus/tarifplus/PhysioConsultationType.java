/*
 * Extends the general consultation info with an optional patient care plan. It is marshalled under
 * the root element PhysioConsultationInfo rather than under the class name.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PhysioConsultationInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class PhysioConsultationType extends ConsultationInfo {
    /**
     * Optional: when left null no element is written, and a missing element on read leaves it
     * null.
     */
    @XmlElement(required = false)
    private PatientCarePlan patientCarePlan;

    public PatientCarePlan getPatientCarePlan() {
        return patientCarePlan;
    }

    public void setPatientCarePlan(final PatientCarePlan patientCarePlan) {
        this.patientCarePlan = patientCarePlan;
    }
}

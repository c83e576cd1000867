/*
 * Names one patient as the selection criterion. JAXB binds the single required patient element in
 * core/v3 straight to the field, and since there is no root element annotation the object is only
 * marshalled nested in another element.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SelectGetPatientType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetPatientType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectGetPatientType",
        propOrder = {"patient"})
public class SelectGetPatientType {

    // Holds a PatientIdType; null yields no patient element rather than an error.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected PatientIdType patient;

    /**
     * Gets the value of the patient property.
     *
     * @return possible object is
     * {@link PatientIdType }
     */
    public PatientIdType getPatient() {
        // Returns the stored reference unchanged.
        return patient;
    }

    /**
     * Sets the value of the patient property.
     *
     * @param value allowed object is
     *              {@link PatientIdType }
     */
    public void setPatient(PatientIdType value) {
        // Replaces the patient without copying; null clears it.
        this.patient = value;
    }

}

/*
 * Selects consents for one patient, optionally filtered by consent codes held in a nested consent
 * element. JAXB sets patient and consent directly and writes them in that order. Consent is a
 * separate object, so a caller builds it, fills its code list through getCds, and attaches it with
 * setConsent. The root element name has no namespace of its own and so falls into core/v3 from the
 * package default.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCONSENT;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for SelectGetPatientConsentType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetPatientConsentType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient"/>
 *       &lt;element name="consent" minOccurs="0">
 *         &lt;complexType>
 *           &lt;complexContent>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               &lt;sequence>
 *                 &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}cd" maxOccurs="unbounded" minOccurs="0"/>
 *               &lt;/sequence>
 *             &lt;/restriction>
 *           &lt;/complexContent>
 *         &lt;/complexType>
 *       &lt;/element>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectGetPatientConsentType",
        propOrder = {"patient", "consent"})
@XmlRootElement(name = "SelectGetPatientConsentType")
public class SelectGetPatientConsentType {

    // Required by the schema, though a null patient is silently omitted when no validating schema
    // is set on the marshaller.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected PatientIdType patient;

    // Unannotated, so JAXB maps it to a consent element in core/v3 by field name. Null leaves the
    // whole consent element out, which differs from a consent that is present but empty.
    protected SelectGetPatientConsentType.Consent consent;

    /**
     * Gets the value of the patient property.
     *
     * @return possible object is
     * {@link PatientIdType }
     */
    public PatientIdType getPatient() {
        // Null until set or read from input.
        return patient;
    }

    /**
     * Sets the value of the patient property.
     *
     * @param value allowed object is
     *              {@link PatientIdType }
     */
    public void setPatient(PatientIdType value) {
        this.patient = value;
    }

    /**
     * Gets the value of the consent property.
     *
     * @return possible object is
     * {@link SelectGetPatientConsentType.Consent }
     */
    public SelectGetPatientConsentType.Consent getConsent() {
        // Unlike the list getters, this does not create an object on demand; it returns null until
        // setConsent is called or the input supplied one.
        return consent;
    }

    /**
     * Sets the value of the consent property.
     *
     * @param value allowed object is
     *              {@link SelectGetPatientConsentType.Consent }
     */
    public void setConsent(SelectGetPatientConsentType.Consent value) {
        // Attaching a Consent with an empty code list still marshals an empty consent element.
        this.consent = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}cd" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
            name = "",
            propOrder = {"cds"})
    public static class Consent {

        // Each cd element is read into a CDCONSENT, and the package default puts these elements in
        // core/v3.
        @XmlElement(name = "cd")
        protected List<CDCONSENT> cds;

        /**
         * Gets the value of the cds property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the cds property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCds().add(newItem);
         * </pre>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CDCONSENT }
         */
        public List<CDCONSENT> getCds() {
            // Created on first access so callers never see null; until then the field stays null
            // and no cd elements are written.
            if (cds == null) {
                cds = new ArrayList<CDCONSENT>();
            }
            return this.cds;
        }

    }

}

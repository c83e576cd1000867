/*
 * Represents one therapeutic link between a patient and a health-care party, typed by a
 * CDTHERAPEUTICLINK code and optionally bounded by start and end dates with a free-text comment.
 * JAXB fills the fields directly and writes them in the fixed order patient, hcparty, cd,
 * startdate, enddate, comment. The dates are plain strings that DateAdapter converts in both
 * directions. Instances appear in TherapeuticLinkListType's list and can also be a root element
 * named TherapeuticLinkType in core/v3.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTHERAPEUTICLINK;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for TherapeuticLinkType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="TherapeuticLinkType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}hcparty"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}cd"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}startdate" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}enddate" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}comment" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "TherapeuticLinkType",
        propOrder = {"patient", "hcparty", "cd", "startdate", "enddate", "comment"})
@XmlRootElement(name = "TherapeuticLinkType")
public class TherapeuticLinkType {

    // Required, but a null patient is omitted on marshal rather than rejected, because JAXB does
    // not enforce required without schema validation.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected PatientIdType patient;

    // Second in output order regardless of when setHcparty is called.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected HCPartyIdType hcparty;

    // Exactly one code, unlike the selector types that allow a list of cd elements.
    @XmlElement(namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3", required = true)
    protected CDTHERAPEUTICLINK cd;

    // Held as a String, so no date parsing happens in this class; DateAdapter alone shapes the
    // text on the way in and out.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String startdate;

    // Optional, and null omits the element. No ordering against startdate is checked here.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;

    // Unannotated, so it maps to a comment element in core/v3 by field name; null leaves it out.
    protected String comment;

    /**
     * Gets the value of the patient property.
     *
     * @return possible object is
     * {@link PatientIdType }
     */
    public PatientIdType getPatient() {
        return patient;
    }

    /**
     * Sets the value of the patient property.
     *
     * @param value allowed object is
     *              {@link PatientIdType }
     */
    public void setPatient(PatientIdType value) {
        // Replaces the patient reference without copying.
        this.patient = value;
    }

    /**
     * Gets the value of the hcparty property.
     *
     * @return possible object is
     * {@link HCPartyIdType }
     */
    public HCPartyIdType getHcparty() {
        return hcparty;
    }

    /**
     * Sets the value of the hcparty property.
     *
     * @param value allowed object is
     *              {@link HCPartyIdType }
     */
    public void setHcparty(HCPartyIdType value) {
        this.hcparty = value;
    }

    /**
     * Gets the value of the cd property.
     *
     * @return possible object is
     * {@link CDTHERAPEUTICLINK }
     */
    public CDTHERAPEUTICLINK getCd() {
        // Returns the single code object as stored, not a copy.
        return cd;
    }

    /**
     * Sets the value of the cd property.
     *
     * @param value allowed object is
     *              {@link CDTHERAPEUTICLINK }
     */
    public void setCd(CDTHERAPEUTICLINK value) {
        this.cd = value;
    }

    /**
     * Gets the value of the startdate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStartdate() {
        // Gives the adapter-converted string, or null when startdate was absent.
        return startdate;
    }

    /**
     * Sets the value of the startdate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStartdate(String value) {
        // Stored unchecked; the string only reaches DateAdapter when marshalled.
        this.startdate = value;
    }

    /**
     * Gets the value of the enddate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * Sets the value of the enddate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEnddate(String value) {
        this.enddate = value;
    }

    /**
     * Gets the value of the comment property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getComment() {
        // Null when no comment element was present.
        return comment;
    }

    /**
     * Sets the value of the comment property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setComment(String value) {
        // Stored as given; null removes the element.
        this.comment = value;
    }

}

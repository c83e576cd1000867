/*
 * Describes a search over consents by any mix of patients and health-care parties, optionally
 * narrowed by therapeutic-link codes and a begin and end date. JAXB fills the fields directly.
 * Callers add criteria through the two list getters, which create their lists on first use, and
 * set the dates as strings that DateAdapter converts on both marshal and unmarshal. Output order
 * is the interleaved patient and hcparty elements, then every cd, then begindate and enddate.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTHERAPEUTICLINK;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for SelectGetHCPartyPatientConsentType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="SelectGetHCPartyPatientConsentType">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}patient"/>
 *         &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}hcparty"/>
 *       &lt;/choice>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}cd" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}begindate" minOccurs="0"/>
 *       &lt;element ref="{http://www.ehealth.belrarex.be/hubservices/core/v3}enddate" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SelectGetHCPartyPatientConsentType",
        propOrder = {"patientsAndHcparties", "cds", "begindate", "enddate"})
@XmlRootElement(name = "SelectGetHCPartyPatientConsentType")
public class SelectGetHCPartyPatientConsentType {

    // One list for both element kinds keeps their original interleaving. Reading patient, hcparty,
    // patient yields PatientIdType, HCPartyIdType, PatientIdType in that order, and marshalling
    // picks each element name from the item's class.
    @XmlElements({
        @XmlElement(
                name = "patient",
                namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3",
                type = PatientIdType.class),
        @XmlElement(
                name = "hcparty",
                namespace = "http://www.ehealth.belrarex.be/hubservices/core/v3",
                type = HCPartyIdType.class)
    })
    protected List<Object> patientsAndHcparties;

    // No namespace is given, so the cd elements take core/v3 from the package's qualified default;
    // each one holds a CDTHERAPEUTICLINK.
    @XmlElement(name = "cd")
    protected List<CDTHERAPEUTICLINK> cds;

    // Kept as a String rather than a date type. The text passes through DateAdapter, so the format
    // it accepts is whatever that adapter handles.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;

    // Optional like begindate, and null omits the element. Nothing here checks it against
    // begindate.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;

    /**
     * Gets the value of the patientsAndHcparties property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the patientsAndHcparties property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPatientsAndHcparties().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PatientIdType }
     * {@link HCPartyIdType }
     */
    public List<Object> getPatientsAndHcparties() {
        // Lazy creation means this getter never returns null. A field that is never touched stays
        // null and marshals to no elements at all.
        if (patientsAndHcparties == null) {
            // Items added here must be PatientIdType or HCPartyIdType, the only classes mapped to
            // an element name above.
            patientsAndHcparties = new ArrayList<Object>();
        }
        return this.patientsAndHcparties;
    }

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
     * {@link CDTHERAPEUTICLINK }
     */
    public List<CDTHERAPEUTICLINK> getCds() {
        // Same lazy pattern as the patient list; an empty list and a null field both marshal to no
        // cd elements.
        if (cds == null) {
            cds = new ArrayList<CDTHERAPEUTICLINK>();
        }
        return this.cds;
    }

    /**
     * Gets the value of the begindate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBegindate() {
        // Returns the string held after DateAdapter's conversion, or null when begindate was
        // absent.
        return begindate;
    }

    /**
     * Sets the value of the begindate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBegindate(String value) {
        // The value is stored unchecked; only DateAdapter sees it, at marshal time.
        this.begindate = value;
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
        // Null removes the enddate element from output.
        this.enddate = value;
    }

}

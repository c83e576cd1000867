/*
 * Maps the GetWaitingRoomRequest root element: optional ValidationKey and Licence, a required
 * AgendaId and a required Date. Fields bind directly, and the empty propOrder leaves the four
 * children in any order. The date is the only value routed through DateAdapter, as an XML date
 * rather than a dateTime.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetWaitingRoomRequest")
public class GetWaitingRoomRequest {

    // Optional credentials; a null value leaves the element out of the marshalled request.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // Plain string with no format check. The required flag is declared for the schema only, so the
    // setter accepts null.
    @XmlElement(name = "AgendaId", required = true)
    protected String agendaId;
    // Unlike the other time fields in these types, this is a String in Java. It still passes
    // through DateAdapter on both marshalling and unmarshalling and is declared as an XML date, a
    // day with no time of day. The getter returns whatever text that adapter produced.
    @XmlElement(name = "Date", required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String date;

    /**
     * Obtient la valeur de la propriété validationKey.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValidationKey() {
        return validationKey;
    }

    /**
     * Définit la valeur de la propriété validationKey.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValidationKey(String value) {
        this.validationKey = value;
    }

    /**
     * Obtient la valeur de la propriété licence.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLicence() {
        return licence;
    }

    /**
     * Définit la valeur de la propriété licence.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLicence(String value) {
        this.licence = value;
    }

    /**
     * Obtient la valeur de la propriété agendaId.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAgendaId() {
        return agendaId;
    }

    /**
     * Définit la valeur de la propriété agendaId.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAgendaId(String value) {
        this.agendaId = value;
    }

    /**
     * Obtient la valeur de la propriété date.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDate() {
        return date;
    }

    /**
     * Définit la valeur de la propriété date.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDate(String value) {
        this.date = value;
    }

}

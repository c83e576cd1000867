/*
 * Maps the GetRemoteAppointmentsRequest root element, with the same shape as the persons request:
 * optional ValidationKey and Licence, two dateTime timestamps and a page size. Only the first
 * timestamp's element name, PreviousServerSyncTimeAppointments, differs. Fields bind directly, the
 * empty propOrder leaves child order open, and both Calendar fields are converted to text by
 * DateTimeAdapter.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "GetRemoteAppointmentsRequest")
public class GetRemoteAppointmentsRequest {

    // Neither credential is required. A null value means the element is omitted on marshalling.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // Held as a Calendar in Java but declared type = String.class for XML, with DateTimeAdapter
    // doing the conversion. The required flag is not checked by the setter, which stores null as
    // readily as a value.
    @XmlElement(name = "PreviousServerSyncTimeAppointments", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar previousServerSyncTimeAppointments;
    // Independent of the previous timestamp; no ordering between the two is checked here.
    @XmlElement(name = "CurrentLocalSyncTime", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar currentLocalSyncTime;
    // Arbitrary-size integer taken as is. No lower or upper bound is applied, so zero or negative
    // counts pass through unchanged.
    @XmlElement(name = "NumberOfItemsPerPage", required = true)
    protected BigInteger numberOfItemsPerPage;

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
     * Obtient la valeur de la propriété previousServerSyncTimeAppointments.
     *
     * @return
     *     possible object is
     *     {@link Calendar }
     *
     */
    public Calendar getPreviousServerSyncTimeAppointments() {
        return previousServerSyncTimeAppointments;
    }

    /**
     * Définit la valeur de la propriété previousServerSyncTimeAppointments.
     *
     * @param value
     *     allowed object is
     *     {@link Calendar }
     *
     */
    public void setPreviousServerSyncTimeAppointments(Calendar value) {
        this.previousServerSyncTimeAppointments = value;
    }

    /**
     * Obtient la valeur de la propriété currentLocalSyncTime.
     *
     * @return
     *     possible object is
     *     {@link Calendar }
     *
     */
    public Calendar getCurrentLocalSyncTime() {
        return currentLocalSyncTime;
    }

    /**
     * Définit la valeur de la propriété currentLocalSyncTime.
     *
     * @param value
     *     allowed object is
     *     {@link Calendar }
     *
     */
    public void setCurrentLocalSyncTime(Calendar value) {
        this.currentLocalSyncTime = value;
    }

    /**
     * Obtient la valeur de la propriété numberOfItemsPerPage.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getNumberOfItemsPerPage() {
        return numberOfItemsPerPage;
    }

    /**
     * Définit la valeur de la propriété numberOfItemsPerPage.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setNumberOfItemsPerPage(BigInteger value) {
        this.numberOfItemsPerPage = value;
    }

}

/*
 * Maps the GetPersonsRequest root element: two optional credential strings, a pair of sync
 * timestamps and a page size. Everything is bound by field, so the accessors serve application
 * code only. The empty propOrder leaves element order open, so a reader must not expect the five
 * children in declaration order. Both timestamps go through DateTimeAdapter as dateTime values,
 * and the page size is a BigInteger with no bounds applied here.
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
@XmlRootElement(name = "GetPersonsRequest")
public class GetPersonsRequest {

    // ValidationKey and Licence have no required flag. Leaving either null simply omits that
    // element when the request is marshalled.
    @XmlElement(name = "ValidationKey")
    protected String validationKey;
    @XmlElement(name = "Licence")
    protected String licence;
    // The required flag is a schema declaration only; the setter stores whatever it is given, null
    // included. DateTimeAdapter turns the Calendar into the dateTime text and back.
    @XmlElement(name = "PreviousServerSyncTime", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar previousServerSyncTime;
    // Bound the same way as the previous timestamp. The two are independent fields, and nothing
    // here checks that one comes before the other.
    @XmlElement(name = "CurrentLocalSyncTime", required = true, type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar currentLocalSyncTime;
    // A BigInteger cannot overflow however many digits the XML holds. It is taken as is, so zero
    // or a negative count is accepted since this class has no check.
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
     * Obtient la valeur de la propriété previousServerSyncTime.
     *
     * @return
     *     possible object is
     *     {@link Calendar }
     *
     */
    public Calendar getPreviousServerSyncTime() {
        return previousServerSyncTime;
    }

    /**
     * Définit la valeur de la propriété previousServerSyncTime.
     *
     * @param value
     *     allowed object is
     *     {@link Calendar }
     *
     */
    public void setPreviousServerSyncTime(Calendar value) {
        this.previousServerSyncTime = value;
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

/*
 * Maps the CheckVersionResponse root element for JAXB. It holds one required CheckVersionResult
 * child, whose nested type carries a validation flag, a version string and the remote server's
 * current time. Field access binds the annotated fields directly, so marshalling and unmarshalling
 * never go through the getters and setters; those are for application code only. The outer
 * propOrder fixes the single child. The inner type's empty propOrder lets its three elements
 * appear in any order.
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

import java.util.Calendar;

/**
 * <p>Classe Java pour anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "checkVersionResult"
})
@XmlRootElement(name = "CheckVersionResponse")
public class CheckVersionResponse {

    // The schema marks this required, but the setter accepts null and nothing here checks it. A
    // response without the element unmarshals with this field left null, so test it before reading
    // the nested values.
    @XmlElement(name = "CheckVersionResult", required = true)
    protected CheckVersionResult checkVersionResult;

    /**
     * Obtient la valeur de la propriété checkVersionResult.
     *
     * @return
     *     possible object is
     *     {@link CheckVersionResult }
     *
     */
    public CheckVersionResult getCheckVersionResult() {
        return checkVersionResult;
    }

    /**
     * Définit la valeur de la propriété checkVersionResult.
     *
     * @param value
     *     allowed object is
     *     {@link CheckVersionResult }
     *
     */
    public void setCheckVersionResult(CheckVersionResult value) {
        this.checkVersionResult = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class CheckVersionResult {

        // Primitive boolean: when ValidationOk is absent, the field keeps Java's default of false.
        // A missing flag therefore reads the same as an explicit false.
        @XmlElement(name = "ValidationOk")
        protected boolean validationOk;
        // Kept as the raw text of VersionNumber; nothing in this class parses, trims or compares
        // it.
        @XmlElement(name = "VersionNumber", required = true)
        protected String versionNumber;
        // Held as a Calendar in Java but declared with type = String.class for XML.
        // DateTimeAdapter converts in both directions, so the text format on the wire is whatever
        // that adapter reads and writes.
        @XmlElement(name = "CurrentRemoteServerTime", required = true, type = String.class)
        @XmlJavaTypeAdapter(DateTimeAdapter.class)
        @XmlSchemaType(name = "dateTime")
        protected Calendar currentRemoteServerTime;

        /**
         * Obtient la valeur de la propriété validationOk.
         *
         */
        public boolean isValidationOk() {
            return validationOk;
        }

        /**
         * Définit la valeur de la propriété validationOk.
         *
         */
        public void setValidationOk(boolean value) {
            this.validationOk = value;
        }

        /**
         * Obtient la valeur de la propriété versionNumber.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getVersionNumber() {
            return versionNumber;
        }

        /**
         * Définit la valeur de la propriété versionNumber.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setVersionNumber(String value) {
            this.versionNumber = value;
        }

        /**
         * Obtient la valeur de la propriété currentRemoteServerTime.
         *
         * @return
         *     possible object is
         *     {@link Calendar }
         *
         */
        public Calendar getCurrentRemoteServerTime() {
            return currentRemoteServerTime;
        }

        /**
         * Définit la valeur de la propriété currentRemoteServerTime.
         *
         * @param value
         *     allowed object is
         *     {@link Calendar }
         *
         */
        public void setCurrentRemoteServerTime(Calendar value) {
            this.currentRemoteServerTime = value;
        }

    }

}

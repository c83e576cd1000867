/*
 * Maps the GetRemoteServerTimeResponse root element. Its one required GetRemoteServerTimeResult
 * child holds the remote server's current time and an address string. The outer propOrder fixes
 * that single child, while the inner type's empty propOrder lets its two elements come in any
 * order. Fields bind directly, and the timestamp passes through DateTimeAdapter.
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
    "getRemoteServerTimeResult"
})
@XmlRootElement(name = "GetRemoteServerTimeResponse")
public class GetRemoteServerTimeResponse {

    // Null if the result element is absent, even though the schema marks it required. Test it
    // before reading the time or address.
    @XmlElement(name = "GetRemoteServerTimeResult", required = true)
    protected GetRemoteServerTimeResult getRemoteServerTimeResult;

    /**
     * Obtient la valeur de la propriété getRemoteServerTimeResult.
     *
     * @return
     *     possible object is
     *     {@link GetRemoteServerTimeResult }
     *
     */
    public GetRemoteServerTimeResult getGetRemoteServerTimeResult() {
        return getRemoteServerTimeResult;
    }

    /**
     * Définit la valeur de la propriété getRemoteServerTimeResult.
     *
     * @param value
     *     allowed object is
     *     {@link GetRemoteServerTimeResult }
     *
     */
    public void setGetRemoteServerTimeResult(GetRemoteServerTimeResult value) {
        this.getRemoteServerTimeResult = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class GetRemoteServerTimeResult {

        // Declared type = String.class for XML and converted to a Calendar through
        // DateTimeAdapter. The adapter therefore fixes the text format; this class does no parsing
        // of its own.
        @XmlElement(name = "CurrentRemoteServerTime", required = true, type = String.class)
        @XmlJavaTypeAdapter(DateTimeAdapter.class)
        @XmlSchemaType(name = "dateTime")
        protected Calendar currentRemoteServerTime;
        // Kept as the raw text of PublicLocalIpAddress. Nothing here parses or validates it as an
        // address, so any string, or null, is stored as given.
        @XmlElement(name = "PublicLocalIpAddress", required = true)
        protected String publicLocalIpAddress;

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

        /**
         * Obtient la valeur de la propriété publicLocalIpAddress.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getPublicLocalIpAddress() {
            return publicLocalIpAddress;
        }

        /**
         * Définit la valeur de la propriété publicLocalIpAddress.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setPublicLocalIpAddress(String value) {
            this.publicLocalIpAddress = value;
        }

    }

}

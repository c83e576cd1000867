/*
 * Enumerates the two answers a data-availability check can give, mapped by JAXB to an XML string
 * restricted to these constant names.
 */
package be.seldetor.emr.bindings.tvp.extranet.protocol.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataAvailabilityType.
 * <p>
 * <p>
 * <pre>
 * &lt;simpleType name="DataAvailabilityType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="DATA_AVAILABLE"/&gt;
 *     &lt;enumeration value="NO_DATA_AVAILABLE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 */
@XmlType(name = "DataAvailabilityType")
@XmlEnum
public enum DataAvailabilityType {

    DATA_AVAILABLE,
    NO_DATA_AVAILABLE;

    public String value() {
        // The XML value equals the constant name, for example DATA_AVAILABLE.
        return name();
    }

    public static DataAvailabilityType fromValue(String v) {
        // An unknown string throws IllegalArgumentException, and null throws NullPointerException.
        return valueOf(v);
    }

}

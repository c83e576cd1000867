/*
 * Maps the schema's two data-availability strings to Java constants. The constant names equal the
 * XML values, so value and fromValue are simply name and valueOf.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour DataAvailabilityType.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <pre>
 * &lt;simpleType name="DataAvailabilityType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="DATA_AVAILABLE"/&gt;
 *     &lt;enumeration value="NO_DATA_AVAILABLE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "DataAvailabilityType")
@XmlEnum
public enum DataAvailabilityType {

    DATA_AVAILABLE,
    NO_DATA_AVAILABLE;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf is case-sensitive and exact: "DATA_AVAILABLE" maps to the constant,
     * "data_available" throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static DataAvailabilityType fromValue(String v) {
        return valueOf(v);
    }

}

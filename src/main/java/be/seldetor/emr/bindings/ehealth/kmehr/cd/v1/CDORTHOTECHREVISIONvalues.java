/*
 * Represents CD-ORTHOTECHREVISIONvalues as a JAXB enum with no declared constants. Because of
 * that, value() is never reachable and fromValue rejects any input.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHOTECHREVISIONvalues")
@XmlEnum
public enum CDORTHOTECHREVISIONvalues {

;
    private final String value;

    CDORTHOTECHREVISIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CDORTHOTECHREVISIONvalues fromValue(String v) {
        for (CDORTHOTECHREVISIONvalues c: CDORTHOTECHREVISIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Thrown with v as its message, including a null message when v is null.
        throw new IllegalArgumentException(v);
    }

}

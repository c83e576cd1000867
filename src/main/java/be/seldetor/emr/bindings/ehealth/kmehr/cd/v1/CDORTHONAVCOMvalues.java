/*
 * Maps the XML simple type CD-ORTHONAVCOMvalues onto a Java enum for JAXB. The constant list is
 * empty, so no text converts to an instance.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ORTHONAVCOMvalues")
@XmlEnum
public enum CDORTHONAVCOMvalues {

;
    private final String value;

    CDORTHONAVCOMvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Always throws IllegalArgumentException here, since there are no constants for the loop to
     * compare against.
     */
    public static CDORTHONAVCOMvalues fromValue(String v) {
        for (CDORTHONAVCOMvalues c: CDORTHONAVCOMvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

/*
 * Binds the XML type CD-ACKNOWLEDGMENTvalues to a Java enum for JAXB, where each constant would
 * carry the exact string written to and read from XML.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-ACKNOWLEDGMENTvalues")
@XmlEnum
public enum CDACKNOWLEDGMENTvalues {

;
    private final String value;

    CDACKNOWLEDGMENTvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares each constant's stored string with equals; no constants are declared, so the loop
     * never matches and every call, null included, throws IllegalArgumentException carrying the
     * argument.
     */
    public static CDACKNOWLEDGMENTvalues fromValue(String v) {
        for (CDACKNOWLEDGMENTvalues c: CDACKNOWLEDGMENTvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
